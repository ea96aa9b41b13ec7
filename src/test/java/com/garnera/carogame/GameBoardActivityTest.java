/*
 * Drives the Practise game through the real screens. Each test taps sign-in on the menu, clicks
 * Practise and builds the board from the intent the menu started. Play goes through touch events
 * sent to rltboard and clicks on the board's buttons. Stones are read from the UI model's grid,
 * the turn from the two turn indicators and the outcome from the game-over dialog's text. The
 * static helpers (skipFirstBoardTips, touch, tap, play, stone, result, clickRow) are also used by
 * BillingTest and LiveGameTest.
 */
package com.garnera.carogame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnera.base.Constants;
import com.garnera.models.Tile;
import com.garnera.part.GameoverLiveDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Practise game, driven from the signed-in menu as a player would.
 */
@RunWith(RobolectricTestRunner.class)
public class GameBoardActivityTest {

	private MenuActivity menu;
	private GameBoardActivity board;
	/**
	 * Kept so the menu can later be handed the board's result, since receiveResult needs the
	 * intent that was started.
	 */
	private Intent boardIntent;

	@Before
	public void setUp() {
		// The first-board help dialog and tip are left out; they would cover the board.
		skipFirstBoardTips();
		// The preferences are written before the menu is built, so the board finds them on its
		// first start.
		menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		// Sign-in comes before Practise, so the menu is in its signed-in state when the board
		// opens.
		menu.findViewById(R.id.ivLogIn).performClick();
		practise();
	}

	/**
	 * commit writes synchronously, so both flags are stored before any board is created; mode 0 is
	 * MODE_PRIVATE.
	 */
	static void skipFirstBoardTips() {
		RuntimeEnvironment.getApplication().getSharedPreferences(Constants.StorageLive.USER_SETTINGS_FILE_NAME.name(), 0).edit()
				.putBoolean(Constants.StorageLive.LIVE_SHOW_HELP.name(), false)
				.putBoolean(Constants.StorageLive.LIVE_SHOW_TUTORIAL.name(), false).commit();
	}

	private void practise() {
		menu.findViewById(R.id.txtPractise).performClick();
		startBoard();
	}

