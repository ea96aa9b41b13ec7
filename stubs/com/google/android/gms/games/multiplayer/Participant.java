// Stand-in for a Play Games room participant: a player in one room under a room-local id.
package com.google.android.gms.games.multiplayer;

import android.net.Uri;

import com.google.android.gms.games.Player;

public class Participant {
	public static final int STATUS_JOINED = 2;

	private String mParticipantId;
	private Player mPlayer;
	private int mStatus;

	public Participant(String participantId, Player player, int status) {
		mParticipantId = participantId;
		mPlayer = player;
		mStatus = status;
	}

	public String getParticipantId() {
		return mParticipantId;
	}

	public String getDisplayName() {
		return mPlayer.getDisplayName();
	}

	/** No pictures here. */
	public Uri getIconImageUri() {
		return null;
	}

	public int getStatus() {
		return mStatus;
	}

	public Player getPlayer() {
		return mPlayer;
	}
}
