// Stand-in for the Play Games status codes given to the room callbacks.
package com.google.android.gms.games;

public final class GamesStatusCodes {
	public static final int STATUS_OK = 0;
	/** join() was given an invitation the game server does not hold. */
	public static final int STATUS_INVITATION_NOT_FOUND = 1;
}
