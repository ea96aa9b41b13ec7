// Stand-in for the Play Games screen result codes: the waiting room answers this one when the
// player leaves the room.
package com.google.android.gms.games;

public final class GamesActivityResultCodes {
	public static final int RESULT_LEFT_ROOM = 10001;
}
