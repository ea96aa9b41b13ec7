// Stand-in for the crash reporter: the user and the reported exceptions go to the log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

	public static void setUserName(String name) {
		Log.i("Crashlytics", "user name: " + name);
	}

	public static void setUserIdentifier(String identifier) {
		Log.i("Crashlytics", "user id: " + identifier);
	}

	/**
	 * This stub only logs the exception; Crashlytics records it as a non-fatal crash report.
	 */
	public static void logException(Throwable throwable) {
		Log.e("Crashlytics", "exception", throwable);
	}
}
