// Stand-in for the analytics service: it hands out Trackers, whose hits go to the log.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
	private static GoogleAnalytics sInstance = null;
	private Logger mLogger = new Logger();

	public static class Logger {
		/** Every hit is logged, whatever the level. */
		public void setLogLevel(int level) {
		}
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new GoogleAnalytics();
		}
		return sInstance;
	}

	public Logger getLogger() {
		return mLogger;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}
}
