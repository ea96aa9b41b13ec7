// Stand-in for the Play Games room configuration: what create() and join() read from it (the
// room listeners, the invitees, the auto-match criteria or the invitation to accept).
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import java.util.ArrayList;

public class RoomConfig {
	private RoomUpdateListener mRoomUpdateListener;
	private RoomStatusUpdateListener mRoomStatusUpdateListener;
	private ArrayList<String> mInvitedPlayerIds;
	private Bundle mAutoMatchCriteria;
	private String mInvitationId;
	private int mVariant;

	private RoomConfig(Builder builder) {
		mRoomUpdateListener = builder.mRoomUpdateListener;
		mRoomStatusUpdateListener = builder.mRoomStatusUpdateListener;
		mInvitedPlayerIds = builder.mInvitedPlayerIds;
		mAutoMatchCriteria = builder.mAutoMatchCriteria;
		mInvitationId = builder.mInvitationId;
		mVariant = builder.mVariant;
	}

	public static Bundle createAutoMatchCriteria(int minAutoMatchPlayers,
			int maxAutoMatchPlayers, long exclusiveBitMask) {
		Bundle criteria = new Bundle();
		criteria.putInt("min_automatch_players", minAutoMatchPlayers);
		criteria.putInt("max_automatch_players", maxAutoMatchPlayers);
		criteria.putLong("exclusive_bit_mask", exclusiveBitMask);
		return criteria;
	}

	public static Builder builder(RoomUpdateListener listener) {
		return new Builder(listener);
	}

	public RoomUpdateListener getRoomUpdateListener() {
		return mRoomUpdateListener;
	}

	public RoomStatusUpdateListener getRoomStatusUpdateListener() {
		return mRoomStatusUpdateListener;
	}

	public ArrayList<String> getInvitedPlayerIds() {
		return mInvitedPlayerIds;
	}

	public Bundle getAutoMatchCriteria() {
		return mAutoMatchCriteria;
	}

	public String getInvitationId() {
		return mInvitationId;
	}

	public int getVariant() {
		return mVariant;
	}

	public static class Builder {
		private RoomUpdateListener mRoomUpdateListener;
		private RoomStatusUpdateListener mRoomStatusUpdateListener;
		private int mVariant;
		private ArrayList<String> mInvitedPlayerIds = new ArrayList<String>();
		private Bundle mAutoMatchCriteria;
		private String mInvitationId;

		private Builder(RoomUpdateListener listener) {
			mRoomUpdateListener = listener;
		}

		public Builder setVariant(int variant) {
			mVariant = variant;
			return this;
		}

		/** Messages reach the app through its onRealTimeMessageReceived, as a run answers for the opponent. */
		public Builder setMessageReceivedListener(RealTimeMessageReceivedListener listener) {
			// The listener passed in is dropped and nothing reads it, unlike the Play Games
			// RoomConfig.Builder, which stores it so the built config hands it out through
			// getMessageReceivedListener.
			return this;
		}

		public Builder setRoomStatusUpdateListener(RoomStatusUpdateListener listener) {
			mRoomStatusUpdateListener = listener;
			return this;
		}

		public Builder setAutoMatchCriteria(Bundle autoMatchCriteria) {
			mAutoMatchCriteria = autoMatchCriteria;
			return this;
		}

		public Builder addPlayersToInvite(ArrayList<String> playerIds) {
			mInvitedPlayerIds.addAll(playerIds);
			return this;
		}

		public Builder setInvitationIdToAccept(String invitationId) {
			mInvitationId = invitationId;
			return this;
		}

		public RoomConfig build() {
			return new RoomConfig(this);
		}
	}
}
