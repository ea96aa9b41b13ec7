// Stand-in for the Play services client: connecting signs this device's player in, under one
// numeric player id kept on the device (made on the first sign-in).
package com.google.android.gms.common.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.games.Player;

public class GoogleApiClient {
	private Context mContext;
	private Player mPlayer = null;

	public GoogleApiClient(Context context) {
		mContext = context.getApplicationContext();
	}

	/**
	 * Connected on return; the library connects later and reports onConnected.
	 */
	public void connect() {
		SharedPreferences prefs = mContext.getSharedPreferences("GoogleApiClient", 0);
		String id = prefs.getString("playerId", null);
		if (id == null) {
			id = Player.newPlayerId();
			prefs.edit().putString("playerId", id).commit();
		}
		mPlayer = new Player(id);
	}

	public void disconnect() {
		mPlayer = null;
	}

	public boolean isConnected() {
		return mPlayer != null;
	}

	public Context getContext() {
		return mContext;
	}

	public Player getCurrentPlayer() {
		return mPlayer;
	}
}
