package com.garnera.carogame;

import static com.garnera.carogame.GameBoardActivityTest.play;
import static com.garnera.carogame.GameBoardActivityTest.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garnera.base.Constants;
import com.garnera.part.GameoverLiveDialog;
import com.garnera.server.GameServerStandIn;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lexulous.billingAPI3.IabHelper;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Remove ads from the Practise game's game-over dialog, through the billing stand-in that answers
 * unpaid unless the test sells the package. The game server stand-in answers the app's purchase
 * search and record; the test waits for their threads, so they end before the next step.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

	/**
	 * Milliseconds in one day, used as the slack in the validity-date check.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	private GameServerStandIn server;
	private MenuActivity menu;
	private Intent boardIntent;

	@Before
	public void setUp() throws Exception {
		server = GameServerStandIn.start();
		GameBoardActivityTest.skipFirstBoardTips();
	}

	@After
	public void tearDown() {
		server.stop();
		// The flags are static and would outlive this test.
		Constants.IS_PURCHASED_ONE_YEAR_AD = false;
		Constants.IS_PURCHASED_HALF_YEAR_AD = false;
		Constants.AD_PURCHASED_VALIDITY = "";
		Constants.GAME_BOARD_AD_COUNT = 0;
		// Clears the package the billing helper sells, so the next test starts unpaid again.
		IabHelper.sellForTest(null);
	}

	/**
	 * Does the action, then waits for the threads MainActivity started meanwhile (the purchase
	 * search or record) and runs what they posted to the screen.
	 */
	private static void andTheAppsThreads(Runnable action) throws InterruptedException {
		// Threads that existed before the action are left out. Only the new ones whose class is
		// nested in MainActivity are joined, so other threads cannot hang the test.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		action.run();
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (!before.contains(t) && t.getClass().getName().startsWith(MainActivity.class.getName() + "$"))
				t.join();
		// Runs on the main thread what the joined threads posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private GameBoardActivity practiseUntilPlayer1Wins() {
		menu.findViewById(R.id.txtPractise).performClick();
		boardIntent = shadowOf(menu).getNextStartedActivity();
		GameBoardActivity board = Robolectric.buildActivity(GameBoardActivity.class, boardIntent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Player 1 plays row 7, columns 3 to 7, and player 2 plays row 0, columns 3 to 6. The
		// fifth X at 7,7 ends the game, so player 2 gets no fifth move.
		for (int col = 3; col < 8; col++) {
			play(board, 7, col);
			if (col < 7)
				play(board, 0, col);
		}
		assertEquals(board.getString(R.string.Player_1) + " " + board.getString(R.string.wins), result());
		return board;
	}

	/** The game-over dialog's remove-ads row, or null when it has none. */
	private static View removeAdsRow(Dialog over) {
		ViewGroup rows = (ViewGroup) over.findViewById(R.id.llSharebody);
		// The row is found by its text, not by its position. A null result means no row reads
		// remove_ads.
		for (int i = 0; i < rows.getChildCount(); i++)
			if (over.getContext().getString(R.string.remove_ads).equals(((TextView) rows.getChildAt(i).findViewById(R.id.tvShareText)).getText().toString()))
				return rows.getChildAt(i).findViewById(R.id.rlLiveRowConstainner);
		return null;
	}

	/** Taps remove ads, checks the package menu and chooses item. */
	private static void choosePackage(Dialog over, int item) {
		removeAdsRow(over).performClick();
		AlertDialog packages = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter items = packages.getListView().getAdapter();
		// Item 0 is the half-year package, item 1 the one-year package, and item 2 Cancel. The
		// tests choose packages by these indexes.
		assertEquals(3, items.getCount());
		assertEquals("6 Months - PRO Package", items.getItem(0));
		assertEquals("1 Year - PRO Package", items.getItem(1));
		assertEquals("Cancel", items.getItem(2));
		shadowOf(packages).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String lastPurchaseLog() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("IabHelper");
		// Returns an empty string when the helper has logged nothing, so the startsWith checks
		// fail rather than throw.
		return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
	}

	@Test
	public void removeAdsFromTheGameOverDialogBuysOnlyWhenPaid() throws Exception {
		menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		// The sign-in's purchase search answers (unpaid) before the game.
		andTheAppsThreads(() -> menu.findViewById(R.id.ivLogIn).performClick());
		// Every sixth board shows the banner: this one.
		Constants.GAME_BOARD_AD_COUNT = 5;
		GameBoardActivity board = practiseUntilPlayer1Wins();
		assertEquals(AdSize.SMART_BANNER, ((AdView) ((ViewGroup) board.findViewById(R.id.llGameBoardAdTab)).getChildAt(0)).getAdSize());
		assertNotNull(board.mGenerateAds);
		Dialog over = ShadowDialog.getLatestDialog();

		choosePackage(over, 0);
		// The half-year request is made and logged, but the helper does not sell it. The flags
		// stay false, and the ads and the remove-ads row remain.
		String halfYear = menu.app.getAppBilling().SKU_ADV_HALF_YEAR;
		assertTrue(lastPurchaseLog().startsWith(halfYear + ":"));
		assertFalse(Constants.IS_PURCHASED_ONE_YEAR_AD);
		assertFalse(Constants.IS_PURCHASED_HALF_YEAR_AD);
		assertNotNull(board.mGenerateAds);
		assertNotNull(removeAdsRow(over));

		String oneYear = menu.app.getAppBilling().SKU_ADV_ONE_YEAR;
		IabHelper.sellForTest(oneYear);
		// The purchase is recorded with the server before the next game.
		andTheAppsThreads(() -> choosePackage(over, 1));
		assertTrue(lastPurchaseLog().startsWith(oneYear + ":"));
		assertTrue(Constants.IS_PURCHASED_ONE_YEAR_AD);
		assertFalse(Constants.IS_PURCHASED_HALF_YEAR_AD);
		// The validity date has only day precision. One year from now must be met within two days,
		// allowing for the day being cut off and for a date change during the test.
		long validTo = new SimpleDateFormat("dd-MMM-yyyy").parse(Constants.AD_PURCHASED_VALIDITY).getTime();
		assertTrue(Math.abs(validTo - (System.currentTimeMillis() + 365 * DAY)) < 2 * DAY);
		assertNull(board.mGenerateAds);
		assertNull(removeAdsRow(over));

		over.dismiss();
		assertTrue(board.isFinishing());
		// The menu must get the board's result before Practise is clicked again.
		shadowOf(menu).receiveResult(boardIntent, Activity.RESULT_CANCELED, null);
		board = practiseUntilPlayer1Wins();
		assertNull(board.mGenerateAds);
		Dialog next = ShadowDialog.getLatestDialog();
		// This is a new game-over dialog, and after the purchase it has no remove-ads row.
		assertTrue(next instanceof GameoverLiveDialog && next != over);
		assertNull(removeAdsRow(next));
	}
}
