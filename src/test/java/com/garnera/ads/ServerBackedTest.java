/*
 * Runs the menu's games strip, interstitial timing, push registration and purchase search against
 * a local game server, with each test starting the server and resetting the interstitial state
 * first. waitFor drives the main looper until background replies have taken effect, and assertCard
 * compares each built card with the server's own JSON and image files. The checks cover what is
 * shown and stored, which paths the server saw, and on which screen an interstitial appears.
 */
package com.garnera.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnera.base.Constants;
import com.garnera.carogame.GCMIntentService;
import com.garnera.carogame.MenuActivity;
import com.garnera.carogame.R;
import com.garnera.network.HttpJsonClient;
import com.garnera.server.GameServerStandIn;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The server-backed parts against the game server stand-in, reached through the JVM's http proxy.
 * Real graphics, so the pictures of the in-house strip are the stand-in's images.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServerBackedTest {

	/**
	 * Holds the server's data files: allgame.json, adsettings.json and the images named by each
	 * game's image_url.
	 */
	private static final File DATA = new File("stubs/com/garnera/server/data");
	private static final String ALL_GAMES = "https://api.example/mobilead/allgame.php";

	private GameServerStandIn server;

	@Before
	public void setUp() throws Exception {
		// The server starts before each test and stops after it, so the recorded paths and
		// registrations belong to one test.
		server = GameServerStandIn.start();
		// InterStitialAds is one per process; each test is a new start of the app.
		Field instance = InterStitialAds.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		InterStitialAds.screenCount = 0;
		// Closes any ad a previous test left showing, so each test's first check starts from
		// nothing shown.
		InterstitialAd.closeShownAd();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Polls every 10 ms for at most 1000 rounds, about 10 seconds, running main looper tasks each
	 * time so replies posted by background work take effect; the final assert fails the test on
	 * timeout.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** The card shows the game's title, text and picture (centre colour of the stand-in's image). */
	private static void assertCard(ViewGroup card, JSONObject game) throws Exception {
		// A card has its picture in child 0 and its title, then its text, in child 1.
		ViewGroup texts = (ViewGroup) card.getChildAt(1);
		assertEquals(game.getString("title"), ((TextView) texts.getChildAt(0)).getText().toString());
		assertEquals(game.getString("text"), ((TextView) texts.getChildAt(1)).getText().toString());
		ImageView iv = (ImageView) ((ViewGroup) card.getChildAt(0)).getChildAt(0);
		Bitmap shown = ((BitmapDrawable) iv.getDrawable()).getBitmap();
		String image = game.getString("image_url");
		// The served file is found by the last path part of image_url.
		byte[] png = Files.readAllBytes(new File(DATA, image.substring(image.lastIndexOf('/') + 1)).toPath());
		Bitmap served = BitmapFactory.decodeByteArray(png, 0, png.length);
		int a = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
		int b = served.getPixel(served.getWidth() / 2, served.getHeight() / 2);
		// Centre pixels may differ after scaling, so each channel may be off by less than 40; red
		// 200 against 170 passes, but against 150 fails.
		assertTrue(Math.abs(Color.red(a) - Color.red(b)) < 40 && Math.abs(Color.green(a) - Color.green(b)) < 40
				&& Math.abs(Color.blue(a) - Color.blue(b)) < 40);
	}

	@Test
	public void inHouseStripShowsServerGamesThenStoredOnes() throws Exception {
		JSONArray games = new JSONObject(new String(Files.readAllBytes(new File(DATA, "allgame.json").toPath()))).getJSONArray("games");
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		// Signing in starts the fetch of the games list.
		menu.findViewById(R.id.ivLogIn).performClick();
		LinearLayout strip = (LinearLayout) menu.findViewById(R.id.ll_for_both);
		waitFor(() -> strip.getChildCount() == games.length());
		for (int i = 0; i < games.length(); i++)
			assertCard((ViewGroup) strip.getChildAt(i), games.getJSONObject(i));
		// Tapping the first card opens that game's url with ACTION_VIEW.
		strip.getChildAt(0).performClick();
		Intent open = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(games.getJSONObject(0).getString("url"), open.getDataString());

		// Records how many paths were asked so far, so the second menu's requests can be checked
		// on their own.
		int asked = server.getPaths().size();
		MenuActivity again = Robolectric.buildActivity(MenuActivity.class).setup().get();
		LinearLayout stored = (LinearLayout) again.findViewById(R.id.ll_for_both);
		// The second menu shows the stored cards at once, with no waiting.
		assertEquals(games.length(), stored.getChildCount());
		for (int i = 0; i < games.length(); i++)
			assertCard((ViewGroup) stored.getChildAt(i), games.getJSONObject(i));
		// The list is fetched once, over TLS.
		assertFalse(server.getPaths().subList(asked, server.getPaths().size()).contains(ALL_GAMES));
		assertEquals(1, Collections.frequency(server.getPaths(), ALL_GAMES));
	}

	@Test
	public void interstitialTakesServerSettingsAndShowsAtThatCount() throws Exception {
		JSONObject settings = new JSONObject(new String(Files.readAllBytes(new File(DATA, "adsettings.json").toPath())));
		// screen_count is how many screens pass before an interstitial shows.
		int count = settings.getJSONObject("format").getInt("screen_count");
		ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class).setup();
		SharedPreferences ads = controller.get().getSharedPreferences(InterStitialAds.RJSADS.ADS_PROPERTY.name(), 0);
		waitFor(() -> ads.contains(InterStitialAds.RJSADS.SCREEN_COUNT.name()));
		assertEquals(count, ads.getInt(InterStitialAds.RJSADS.SCREEN_COUNT.name(), 0));
		// The vendor share is stored multiplied by ten and truncated, e.g. 0.7 becomes 7.
		assertEquals((int) (settings.getJSONObject("vendors").getDouble("ADMOB") * 10),
				ads.getInt(InterStitialAds.RJSADS.GOOGLE_AD_PERCENTAGE.name(), 0));
		// The menu's start was the first screen; each resume is one more.
		for (int screen = 2; screen < count; screen++) {
			controller.pause().resume();
			// closeShownAd reports whether an ad was showing and closes it.
			assertFalse(InterstitialAd.closeShownAd());
		}
		// The count-th screen shows the ad: with a count of 4, the start is screen 1, the two loop
		// resumes are screens 2 and 3, and this resume is screen 4.
		controller.pause().resume();
		assertTrue(InterstitialAd.closeShownAd());
	}

	@Test
	public void pushRegistrationReachesServer() throws Exception {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		// The menu's start sends a registration service intent, which the test then runs by hand.
		Intent registration = shadowOf(menu).getNextStartedService();
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class, registration).create().get();
		service.onHandleIntent(registration);
		waitFor(() -> !server.getRegistrations().isEmpty());
		// The server received exactly the id carried by the intent.
		assertEquals(Collections.singletonList(registration.getStringExtra("registration_id")), server.getRegistrations());

		// The form body arrives whole with form-special and non-Latin characters in it.
		String name = "Nguyễn Văn A & B+C 100%";
		// A direct post with ampersand, plus, percent and accented characters must arrive
		// unchanged as the second registration.
		HttpJsonClient.getJsonPostResponseFor(false, "http://www.server.example/app/setdevice.php", new JSONObject().put("googlepin", name));
		assertEquals(name, server.getRegistrations().get(1));
	}

	@Test
	public void purchaseSearchAfterSignInLeavesAdsUnpaid() throws Exception {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		// These values are set after the menu is up, so the values checked below come from the
		// sign-in search.
		Constants.IS_PURCHASED_ONE_YEAR_AD = true;
		Constants.IS_PURCHASED_HALF_YEAR_AD = true;
		Constants.AD_PURCHASED_VALIDITY = "unknown";
		menu.findViewById(R.id.ivLogIn).performClick();
		// The answer's expiry date is read last.
		waitFor(() -> "".equals(Constants.AD_PURCHASED_VALIDITY));
		// The search path was requested, and its answer left both purchase flags false.
		assertTrue(server.getPaths().contains("/app/searchadvtransaction.php"));
		assertFalse(Constants.IS_PURCHASED_ONE_YEAR_AD);
		assertFalse(Constants.IS_PURCHASED_HALF_YEAR_AD);
	}
}
