/*
 * Robolectric tests drive the menu activity as a player would: they click its views, then check
 * view visibility, stored SharedPreferences, started Intents and shown dialogs. Each test builds
 * the activity through start(), which runs the lifecycle up to a visible, resumed screen. State
 * that outlives one activity sits in two preference files: the sign-in count in MY_PREFS_NAME, and
 * the sound, reminder and push settings in the user settings file. Several tests start the
 * activity more than once to check what the next start reads back. Timed steps run by idling or
 * advancing the main Looper.
 */
package com.garnera.carogame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnera.ads.InterStitialAds;
import com.garnera.base.Constants;
import com.garnera.part.ReviewReminderDialog;
import com.garnera.part.ShareLiveDialog;
import com.garnera.support.ApplicationSettings;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.GoogleApiClient;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * The menu's jobs, driven as a player and the host would: taps on its views, the Intents it
 * starts, the dialogs it shows, the push service it registers.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

	private static final String STORE = "https://play.google.com/store/apps/details?id=com.garnera.carogame";
	/**
	 * One day in milliseconds, 86,400,000. The L keeps the multiplication in long, matching the
	 * millisecond timestamps this value is added to.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	/**
	 * setup() carries the activity through create, start, resume and visible, so its views are
	 * attached and isShown() can be true.
	 */
	private static MenuActivity start() {
		return Robolectric.buildActivity(MenuActivity.class).setup().get();
	}

	/**
	 * Mode 0 is MODE_PRIVATE. This reads the same file the app writes under that name.
	 */
	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	private static SharedPreferences settings() {
		return prefs(Constants.StorageLive.USER_SETTINGS_FILE_NAME.name());
	}

	/**
	 * The tests read this key as the number of sign-ins: each ivLogIn click adds one, and an
	 * unwritten key gives 0.
	 */
	private static int signIns() {
		return prefs(MenuActivity.MY_PREFS_NAME).getInt("numRunSavedGames", 0);
	}

	/**
	 * Runs every task already due on the main Looper without moving its clock forward. It is
	 * needed after clicks whose effects are posted rather than run at once.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Both views are checked so that a screen showing both or neither fails either way.
	 */
	private static void assertSignedIn(MenuActivity menu, boolean in) {
		assertEquals(in, menu.findViewById(R.id.ll_body_Signin_menu).isShown());
		assertEquals(!in, menu.findViewById(R.id.ivLogIn).isShown());
	}

	private static String text(MenuActivity menu, int id) {
		return ((TextView) menu.findViewById(id)).getText().toString();
	}

	@Test
	public void startShowsTheSignedOutMenuWithItsVersion() throws Exception {
		MenuActivity menu = start();
		assertSignedIn(menu, false);
		String version = menu.getPackageManager().getPackageInfo(menu.getPackageName(), 0).versionName;
		assertEquals("v" + version, text(menu, R.id.txt_version));
		// All four rows are visible before any sign-in.
		for (int id : new int[] { R.id.llSound, R.id.llShare, R.id.llAchievement, R.id.llSupport })
			assertTrue(menu.findViewById(id).isShown());
	}

	@Test
	public void signInShowsTheGameMenuCountsEachSignInAndSignOutReturns() {
		MenuActivity menu = start();
		menu.findViewById(R.id.ivLogIn).performClick();
		assertSignedIn(menu, true);
		assertEquals(menu.getString(R.string.quick_play), text(menu, R.id.txtQuickPlay));
		assertEquals(menu.getString(R.string.match_friends), text(menu, R.id.txtMatchFrd));
		assertEquals(menu.getString(R.string.practice), text(menu, R.id.txtPractise));
		assertEquals(menu.getString(R.string.see_invites), text(menu, R.id.txtSeeInvites));
		// The first sign-in raises the count from 0 to 1.
		assertEquals(1, signIns());

		menu.findViewById(R.id.llLogout).performClick();
		assertSignedIn(menu, false);
		menu.findViewById(R.id.ivLogIn).performClick();
		assertSignedIn(menu, true);
		// Logging out leaves the count alone, so the second sign-in makes it 2.
		assertEquals(2, signIns());
	}

	@Test
	public void theReviewPromptShowsThreeSecondsAfterTheNinthSignIn() {
		// Seeding 8 means the click below makes it 9, the sign-in that brings the prompt.
		prefs(MenuActivity.MY_PREFS_NAME).edit().putInt("numRunSavedGames", 8).commit();
		MenuActivity menu = start();
		menu.findViewById(R.id.ivLogIn).performClick();
		assertEquals(9, signIns());
		// idleFor moves the looper clock. At 2999 ms nothing shows yet; one more millisecond
		// reaches 3000 and the posted prompt appears, which pins the delay exactly.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		assertEquals(menu.getString(R.string.Review), shadowOf(prompt).getTitle().toString());
		assertEquals(menu.getString(R.string.Enjoy), shadowOf(prompt).getMessage().toString());

		// Enjoying it leads to the rating question, whose Sure opens the store page.
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs what the positive button posted, so the rating dialog is the latest one below.
		idle();
		AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(menu.getString(R.string.Rating), shadowOf(rating).getMessage().toString());
		rating.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// getNextStartedActivity takes the oldest started Intent off the queue; its data must be
		// the store page.
		assertEquals(STORE, shadowOf(menu).getNextStartedActivity().getDataString());
	}

	@Test
	public void statsSavedToTheCloudComeBackOnTheNextSignIn() {
		MenuActivity menu = start();
		menu.findViewById(R.id.ivLogIn).performClick();
		ApplicationSettings stats = menu.mSettings;
		stats.saveWonGame(4);
		stats.saveLostGame(3);
		stats.saveDrawGame(2);
		stats.saveWordsPlayed(40);
		stats.saveRobotGamesPlayed(7);
		// After the upload, zeroing the local counts proves that the values read after the next
		// sign-in came from the cloud and not from the device.
		menu.app.getGoogleCloud().saveDataToCloud();
		// The device's own counts are lost.
		stats.saveWonGame(0);
		stats.saveLostGame(0);
		stats.saveDrawGame(0);
		stats.saveWordsPlayed(0);
		stats.saveRobotGamesPlayed(0);

		menu.findViewById(R.id.llLogout).performClick();
		menu.findViewById(R.id.ivLogIn).performClick();
		// A new ApplicationSettings reads what is stored, not whatever mSettings still holds in
		// memory.
		ApplicationSettings read = new ApplicationSettings(menu);
		assertEquals(4, read.getWonGame());
		assertEquals(3, read.getLostGame());
		assertEquals(2, read.getDrawGame());
		assertEquals(40, read.getWordsPlayed());
		assertEquals(7, read.getRobotGamesPlayed());
	}

	@Test
	public void aNewStartSignsInAgainOnlyIfThePlayerDidNotSignOut() {
		start().findViewById(R.id.ivLogIn).performClick();

		MenuActivity second = start();
		assertSignedIn(second, true);
		// The second start signs in by itself, and that automatic sign-in is counted too, making
		// 2.
		assertEquals(2, signIns());
		second.findViewById(R.id.llLogout).performClick();

		MenuActivity third = start();
		// After an explicit logout the next start stays signed out, so the count stays at 2.
		assertSignedIn(third, false);
		assertEquals(2, signIns());
	}

	/**
	 * shown names the one row of the three that must be visible; the other two must be hidden.
	 */
	private static void assertSound(MenuActivity menu, int shown, boolean sound, boolean vibrate) {
		for (int id : new int[] { R.id.llSound, R.id.llVibrate, R.id.llSoundOff })
			assertEquals(id == shown, menu.findViewById(id).isShown());
		// The default is the opposite of the expected value, so a key that was never written fails
		// the check instead of passing.
		assertEquals(sound, settings().getBoolean(Constants.StorageLive.LIVE_FLG_BTN_SOUNDS.name(), !sound));
		assertEquals(vibrate, settings().getBoolean(Constants.StorageLive.LIVE_FLG_BTN_VIBRATE.name(), !vibrate));
		ApplicationSettings read = new ApplicationSettings(menu);
		assertEquals(sound, read.getGameSoundsLive());
		assertEquals(vibrate, read.getGameVibrateLive());
	}

	@Test
	public void soundToggleGoesOnVibrateOffOnAndIsSaved() {
		MenuActivity menu = start();
		assertTrue(menu.findViewById(R.id.llSound).isShown());
		// The cycle runs sound, then vibrate only (sound false, vibrate true), then off (both
		// false), then back to sound (true, false).
		menu.findViewById(R.id.llSound).performClick();
		assertSound(menu, R.id.llVibrate, false, true);
		menu.findViewById(R.id.llVibrate).performClick();
		assertSound(menu, R.id.llSoundOff, false, false);
		menu.findViewById(R.id.llSoundOff).performClick();
		assertSound(menu, R.id.llSound, true, false);
	}

	/**
	 * Clicks the container of the row at index i and returns the Intent that click started, taking
	 * it off the queue.
	 */
	private static Intent tapRow(MenuActivity menu, ViewGroup rows, int i) {
		rows.getChildAt(i).findViewById(R.id.rlLiveRowConstainner).performClick();
		return shadowOf(menu).getNextStartedActivity();
	}

	@Test
	public void shareDialogRowsOpenTheirPages() {
		MenuActivity menu = start();
		menu.findViewById(R.id.llShare).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share instanceof ShareLiveDialog && share.isShowing());
		ViewGroup rows = (ViewGroup) share.findViewById(R.id.llSharebody);
		assertEquals(4, rows.getChildCount());

		// Row 0 is an ACTION_SEND carrying the share text and the store URL as the content_url
		// extra.
		Intent plus = tapRow(menu, rows, 0);
		assertEquals(Intent.ACTION_SEND, plus.getAction());
		assertEquals(menu.getString(R.string.share_string), plus.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(STORE, plus.getStringExtra("content_url"));
		// Rows 1 and 2 open web pages whose URL carries the store URL; row 3 opens the store page
		// itself.
		assertEquals("http://www.facebook.com/sharer/sharer.php?u=" + STORE, tapRow(menu, rows, 1).getDataString());
		assertEquals("https://twitter.com/intent/tweet?text=" + menu.getString(R.string.share_string_twitter) + " " + STORE,
				tapRow(menu, rows, 2).getDataString());
		assertEquals(STORE, tapRow(menu, rows, 3).getDataString());
	}

	@Test
	public void achievementsMenuOpensEachPlayGamesScreenAndCloseNothing() {
		MenuActivity menu = start();
		menu.findViewById(R.id.ivLogIn).performClick();
		// Indexed by list item. Item 0 opens the achievements screen, so it has no leaderboard id
		// (null); items 1 to 3 each name one leaderboard string.
		String[] boards = { null, menu.getString(R.string.leaderboard_most_game_won),
				menu.getString(R.string.leaderboard_most_moves_played), menu.getString(R.string.leaderboard_most_active) };
		// The list has five items: indices 0 to 3 each start a games screen, and 4 is Close.
		for (int item = 0; item < 5; item++) {
			menu.findViewById(R.id.llAchievement).performClick();
			AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(5, list.getListView().getAdapter().getCount());
			assertEquals(menu.getString(R.string.Close), list.getListView().getAdapter().getItem(4));
			shadowOf(list).clickOnItem(item);
			idle();
			assertFalse(list.isShowing());
			// This is null when nothing was started for a result, which the Close item expects.
			IntentForResult started = shadowOf(menu).getNextStartedActivityForResult();
			if (item == 4) {
				assertNull(started);
				continue;
			}
			// The request codes run 20004 to 20007 for items 0 to 3.
			assertEquals(20004 + item, started.requestCode);
			assertEquals(item == 0 ? "com.google.android.gms.games.SHOW_ACHIEVEMENTS" : "com.google.android.gms.games.SHOW_LEADERBOARD",
					started.intent.getAction());
			assertEquals(boards[item], started.intent.getStringExtra("leaderboard_id"));
		}
	}

	@Test
	public void supportOpensTheSupportPage() {
		MenuActivity menu = start();
		menu.findViewById(R.id.llSupport).performClick();
		Intent page = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://www.gamesupport.example/support", page.getDataString());
	}

	/**
	 * The reminder time in milliseconds since the epoch, or 0 if it was never saved.
	 */
	private static long reminder() {
		return settings().getLong(Constants.StorageLive.LIVE_REVIW_REMINDER.name(), 0);
	}

	/**
	 * Counts every ReviewReminderDialog shown so far in the test, closed or not, so the count
	 * grows only when a new one appears.
	 */
	private static int reminderDialogs() {
		int n = 0;
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof ReviewReminderDialog)
				n++;
		return n;
	}

	/** The first start sets the reminder days ahead; moving it to the past, a start shows it. */
	private static MenuActivity startWhenTheReminderIsDue() {
		// Taken before the start, so the saved time must fall between before plus 5 days and now
		// plus 5 days, whatever the start took.
		long before = System.currentTimeMillis();
		MenuActivity first = start();
		assertTrue(reminder() >= before + 5 * DAY && reminder() <= System.currentTimeMillis() + 5 * DAY);
		assertEquals(0, reminderDialogs());
		// One millisecond in the past makes the reminder due on the next start.
		first.mSettings.saveReviewReminder(System.currentTimeMillis() - 1);
		MenuActivity menu = start();
		assertEquals(1, reminderDialogs());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		return menu;
	}

	private static void assertStoppedForGood(MenuActivity menu) {
		assertTrue(settings().getBoolean(Constants.StorageLive.LIVE_REVIW_REMINDER_ONETIME.name(), false));
		// Even with the reminder due again, a new start adds no dialog, so the count stays at 1.
		menu.mSettings.saveReviewReminder(System.currentTimeMillis() - 1);
		start();
		assertEquals(1, reminderDialogs());
	}

	@Test
	public void reviewReminderLaterSetsFifteenDaysAndStopsIt() {
		MenuActivity menu = startWhenTheReminderIsDue();
		// The same bracketing as the 5-day check, here for 15 days from the Later click.
		long before = System.currentTimeMillis();
		ShadowDialog.getLatestDialog().findViewById(R.id.ivLaterBtn).performClick();
		assertTrue(reminder() >= before + 15 * DAY && reminder() <= System.currentTimeMillis() + 15 * DAY);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Later starts nothing, unlike Rate now.
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertStoppedForGood(menu);
	}

	@Test
	public void reviewReminderRateNowOpensTheStoreAndStopsIt() {
		MenuActivity menu = startWhenTheReminderIsDue();
		ShadowDialog.getLatestDialog().findViewById(R.id.ivRateNowBtn).performClick();
		assertEquals(STORE, shadowOf(menu).getNextStartedActivity().getDataString());
		assertStoppedForGood(menu);
	}

	@Test
	public void interstitialShowsAtTheStoredScreenCountAndClosesBackToTheMenu() throws Exception {
		// InterStitialAds is one per process; this test is a new start of the app.
		Field instance = InterStitialAds.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		InterStitialAds.screenCount = 0;
		InterstitialAd.closeShownAd();
		// An ad every third screen, settings fetched today.
		prefs(InterStitialAds.RJSADS.ADS_PROPERTY.name()).edit().putInt(InterStitialAds.RJSADS.SCREEN_COUNT.name(), 3)
				.putLong(InterStitialAds.RJSADS.LAST_UPDATE_TIME.name(), System.currentTimeMillis()).commit();

		// The resume in setup() is screen 1 of round 0.
		ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
		for (int round = 0; round < 2; round++) {
			// Round 0 adds screen 2 and round 1 adds screens 1 and 2, each without an ad. The
			// pause and resume after the loop is screen 3, where SCREEN_COUNT 3 brings the ad, so
			// the count starts over after each ad.
			for (int screen = round == 0 ? 2 : 1; screen < 3; screen++) {
				menu.pause().resume();
				// closeShownAd returns false here, meaning no ad was showing to close.
				assertFalse(InterstitialAd.closeShownAd());
			}
			menu.pause().resume();
			// Closing it hands back to the menu, which stays as it was, and loads the next ad.
			assertTrue(InterstitialAd.closeShownAd());
			// Closing the ad starts no activity and does not finish the menu.
			assertNull(shadowOf(menu.get()).getNextStartedActivity());
			assertFalse(menu.get().isFinishing());
		}
	}

	@Test
	public void pushRegistrationIsSavedAndTheNextStartReadsIt() {
		// setup() starts the registration service, and the application shadow records its Intent.
		ActivityController<MenuActivity> first = Robolectric.buildActivity(MenuActivity.class).setup();
		Intent registration = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), registration.getComponent().getClassName());
		// Runs the service's handler directly with that Intent. The id saved as LIVE_GCM_KEY must
		// equal the registration_id extra the Intent carries.
		Robolectric.buildService(GCMIntentService.class, registration).create().get().onHandleIntent(registration);
		String id = registration.getStringExtra("registration_id");
		assertEquals(id, settings().getString(Constants.StorageLive.LIVE_GCM_KEY.name(), null));

		// The app ends and starts again: it reads the id and does not register again.
		first.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		first.pause().stop().destroy();
		// Clearing the static value means the check below passes only if the next start reads the
		// id from the stored setting.
		Constants.REG_ID = null;
		start();
		assertEquals(id, Constants.REG_ID);
		// No service is started, so the second start does not register again.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	private static Intent push(String... extras) {
		// The action of a received push message. The extras come in key and value pairs, so an odd
		// count would throw when reading extras[i + 1].
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
		for (int i = 0; i < extras.length; i += 2)
			intent.putExtra(extras[i], extras[i + 1]);
		return intent;
	}

	@Test
	public void pushMessagesPostNotificationsThatOpenTheMenuOrTheirUrl() {
		start();
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class).create().get();
		// The shadow of the app's NotificationManager records the notifications posted to it by
		// id.
		ShadowNotificationManager notes = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class));

		// A message with data opens MenuActivity with call set to from_push_noti.
		service.onHandleIntent(push("message", "Your friend is waiting", "data", "d1"));
		Notification toMenu = notes.getNotification(Constants.NOTIFICATION_ID);
		assertEquals("Your friend is waiting", toMenu.tickerText.toString());
		Intent open = shadowOf(toMenu.contentIntent).getSavedIntent();
		assertEquals(MenuActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("from_push_noti", open.getStringExtra("call"));

		// A message with a url opens that url in a view Intent, posted under the same notification
		// id.
		service.onHandleIntent(push("message", "New version", "url", "https://www.example.com/news"));
		Intent page = shadowOf(notes.getNotification(Constants.NOTIFICATION_ID).contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("https://www.example.com/news", page.getDataString());

		service.onHandleIntent(push("data", "d3"));
		assertEquals(2, notes.size());
	}

	@Test
	public void backDisconnectsMarksTheAppToFinishAndClosesTheMenu() {
		MenuActivity menu = start();
		menu.findViewById(R.id.ivLogIn).performClick();
		// The client is kept here because the app drops its own reference on back.
		GoogleApiClient client = menu.app.getGamesClient();
		assertTrue(client.isConnected());
		// One back press disconnects the client, clears it from the app, marks the app to finish
		// and finishes the activity.
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(client.isConnected());
		assertNull(menu.app.getGamesClient());
		assertTrue(menu.app.isFinishApp());
		assertTrue(menu.isFinishing());
	}
}
