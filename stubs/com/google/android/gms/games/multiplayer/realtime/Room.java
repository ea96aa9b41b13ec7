// Stand-in for a Play Games real-time room: its id, its variant and its participants.
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

public class Room {
	private String mRoomId;
	private ArrayList<Participant> mParticipants;
	private int mVariant;

	public Room(String roomId, int variant, ArrayList<Participant> participants) {
		mRoomId = roomId;
		mVariant = variant;
		mParticipants = participants;
	}

	public int getVariant() {
		return mVariant;
	}

	public String getRoomId() {
		return mRoomId;
	}

	public ArrayList<Participant> getParticipants() {
		return new ArrayList<Participant>(mParticipants);
	}

	public ArrayList<String> getParticipantIds() {
		ArrayList<String> ids = new ArrayList<String>();
		for (Participant p : mParticipants) {
			ids.add(p.getParticipantId());
		}
		return ids;
	}

	/** The participant id of the given player in this room, or null. */
	public String getParticipantId(String playerId) {
		for (Participant p : mParticipants) {
			if (p.getPlayer().getPlayerId().equals(playerId)) {
				return p.getParticipantId();
			}
		}
		return null;
	}
}
