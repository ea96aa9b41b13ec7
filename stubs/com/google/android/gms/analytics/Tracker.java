// Stand-in for an analytics tracker: each sent hit, with the screen name set, goes to the log.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
	private String mTrackingId;
	private String mScreenName = null;

	Tracker(String trackingId) {
		mTrackingId = trackingId;
	}

	/** Nothing is collected here. */
	public void enableAdvertisingIdCollection(boolean enabled) {
	}

	public void setScreenName(String screenName) {
		mScreenName = screenName;
	}

	public void send(Map<String, String> hit) {
		Map<String, String> params = new HashMap<String, String>(hit);
		if (mScreenName != null) {
			params.put("screen", mScreenName);
		}
		Log.i("Analytics", mTrackingId + " " + params);
	}
}
