package com.garnera.ads;

import android.content.Context;

import com.garnera.models.NetworkStatus;

/**
 * The menu's network check, the same one NetworkStatus makes.
 */
public class ConnectionDetector {

	private Context _context;

	public ConnectionDetector(Context context) {
		this._context = context;
	}

	/**
	 * Each call asks a new NetworkStatus, so the answer is never cached.
	 */
	public boolean isConnectingToInternet() {
		return new NetworkStatus().isOnline(_context);
	}

}
