// Stand-in for the Play Games API and its game server. Players gives the signed-in player;
// Achievements and Leaderboards record what is unlocked and submitted; Invitations keeps the
// invitation listener and the invitations other players sent; RealTimeMultiplayer makes rooms and
// logs each sent message (the opponent plays on another device: a run answers for it through the
// app's onRealTimeMessageReceived). The Play Games screens are Intents for the host to start;
// their results come back through onActivityResult.
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Games {

	public static final class Players {
		public static Player getCurrentPlayer(GoogleApiClient client) {
			return client.getCurrentPlayer();
		}

		public static String getCurrentPlayerId(GoogleApiClient client) {
			return client.getCurrentPlayer().getPlayerId();
		}
	}

	public static final class Achievements {
		/** Ids of the achievements unlocked, in order. */
		public static final List<String> unlocked = Collections.synchronizedList(new ArrayList<String>());

		public static void unlock(GoogleApiClient client, String id) {
			unlocked.add(id);
		}

		public static Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
		}
	}

	public static final class Leaderboards {
		/** The last score submitted to each leaderboard id. */
		public static final Map<String, Long> scores = Collections.synchronizedMap(new HashMap<String, Long>());

		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			scores.put(leaderboardId, score);
		}

		public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			Intent intent = new Intent("com.google.android.gms.games.SHOW_LEADERBOARD");
			intent.putExtra("leaderboard_id", leaderboardId);
			return intent;
		}
	}

	public static final class Invitations {
		private static GoogleApiClient sClient = null;
		private static OnInvitationReceivedListener sListener = null;
		private static final Map<String, Invitation> sPending = new HashMap<String, Invitation>();

		public static void registerInvitationListener(GoogleApiClient client,
				OnInvitationReceivedListener listener) {
			sClient = client;
			sListener = listener;
		}

		public static Intent getInvitationInboxIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.SHOW_INVITATIONS");
		}

		/**
		 * Another player invites this one: the server holds the invitation for join(), and the
		 * listener hears of it while its client is connected.
		 */
		public static void invite(Invitation invitation) {
			sPending.put(invitation.getInvitationId(), invitation);
			if (sListener != null && sClient.isConnected()) {
				sListener.onInvitationReceived(invitation);
			}
		}
	}

	public static final class RealTimeMultiplayer {
		/** Every message sent through sendReliableMessage(), in order. */
		public static final List<SentMessage> sentMessages = Collections.synchronizedList(new ArrayList<SentMessage>());
		private static int sRoomCount = 0;
		private static int sToken = 0;

		public static class SentMessage {
			public final byte[] data;
			public final String roomId;
			public final String participantId;

			SentMessage(byte[] data, String roomId, String participantId) {
				this.data = data;
				this.roomId = roomId;
				this.participantId = participantId;
			}
		}

		public interface ReliableMessageSentCallback {
			void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
		}

		public static Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers,
				int maxPlayers) {
			Intent intent = new Intent("com.google.android.gms.games.SHOW_SELECT_OPPONENTS");
			intent.putExtra("min_players", minPlayers);
			intent.putExtra("max_players", maxPlayers);
			return intent;
		}

		public static Intent getWaitingRoomIntent(GoogleApiClient client, Room room,
				int minParticipantsToStart) {
			Intent intent = new Intent("com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM");
			intent.putExtra("room_id", room.getRoomId());
			intent.putExtra("min_participants_to_start", minParticipantsToStart);
			return intent;
		}

		/**
		 * Makes a room of the signed-in player, each invited player and one matched player per
		 * auto-match slot; all have joined, so the room is connected at once.
		 */
		public static void create(GoogleApiClient client, RoomConfig config) {
			ArrayList<Player> players = new ArrayList<Player>();
			players.add(client.getCurrentPlayer());
			for (String id : config.getInvitedPlayerIds()) {
				players.add(new Player(id));
			}
			Bundle criteria = config.getAutoMatchCriteria();
			// Every slot up to the maximum is filled at once; the library matches players over
			// time.
			int slots = criteria == null ? 0 : criteria.getInt("max_automatch_players");
			for (int i = 0; i < slots; i++) {
				players.add(new Player(Player.newPlayerId()));
			}
			answer(config, makeRoom("room_" + (++sRoomCount), config.getVariant(), players), true);
		}

		/** Joins the room of a held invitation: its inviter and the signed-in player. */
		public static void join(GoogleApiClient client, RoomConfig config) {
			Invitation invitation = Invitations.sPending.remove(config.getInvitationId());
			if (invitation == null) {
				// Reported inside join, not posted like answer(); the library reports every
				// outcome later.
				config.getRoomUpdateListener().onJoinedRoom(
						GamesStatusCodes.STATUS_INVITATION_NOT_FOUND, null);
				return;
			}
			ArrayList<Player> players = new ArrayList<Player>();
			players.add(new Player(invitation.getInviterId()));
			players.add(client.getCurrentPlayer());
			answer(config, makeRoom("room_" + invitation.getInvitationId(), config.getVariant(), players), false);
		}

		public static void leave(GoogleApiClient client, RoomUpdateListener listener, String roomId) {
			// Reported inside leave; the library reports onLeftRoom later.
			listener.onLeftRoom(GamesStatusCodes.STATUS_OK, roomId);
		}

		public static int sendReliableMessage(GoogleApiClient client,
				ReliableMessageSentCallback callback, byte[] messageData, String roomId,
				String recipientParticipantId) {
			sentMessages.add(new SentMessage(messageData, roomId, recipientParticipantId));
			int token = ++sToken;
			// Called inside the send with STATUS_OK; the library calls it later, once the
			// recipient acknowledges.
			if (callback != null) {
				callback.onRealTimeMessageSent(GamesStatusCodes.STATUS_OK, token, recipientParticipantId);
			}
			return token;
		}

		private static Room makeRoom(String roomId, int variant, ArrayList<Player> players) {
			ArrayList<Participant> participants = new ArrayList<Participant>();
			for (int i = 0; i < players.size(); i++) {
				participants.add(new Participant("p_" + (i + 1), players.get(i),
						Participant.STATUS_JOINED));
			}
			return new Room(roomId, variant, participants);
		}

		/**
		 * The server answers later, on the main thread, as the real one does: the room is created
		 * or joined, then connected.
		 */
		private static void answer(final RoomConfig config, final Room room, final boolean created) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					if (created) {
						config.getRoomUpdateListener().onRoomCreated(GamesStatusCodes.STATUS_OK, room);
					} else {
						config.getRoomUpdateListener().onJoinedRoom(GamesStatusCodes.STATUS_OK, room);
					}
					// Only onConnectedToRoom is sent; the library also reports onRoomConnecting
					// and each peer's join and connection.
					config.getRoomStatusUpdateListener().onConnectedToRoom(room);
					config.getRoomUpdateListener().onRoomConnected(GamesStatusCodes.STATUS_OK, room);
				}
			});
		}
	}
}
