/*
 * Plays the live two-player game from this device while the test acts as the other one. opponent
 * turns key/value pairs into a JSON message from participant p_2 and passes it to the menu's
 * onRealTimeMessageReceived. sent reads back, newest first, what this device added to
 * Games.RealTimeMultiplayer.sentMessages. A game begins with the waiting-room result and then the
 * opponent's "I" with a time and stats; that time, set relative to menu.app.timeStamp, decides
 * which side creates a quick game. openBoard waits for the board intent, which comes from a
 * background thread, and builds the board with the menu paused and stopped around it.
 */
package com.garnera.carogame;

import static com.garnera.carogame.GameBoardActivityTest.clickRow;
import static com.garnera.carogame.GameBoardActivityTest.play;
import static com.garnera.carogame.GameBoardActivityTest.result;
import static com.garnera.carogame.GameBoardActivityTest.stone;
import static com.garnera.carogame.GameBoardActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garnera.base.Constants;
import com.garnera.part.GameInvitationNotificationDialog;
import com.garnera.part.ResignGameDialogLive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The live game, signed in on the menu, which is stopped while the board covers it, with the test
 * playing the opponent's device: what it sends goes in through
 * MenuActivity.onRealTimeMessageReceived, what this device sends is read from the Play Games
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveGameTest {

	/**
	 * The action of the waiting-room intent the menu starts; next checks started intents against
	 * actions like this one.
	 */
	private static final String WAITING_ROOM = "com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM";

	/**
	 * The controller is kept, not just the activity, so tests can pause and stop the menu and send
	 * it a new intent.
	 */
	private ActivityController<MenuActivity> menuController;
	private MenuActivity menu;
	private GameBoardActivity board;
	private Intent boardIntent;

	@Before
	public void setUp() {
		GameBoardActivityTest.skipFirstBoardTips();
		// These lists and the two Constants fields are static and outlive a test. Clearing them
		// keeps earlier tests' messages, unlocks and scores out of these assertions.
		Games.RealTimeMultiplayer.sentMessages.clear();
		Games.Achievements.unlocked.clear();
		Games.Leaderboards.scores.clear();
		Constants.IS_CLICK_ON_REMATCH = false;
		Constants.mGameBoardActivityLive = null;
		menuController = Robolectric.buildActivity(MenuActivity.class).setup();
		menu = menuController.get();
		menu.findViewById(R.id.ivLogIn).performClick();
	}

	/**
	 * Idles first so intents started by posted work are queued. The next intent must exist, or
	 * getAction throws NullPointerException, and it must carry the expected action.
	 */
	private Intent next(Activity from, String action) {
		shadowOf(Looper.getMainLooper()).idle();
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(action, i.getAction());
		return i;
	}

	/**
	 * Arguments alternate key and value: opponent("status", "U", "row", 8) builds
	 * {"status":"U","row":8}. It is sent as UTF-8 bytes in a reliable message.
	 */
	private void opponent(Object... pairs) throws Exception {
		JSONObject data = new JSONObject();
		for (int i = 0; i < pairs.length; i += 2)
			data.put((String) pairs[i], pairs[i + 1]);
		menu.onRealTimeMessageReceived(new RealTimeMessage("p_2", data.toString().getBytes("utf-8"), RealTimeMessage.RELIABLE));
	}

	/**
	 * fromEnd 0 is the latest message and 1 the one before. With n messages it reads index
	 * n-1-fromEnd, so asking past the first message throws.
	 */
	private JSONObject sent(int fromEnd) throws Exception {
		int n = Games.RealTimeMultiplayer.sentMessages.size();
		return new JSONObject(new String(Games.RealTimeMultiplayer.sentMessages.get(n - 1 - fromEnd).data, "utf-8"));
	}

	/** The waiting room's OK, then the opponent's "I", later than this player's to make it creator. */
	private void handshake(boolean later) throws Exception {
		// Accepting the waiting room makes this device send its own "I", stamped with
		// menu.app.timeStamp.
		shadowOf(menu).receiveResult(next(menu, WAITING_ROOM), Activity.RESULT_OK, null);
		// true stamps the opponent 1000 ms after this device, and in a quick game this device
		// becomes creator; false stamps it 1000 ms before. After an invitation, the host and guest
		// roles decide instead.
		opponent("status", "I", "time", menu.app.timeStamp + (later ? 1000 : -1000), "stats", "4|5|6");
		openBoard();
	}

	private void openBoard() throws Exception {
		// loadLiveGameBoardScreen starts the board from a thread.
		for (int i = 0; i < 200 && (boardIntent = shadowOf(menu).getNextStartedActivity()) == null; i++) {
			// Up to 200 polls 10 ms apart, about two seconds, idling the main looper each time so
			// the thread's posted start can run.
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// If no intent arrived, boardIntent is still null and this line throws
		// NullPointerException.
		assertEquals(GameBoardActivity.class.getName(), boardIntent.getComponent().getClassName());
		// As the host does: the menu pauses, the board starts, and the menu stops behind it.
		menuController.pause();
		board = Robolectric.buildActivity(GameBoardActivity.class, boardIntent).setup().get();
		// The menu is stopped only after the board's setup, matching the order the host uses.
		menuController.stop();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * creator true makes this device X and first to move; false lets the opponent move first.
	 */
	private void quickGame(boolean creator) throws Exception {
		menu.findViewById(R.id.txtQuickPlay).performClick();
		handshake(creator);
	}

	private String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Only player 1's indicator is checked here, unlike the Practise test's version.
	 */
	private boolean xToMove() {
		return board.findViewById(R.id.ivPlayer1TurnIndicator).getVisibility() == View.VISIBLE;
	}

	/**
	 * The first row of the latest dialog's share list, where the game-over dialog keeps its
	 * rematch row.
	 */
	private String rematchRow() {
		return text(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.llSharebody)).getChildAt(0), R.id.tvShareText);
	}

	/**
	 * The opponent is the second entry in the live players list; its user name starts the win
	 * text.
	 */
	private String opponentWins() {
		return menu.app.getGameInfoLive().__players.get(1).getUserName() + " " + board.getString(R.string.wins);
	}

	@Test
	public void quickGameHandshakeMakesThisPlayerXAndOpensTheBoard() throws Exception {
		menu.mSettings.saveWonGame(5);
		menu.mSettings.saveLostGame(2);
		menu.mSettings.saveDrawGame(1);
		menu.findViewById(R.id.txtQuickPlay).performClick();
		// The won, lost and draw counts 5, 2 and 1 go out in the handshake as "5|2|1".
		shadowOf(menu).receiveResult(next(menu, WAITING_ROOM), Activity.RESULT_OK, null);
		assertEquals("I", sent(0).getString("status"));
		assertEquals("5|2|1", sent(0).getString("stats"));

		opponent("status", "I", "time", menu.app.timeStamp + 1000, "stats", "4|5|6");
		openBoard();
		// After the handshake, this device is creator, shown as player 1 and X. The board shows
		// chat but hides undo. Its latest message carries a link field built from the player id.
		assertTrue(menu.app.isCreator);
		assertEquals(menu.app.getGameInfoLive().__players.get(0).getUserName(), text(board.findViewById(android.R.id.content), R.id.txtPlayer1));
		assertEquals(board.getString(R.string.opponent), text(board.findViewById(android.R.id.content), R.id.txtPlayer2));
		assertTrue(xToMove());
		assertEquals(View.VISIBLE, board.findViewById(R.id.chatBtn).getVisibility());
		assertEquals(View.GONE, board.findViewById(R.id.undoBtn).getVisibility());
		assertEquals("https://plus.google.com/" + board.getCurrentPlayerId(), sent(0).getString("link"));
		assertTrue(Games.Achievements.unlocked.contains(board.getString(R.string.game_started_achievement)));
	}

	@Test
	public void inviteFriendsMakesThisPlayerTheHost() throws Exception {
		String friend = Player.newPlayerId();
		menu.findViewById(R.id.txtMatchFrd).performClick();
		// The friend's id comes back in the players extra of the select-opponents result.
		shadowOf(menu).receiveResult(next(menu, "com.google.android.gms.games.SHOW_SELECT_OPPONENTS"), Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("players", new ArrayList<String>(Arrays.asList(friend))));
		handshake(false);
		// The host creates the game though its handshake is the later one.
		assertTrue(menu.app.isCreator);
		// handshake(false) would make this device guest in a quick game, but as the host it
		// creates the game and moves first.
		assertTrue(xToMove());
		assertEquals(new Player(friend).getDisplayName(), text(board.findViewById(android.R.id.content), R.id.txtPlayer2));
	}

	@Test
	public void anInvitationOnTheMenuShowsTheDialogAndAcceptingItJoinsAsGuest() throws Exception {
		String friend = Player.newPlayerId();
		// An invitation while the menu shows raises its dialog at once.
		Games.Invitations.invite(new Invitation("inv_1", friend));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof GameInvitationNotificationDialog);
		dialog.findViewById(R.id.ivDialogNoBtn).performClick();

		// After the dialog's ivDialogNoBtn, the menu's next intent opens the invitations screen.
		// Its result carries the invitation being accepted.
		shadowOf(menu).receiveResult(next(menu, "com.google.android.gms.games.SHOW_INVITATIONS"), Activity.RESULT_OK,
				new Intent().putExtra("invitation", new Invitation("inv_1", friend)));
		handshake(true);
		assertFalse(menu.app.isCreator);
		// As guest, the friend is player 1 and X, and moves first.
		assertEquals(new Player(friend).getDisplayName(), text(board.findViewById(android.R.id.content), R.id.txtPlayer1));
		assertTrue(xToMove());
	}

	@Test
	public void anInvitationDuringAGameWaitsUntilTheBoardCloses() throws Exception {
		quickGame(true);
		// While the board covers the menu, the invitation dialog is held back.
		Games.Invitations.invite(new Invitation("inv_2", Player.newPlayerId()));
		assertFalse(ShadowDialog.getLatestDialog() instanceof GameInvitationNotificationDialog);

		opponent("status", "F");
		ShadowDialog.getLatestDialog().dismiss();
		assertTrue(board.isFinishing());
		shadowOf(menu).receiveResult(boardIntent, Activity.RESULT_CANCELED, null);
		// The held invitation dialog appears once the menu receives the board's result.
		assertTrue(ShadowDialog.getLatestDialog() instanceof GameInvitationNotificationDialog);
	}

	@Test
	public void stonesGoBothWaysAndAMoveOutOfTurnIsRefused() throws Exception {
		quickGame(true);
		// A move goes out as status U, action MOVE, with its row and col.
		play(board, 7, 7);
		JSONObject move = sent(0);
		assertEquals("U", move.getString("status"));
		assertEquals("MOVE", move.getString("action"));
		assertEquals(7, move.getInt("row"));
		assertEquals(7, move.getInt("col"));

		// A tap on the opponent's turn places nothing.
		tap(board, 8, 8);
		assertEquals(0, stone(board, 8, 8));

		// The opponent's U MOVE places an O and gives X the turn.
		opponent("status", "U", "action", "MOVE", "row", 8, "col", 8);
		assertEquals('O', stone(board, 8, 8));
		assertTrue(xToMove());
	}

	@Test
	public void fiveByThisPlayerWinsAndIsSaved() throws Exception {
		quickGame(true);
		// X plays 7,3 to 7,6 while the opponent answers on row 0. The fifth stone at 7,7 wins and
		// is sent with status F instead of U.
		for (int i = 0; i < 4; i++) {
			play(board, 7, 3 + i);
			opponent("status", "U", "action", "MOVE", "row", 0, "col", i);
		}
		play(board, 7, 7);
		assertEquals("F", sent(0).getString("status"));
		assertEquals(7, sent(0).getInt("col"));
		assertEquals(board.getString(R.string.you_won_this_game), result());
		assertEquals(1, board.mSettings.getWonGame());
		// Five stones were played, which gives the words-played count and the most-moves score of
		// 5.
		assertEquals(5, board.mSettings.getWordsPlayed());
		assertTrue(Games.Achievements.unlocked.contains(board.getString(R.string.first_win_achievement)));
		assertEquals(Long.valueOf(1), Games.Leaderboards.scores.get(board.getString(R.string.leaderboard_most_game_won)));
		assertEquals(Long.valueOf(1), Games.Leaderboards.scores.get(board.getString(R.string.leaderboard_most_active)));
		assertEquals(Long.valueOf(5), Games.Leaderboards.scores.get(board.getString(R.string.leaderboard_most_moves_played)));
		// The win is kept in slot3 of the AppStateManager preferences as Base64 of JSON; flag 0 is
		// Base64.DEFAULT.
		String slot = board.getSharedPreferences("AppStateManager", 0).getString("slot3", null);
		assertEquals(1, new JSONObject(new String(android.util.Base64.decode(slot, 0), "utf-8")).getInt("win"));
		assertEquals("F", menu.app.getGameInfoLive().__gameStatus);
	}

	@Test
	public void fiveByTheOpponentIsALoss() throws Exception {
		// The opponent moves first and fills 7,3 to 7,6, and its fifth stone arrives with status
		// F.
		quickGame(false);
		for (int i = 0; i < 4; i++) {
			opponent("status", "U", "action", "MOVE", "row", 7, "col", 3 + i);
			play(board, 0, i);
		}
		opponent("status", "F", "action", "MOVE", "row", 7, "col", 7);
		assertEquals(opponentWins(), result());
		assertEquals(1, board.mSettings.getLostGame());
	}

	@Test
	public void theOpponentLeavingMidGameIsAWin() throws Exception {
		quickGame(true);
		play(board, 7, 7);
		// Leaving the room gives the board the opponent's bare "F".
		menu.onPeerLeft(menu.app.getRoom(), new ArrayList<String>());
		// Leaving with an empty peer list still counts as this player's win.
		assertEquals(board.getString(R.string.you_won_this_game), result());
		assertEquals(1, board.mSettings.getWonGame());
	}

	@Test
	public void aDisconnectThatGivesNoRoomStillEndsTheGameWithTheError() throws Exception {
		quickGame(true);
		play(board, 7, 7);
		// A null room still ends the game as a win and shows the game_problem alert.
		menu.onDisconnectedFromRoom(null);
		assertEquals(1, board.mSettings.getWonGame());
		assertEquals(menu.getString(R.string.game_problem), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void resignSendsFAndIsALoss() throws Exception {
		quickGame(true);
		// Back in a live game opens ResignGameDialogLive instead of finishing the board; the test
		// dismisses it.
		board.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowDialog.getLatestDialog() instanceof ResignGameDialogLive);
		ShadowDialog.getLatestDialog().dismiss();

		board.findViewById(R.id.optionGameBtn).performClick();
		// Row 1 of the options opens a confirm dialog, and its share row 0 confirms the
		// resignation.
		clickRow(ShadowDialog.getLatestDialog(), R.id.llMorebody, 1);
		clickRow(ShadowDialog.getLatestDialog(), R.id.llSharebody, 0);
		// The resignation goes out as a bare F with no action field.
		assertEquals("F", sent(0).getString("status"));
		assertFalse(sent(0).has("action"));
		assertEquals(opponentWins(), result());
		assertEquals(1, board.mSettings.getLostGame());
	}

	@Test
	public void chatMessagesGoOutAndTheOpponentsAreListedWithItsName() throws Exception {
		quickGame(true);
		board.findViewById(R.id.chatBtn).performClick();
		// The chat screen is built from the intent the board started.
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(board).getNextStartedActivity()).setup().get();
		ViewGroup list = (ViewGroup) chat.findViewById(R.id.chatcontainer);

		((EditText) chat.findViewById(R.id.edTxt)).setText("hello");
		chat.findViewById(R.id.ll_ChatSubmitBtn).performClick();
		assertEquals("MESSAGE", sent(0).getString("action"));
		assertEquals("hello", sent(0).getString("message"));
		// This player's message is listed at once, before any reply.
		assertEquals(1, list.getChildCount());

		opponent("status", "U", "action", "MESSAGE", "message", "hi there");
		assertEquals(2, list.getChildCount());
		// The message text is found by its tag chattxt and the sender name by its id.
		assertEquals("hi there", ((TextView) list.getChildAt(1).findViewWithTag("chattxt")).getText().toString());
		assertEquals(board.getString(R.string.opponent), text(list.getChildAt(1), R.id.tvchatusername));

		int count = Games.RealTimeMultiplayer.sentMessages.size();
		((EditText) chat.findViewById(R.id.edTxt)).setText("   ");
		// Text of only spaces sends nothing, so the count of sent messages stays the same.
		chat.findViewById(R.id.ll_ChatSubmitBtn).performClick();
		assertEquals(count, Games.RealTimeMultiplayer.sentMessages.size());
	}

	@Test
	public void statisticsListBothPlayersWithTheirResults() throws Exception {
		// This player's won count of 3 comes from settings. The opponent's 4, 5 and 6 come from
		// the handshake stats "4|5|6", read as won, lost and draw.
		menu.mSettings.saveWonGame(3);
		quickGame(true);
		board.findViewById(R.id.optionGameBtn).performClick();
		clickRow(ShadowDialog.getLatestDialog(), R.id.llMorebody, 2);
		StatisticsActivityLive stats = Robolectric.buildActivity(StatisticsActivityLive.class, shadowOf(board).getNextStartedActivity()).setup().get();
		ViewGroup body = (ViewGroup) stats.findViewById(R.id.llStatsBody);
		assertEquals(2, body.getChildCount());
		assertEquals("3", text(body.getChildAt(0), R.id.tv_won));
		assertEquals(board.getString(R.string.opponent), text(body.getChildAt(1), R.id.tv_username));
		assertEquals("4", text(body.getChildAt(1), R.id.tv_won));
		assertEquals("5", text(body.getChildAt(1), R.id.tv_lost));
		assertEquals("6", text(body.getChildAt(1), R.id.tv_draw));
	}

	@Test
	public void aRematchOfferAcceptedByTheOpponentStartsARoomWithItsVariant() throws Exception {
		quickGame(true);
		// After the opponent's F, share row 0 offers a rematch. Clicking it sends R with a
		// rematchVarient, and the row reads rematch_waiting.
		opponent("status", "F");
		clickRow(ShadowDialog.getLatestDialog(), R.id.llSharebody, 0);
		int variant = sent(0).getInt("rematchVarient");
		assertEquals("R", sent(0).getString("status"));
		assertEquals(board.getString(R.string.rematch_waiting), rematchRow());

		// The opponent's R with the same variant accepts. After two seconds of idling the board is
		// finishing.
		opponent("status", "R", "rematchVarient", variant);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(board.isFinishing());
		shadowOf(menu).receiveResult(boardIntent, Activity.RESULT_CANCELED, null);
		assertNotNull(next(menu, WAITING_ROOM));
		// Once the menu has the board's result, it opens a new waiting room whose variant is the
		// one offered.
		assertEquals(variant, menu.app.getRoom().getVariant());
	}

	@Test
	public void theOpponentsRematchOfferIsAcceptedWithItsVariant() throws Exception {
		quickGame(true);
		opponent("status", "F");
		// An R from the opponent first makes the row read rematch_accept after the two-second
		// idle.
		opponent("status", "R", "rematchVarient", 123456);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(board.getString(R.string.rematch_accept), rematchRow());

		clickRow(ShadowDialog.getLatestDialog(), R.id.llSharebody, 0);
		// Accepting answers with the opponent's own variant, 123456, and closes the board.
		assertEquals(123456, sent(0).getInt("rematchVarient"));
		assertTrue(board.isFinishing());
	}

	@Test
	public void aDeclinedRematchShowsDeclined() throws Exception {
		quickGame(true);
		opponent("status", "F");
		clickRow(ShadowDialog.getLatestDialog(), R.id.llSharebody, 0);
		// The opponent leaving while this offer waits turns the row to rematch_declined.
		menu.onPeerLeft(menu.app.getRoom(), new ArrayList<String>());
		assertEquals(board.getString(R.string.rematch_declined), rematchRow());
	}

	@Test
	public void aHandshakeWhileTheMenuIsStoppedPostsANotificationThatOpensTheBoard() throws Exception {
		menu.findViewById(R.id.txtQuickPlay).performClick();
		shadowOf(menu).receiveResult(next(menu, WAITING_ROOM), Activity.RESULT_OK, null);
		// The menu is paused and stopped before the opponent's "I" arrives.
		menuController.pause().stop();
		opponent("status", "I", "time", menu.app.timeStamp + 1000, "stats", "4|5|6");

		NotificationManager nm = (NotificationManager) menu.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(nm).getAllNotifications().get(0);
		// Passing the notification's saved intent to the menu through newIntent leads to the board
		// start that openBoard waits for.
		menuController.newIntent(shadowOf(notification.contentIntent).getSavedIntent());
		openBoard();
		assertTrue(xToMove());
		play(board, 7, 7);
		assertEquals("MOVE", sent(0).getString("action"));
	}
}