	private void startBoard() {
		// getNextStartedActivity removes the intent it returns, so each board start can be read
		// only once.
		boardIntent = shadowOf(menu).getNextStartedActivity();
		assertNotNull("The menu started no board", boardIntent);
		assertEquals(GameBoardActivity.class.getName(), boardIntent.getComponent().getClassName());
		// Built from the menu's own intent, so the board gets whatever extras the menu put on it.
		board = Robolectric.buildActivity(GameBoardActivity.class, boardIntent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger down and up on the board at x, y, then the wait that tells it from a double tap. */
	static void touch(GameBoardActivity b, float x, float y) {
		// Down and up share one timestamp and go straight to rltboard, not through the window.
		long now = SystemClock.uptimeMillis();
		b.rltboard.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		b.rltboard.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		// After a single touch the clock moves on 400 ms. The zoom tests use 100 ms between two
		// touches to make a double tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	static void tap(GameBoardActivity b, int row, int col) {
		// Aims at the cell's centre. With a tile size of 40, row 7 col 3 gives x = 3*40+20 = 140
		// and y = 7*40+20 = 300. This mapping holds only while the board is unzoomed.
		int t = Constants.BOARD_TILE_SIZE;
		touch(b, col * t + t / 2, row * t + t / 2);
	}

	static void play(GameBoardActivity b, int row, int col) {
		// The tap places a pending stone and the confirm click commits it. With auto-submit on,
		// the tap alone plays and the click finds nothing pending.
		tap(b, row, col);
		b.findViewById(R.id.confirmMoveBtn).performClick();
	}

	static char stone(GameBoardActivity b, int row, int col) {
		// The grid is indexed [row][col]. An empty cell holds null, returned as char 0. A pending,
		// unconfirmed stone already shows here, as the cancel test relies on.
		Tile t = b.app.getGameBoardUIModel().__tilesOnBoard[row][col];
		return t == null ? 0 : t.__tileVal;
	}

	/** The text of the game over dialog, or null when none shows. */
	static String result() {
		// Only the latest dialog is checked. Another dialog on top of the game-over dialog, or a
		// dismissed game-over dialog, gives null.
		Dialog d = ShadowDialog.getLatestDialog();
		return d instanceof GameoverLiveDialog && d.isShowing() ? ((TextView) d.findViewById(R.id.tvGameStatsOne)).getText().toString() : null;
	}

	/** Clicks row i of a dialog's list of DialogLiveRow rows. */
	static void clickRow(Dialog d, int listId, int i) {
		((ViewGroup) d.findViewById(listId)).getChildAt(i).findViewById(R.id.rlLiveRowConstainner).performClick();
	}

	/**
	 * Showing both indicators or neither counts as not X's turn.
	 */
	private boolean xToMove() {
		return board.findViewById(R.id.ivPlayer1TurnIndicator).getVisibility() == View.VISIBLE
				&& board.findViewById(R.id.ivPlayer2TurnIndicator).getVisibility() != View.VISIBLE;
	}

	/** Plays X's and O's cells in turn, X first. */
	private void playGame(int[][] xs, int[][] os) {
		// O plays after each X while it has cells left, so os may be one shorter. With five X
		// cells and four O cells, X's fifth move is the last one.
		for (int i = 0; i < xs.length; i++) {
			play(board, xs[i][0], xs[i][1]);
			if (i < os.length)
				play(board, os[i][0], os[i][1]);
		}
	}

	/**
	 * Five cells stepping dr, dc from row, col: line(2, 12, 1, -1) gives 2,12 3,11 4,10 5,9 6,8.
	 */
	private static int[][] line(int row, int col, int dr, int dc) {
		int[][] cells = new int[5][];
		for (int i = 0; i < 5; i++)
			cells[i] = new int[] { row + i * dr, col + i * dc };
		return cells;
	}

	private String wins(int player) {
		// Builds the text the game-over dialog shows, such as the Player_1 string, a space, then
		// the wins string.
		return board.getString(player == 1 ? R.string.Player_1 : R.string.Player_2) + " " + board.getString(R.string.wins);
	}

	@Test
	public void practiseOpensEmptyBoardWithPlayer1ToMove() {
		// Every cell of the 15 by 15 grid must be empty.
		for (int r = 0; r < 15; r++)
			for (int c = 0; c < 15; c++)
				assertEquals(0, stone(board, r, c));
		assertEquals(board.getString(R.string.Player_1), ((TextView) board.findViewById(R.id.txtPlayer1)).getText().toString());
		assertEquals(board.getString(R.string.Player_2), ((TextView) board.findViewById(R.id.txtPlayer2)).getText().toString());
		assertTrue(xToMove());
		// The rack slots lie side by side, each a tile wide.
		Rect[] rack = board.app.getGameBoardUIModel().__rackTileRect;
		// Slot i spans i*size to (i+1)*size across and 0 to size down. With a size of 30, slot 2
		// is Rect(60, 0, 90, 30).
		for (int i = 0; i < rack.length; i++)
			assertEquals(new Rect(i * Constants.RACK_TILE_SIZE, 0, (i + 1) * Constants.RACK_TILE_SIZE, Constants.RACK_TILE_SIZE), rack[i]);
	}

	@Test
	public void stonesAlternateAndATakenCellIsRefused() {
		play(board, 7, 7);
		assertFalse(xToMove());
		play(board, 7, 8);
		assertEquals('X', stone(board, 7, 7));
		assertEquals('O', stone(board, 7, 8));
		assertTrue(xToMove());

		// O tries its own occupied cell. Nothing changes: the stone stays O, the move list keeps
		// two entries and X still moves.
		play(board, 7, 8);
		assertEquals('O', stone(board, 7, 8));
		assertEquals(2, board.app.getGameInfo().__tilesOnBoard.size());
		assertTrue(xToMove());
	}

	@Test
	public void cancelTakesThePendingStoneBack() {
		// A second tap moves the pending stone rather than adding one, so 7,7 is empty again and
		// 3,3 holds the X.
		tap(board, 7, 7);
		tap(board, 3, 3);
		assertEquals(0, stone(board, 7, 7));
		assertEquals('X', stone(board, 3, 3));

		board.findViewById(R.id.cancelMoveBtn).performClick();
		assertEquals(0, stone(board, 3, 3));
		// Confirming with nothing pending commits no move.
		board.findViewById(R.id.confirmMoveBtn).performClick();
		assertEquals(0, board.app.getGameInfo().__tilesOnBoard.size());
		assertTrue(xToMove());
	}

	@Test
	public void undoTakesTheLastStoneBack() {
		// Undo on an empty board leaves X to move.
		board.findViewById(R.id.undoBtn).performClick();
		assertTrue(xToMove());
		play(board, 7, 7);
		play(board, 7, 8);
		// Only O's stone at 7,8 is removed, and the turn goes back to O.
		board.findViewById(R.id.undoBtn).performClick();
		assertEquals(0, stone(board, 7, 8));
		assertEquals('X', stone(board, 7, 7));
		assertFalse(xToMove());
	}

	@Test
	public void autoSubmitFromTheOptionsPlaysOnTouch() {
		// Row 0 of the options list turns auto-submit on; the resign test uses row 1.
		board.findViewById(R.id.optionGameBtn).performClick();
		clickRow(ShadowDialog.getLatestDialog(), R.id.llMorebody, 0);
		assertTrue(board.mSettings.isAutoSubmit());

		tap(board, 7, 7);
		assertEquals(1, board.app.getGameInfo().__tilesOnBoard.size());
		assertFalse(xToMove());
	}

	@Test
	public void fiveAcrossWinsAndLeavingTheDialogClosesTheBoard() {
		// X fills 7,3 to 7,7 while O's four cells sit on row 0, so X's fifth move wins before O
		// would need a fifth.
		playGame(line(7, 3, 0, 1), new int[][] { { 0, 0 }, { 0, 1 }, { 0, 2 }, { 0, 3 } });
		assertEquals(wins(1), result());
		// The win counts one robot game and leaves no saved quick-play data.
		assertEquals(1, board.mSettings.getRobotGamesPlayed());
		assertNull(board.mSettings.get__quickPlayGameData());

		// Dismissing the game-over dialog finishes the board.
		ShadowDialog.getLatestDialog().dismiss();
		assertTrue(board.isFinishing());
	}

	@Test
	public void fiveDownWins() {
		// X's cells are two columns apart and never line up. After X's fifth move, O's fifth at
		// 7,5 completes column 5 from rows 3 to 7.
		playGame(new int[][] { { 0, 0 }, { 0, 2 }, { 0, 4 }, { 0, 6 }, { 0, 8 } }, line(3, 5, 1, 0));
		assertEquals(wins(2), result());
	}

	@Test
	public void fiveOnTheDiagonalWins() {
		playGame(line(2, 2, 1, 1), new int[][] { { 0, 10 }, { 0, 11 }, { 0, 12 }, { 0, 13 } });
		assertEquals(wins(1), result());
	}

	@Test
	public void fiveOnTheOtherDiagonalWins() {
		// O runs down-left from 2,12 to 6,8. X sits on row 14, two columns apart.
		playGame(new int[][] { { 14, 0 }, { 14, 2 }, { 14, 4 }, { 14, 6 }, { 14, 8 } }, line(2, 12, 1, -1));
		assertEquals(wins(2), result());
	}

	@Test
	public void fourOrAFiveBrokenByTheOtherStoneDoNotWin() {
		// X holds 7,3 7,4 7,6 7,7 with O at 7,5 between them. Adding 7,8 gives five X on the row,
		// still split by O, and no result.
		playGame(new int[][] { { 7, 3 }, { 7, 4 }, { 7, 6 }, { 7, 7 } }, new int[][] { { 7, 5 }, { 0, 0 }, { 0, 1 }, { 0, 2 } });
		assertNull(result());
		play(board, 7, 8);
		assertNull(result());
		assertFalse(board.isFinishing());
	}

	@Test
	public void aFullBoardWithoutFiveIsADraw() {
		// Pairs along each row, alternating each row: no line holds more than two alike.
		List<int[]> xs = new ArrayList<int[]>(), os = new ArrayList<int[]>();
		// Cell r,c goes to X when c/2 + r is even. Row 0 reads X X O O X X ..., row 1 O O X X ....
		// That gives 113 X cells and 112 O cells out of 225.
		for (int r = 0; r < 15; r++)
			for (int c = 0; c < 15; c++)
				((c / 2 + r) % 2 == 0 ? xs : os).add(new int[] { r, c });
		// With auto-submit each tap is a move, so no confirm clicks are needed, and X's 113th tap
		// fills the last cell.
		board.mSettings.saveAutoSubmit(true);
		for (int i = 0; i < xs.size(); i++) {
			tap(board, xs.get(i)[0], xs.get(i)[1]);
			if (i < os.size())
				tap(board, os.get(i)[0], os.get(i)[1]);
		}
		assertEquals(board.getString(R.string.draw), result());
	}

	@Test
	public void backSavesTheGameAndPractiseOffersToResumeIt() {
		// Three moves leave O to move. Back then saves the game and finishes the board.
		play(board, 7, 7);
		play(board, 7, 8);
		play(board, 8, 8);
		board.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(board.isFinishing());
		// Handing the menu the board's cancelled result lets Practise be clicked again.
		shadowOf(menu).receiveResult(boardIntent, Activity.RESULT_CANCELED, null);

		menu.findViewById(R.id.txtPractise).performClick();
		// ivDialogBtn accepts the offer to resume; later ivDialogNoBtn declines it and a fresh
		// board opens.
		ShadowDialog.getLatestDialog().findViewById(R.id.ivDialogBtn).performClick();
		startBoard();
		assertEquals('X', stone(board, 7, 7));
		assertEquals('O', stone(board, 7, 8));
		assertEquals('X', stone(board, 8, 8));
		// The resumed game keeps O to move, as it was after three stones.
		assertFalse(xToMove());

		board.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(menu).receiveResult(boardIntent, Activity.RESULT_CANCELED, null);
		menu.findViewById(R.id.txtPractise).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ivDialogNoBtn).performClick();
		startBoard();
		assertEquals(0, stone(board, 7, 7));
		assertTrue(xToMove());
	}

	@Test
	public void themeCyclesAndIsSaved() {
		play(board, 7, 7);
		// The saved theme runs 2, 3, then 1 again, so the cycle wraps after 3.
		for (int theme : new int[] { 2, 3, 1 }) {
			board.findViewById(R.id.themeBtn).performClick();
			assertEquals(theme, board.getSharedPreferences(Constants.StorageLive.USER_SETTINGS_FILE_NAME.name(), 0)
					.getInt(Constants.StorageLive.LIVE_THEME.name(), 0));
		}
	}

	@Test
	public void resignFromTheOptionsLetsTheOtherPlayerWin() {
		play(board, 7, 7);
		board.findViewById(R.id.optionGameBtn).performClick();
		// Row 1 of the options resigns. After X's move it is O's turn, and player 1 is shown as
		// the winner.
		clickRow(ShadowDialog.getLatestDialog(), R.id.llMorebody, 1);
		assertEquals(wins(1), result());
	}

	@Test
	public void doubleTapZoomsAndATouchWhileZoomedLandsOnTheCellUnderIt() {
		// Two touches at the board's centre 100 ms apart make a double tap. After the 400 ms wait
		// the zoom level is 2, offsetX is 0.5 and no stone is placed.
		float half = board.rltboard.getWidth() / 2f;
		long now = SystemClock.uptimeMillis();
		board.rltboard.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, half, half, 0));
		board.rltboard.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, half, half, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		now = SystemClock.uptimeMillis();
		board.rltboard.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, half, half, 0));
		board.rltboard.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, half, half, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertEquals(2, board.get__currentZoomLevel());
		assertEquals(0.5f, board.get__offsetX(), 0.01f);
		assertEquals(0, stone(board, 7, 7));

		// Cell 1,1 on screen is cell 4,4 of the board at zoom 2, moved half a board across.
		int t = Constants.BOARD_TILE_SIZE;
		touch(board, t + t / 2, t + t / 2);
		assertEquals('X', stone(board, 4, 4));

		// A drag moves the view, within the board.
		now = SystemClock.uptimeMillis();
		// The drag moves 200 px to the left. offsetX stops at exactly 1, its upper limit, and
		// offsetY stays at 0.5.
		board.rltboard.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 200, 0));
		board.rltboard.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 0, 200, 0));
		board.rltboard.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 0, 200, 0));
		assertEquals(1f, board.get__offsetX(), 0.001f);
		assertEquals(0.5f, board.get__offsetY(), 0.01f);
	}

	@Test
	public void theScrollTipShowsOnlyOnTheFirstZoom() {
		// Three double taps at 50, 50. The tip appears after the first one and is removed from the
		// layout once clicked. findViewById then gives null, including after the later zooms.
		for (int zoom = 0; zoom < 3; zoom++) {
			long now = SystemClock.uptimeMillis();
			for (int i = 0; i < 2; i++) {
				board.rltboard.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
				board.rltboard.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 50, 0));
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				now = SystemClock.uptimeMillis();
			}
			if (zoom == 0) {
				View tip = board.findViewById(R.id.rl_scrolltip);
				assertNotNull(tip);
				tip.performClick();
			}
			assertNull(board.findViewById(R.id.rl_scrolltip));
		}
		// After three double taps the zoom level is 2.
		assertEquals(2, board.get__currentZoomLevel());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPictureOfTheBoardShowsTheStonesWherePlayed() throws Exception {
		// The extra idle after the moves lets posted redraws run before the second picture.
		Bitmap before = picture(board.rltboard);
		play(board, 7, 7);
		play(board, 3, 11);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Bitmap after = picture(board.rltboard);

		View root = board.getWindow().getDecorView();
		Bitmap screen = picture(root);
		// The window is also written to target/gameboard.png. The assertions use only the two
		// board pictures.
		try (FileOutputStream out = new FileOutputStream(new File("target/gameboard.png"))) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		assertTrue(changed(before, after, 7, 7));
		assertTrue(changed(before, after, 3, 11));
		// 11,3 is 3,11 with row and column swapped, so a mix-up of the two would show here.
		assertFalse(changed(before, after, 0, 0));
		assertFalse(changed(before, after, 11, 3));

		// A stone whose picture was freed shows again once its cache is refreshed.
		Tile stone = board.app.getGameBoardUIModel().__tilesOnBoard[7][7];
		// The cell is drawn again only once refreshImageCache has run after freeCacheImages.
		stone.freeCacheImages();
		stone.refreshImageCache();
		assertTrue(changed(before, picture(board.rltboard), 7, 7));
	}

	private static Bitmap picture(View v) {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	/**
	 * Compares only one cell's square of pixels, from col*t to (col+1)*t across and likewise down,
	 * and returns at the first difference. Pixel positions match cells only while unzoomed.
	 */
	private static boolean changed(Bitmap before, Bitmap after, int row, int col) {
		int t = Constants.BOARD_TILE_SIZE;
		for (int y = row * t; y < (row + 1) * t; y++)
			for (int x = col * t; x < (col + 1) * t; x++)
				if (before.getPixel(x, y) != after.getPixel(x, y))
					return true;
		return false;
	}
}
