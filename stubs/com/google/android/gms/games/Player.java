// Stand-in for a Play Games player: a numeric id, a display name made from its last digits, and
// the time the player was fetched.
package com.google.android.gms.games;

import java.security.SecureRandom;

public class Player {
	private String mPlayerId;
	private long mRetrievedTimestamp;

	public Player(String playerId) {
		mPlayerId = playerId;
		mRetrievedTimestamp = System.currentTimeMillis();
	}

	/** A new 18-digit player id, never starting with 0. */
	public static String newPlayerId() {
		return Long.toString(100000000000000000L
				+ Math.abs(new SecureRandom().nextLong() % 900000000000000000L));
	}

	public String getPlayerId() {
		return mPlayerId;
	}

	/**
	 * The library gives the name the player chose.
	 */
	public String getDisplayName() {
		return "Player " + mPlayerId.substring(Math.max(0, mPlayerId.length() - 4));
	}

	public long getRetrievedTimestamp() {
		return mRetrievedTimestamp;
	}
}
