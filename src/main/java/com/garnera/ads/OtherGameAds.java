/*
 * Builds a panel of cards advertising other games, each card showing an icon, a title and a
 * description, and opening the entry's url with ACTION_VIEW when tapped. addView inflates the
 * panel hidden. If the fetch time stored in the default SharedPreferences is at least a day old or
 * absent, RequestTask posts a JSON request; its callback stores each game under indexed keys and
 * starts one LoadImage per image URL, which downloads and saves the icon and appends a card.
 * Otherwise the cards are rebuilt from the stored keys and saved image files. Sizes scale from a
 * 320x480 reference screen, and gameIndex and hSize are shared between the cached loop and the
 * LoadImage callbacks.
 */
package com.garnera.ads;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnera.carogame.MenuActivity;
import com.garnera.carogame.R;
import com.garnera.network.HttpJsonClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherGameAds {

	/**
	 * Static and set in addView; RequestTask and LoadImage read it for the request body and the
	 * image folder, so addView must run before either task.
	 */
	public static String PACKAGE_NAME = null;
	public static String versionName = null;

	private MenuActivity mMenuActivity = null;

	/**
	 * Written by the loop in RequestTask.onPostExecute; each pair is handed to a LoadImage right
	 * away, so afterwards these hold only the last pair.
	 */
	String key, value;
	String allGamesUrl = "https://api.example/mobilead/allgame.php";

	/**
	 * Appended in response order; LoadImage.onPostExecute reads them by gameIndex.
	 */
	ArrayList<String> gamesTitle = new ArrayList<String>();
	ArrayList<String> gamesText = new ArrayList<String>();
	/**
	 * Keyed by image URL in insertion order; a repeated image URL overwrites the earlier link, so
	 * its size (hSize) can be smaller than the number of games.
	 */
	LinkedHashMap<String, String> hashmapForImgGPUrl = new LinkedHashMap<String, String>();
	HashMap<String, String> hashmapForTitleText = new HashMap<String, String>();
	LinearLayout lLBoth;
	RelativeLayout rl_main;
	TextView tView;
	/**
	 * gameIndex is the loop counter in the cached path and the position of the next card in
	 * LoadImage; hSize is the count of distinct image URLs.
	 */
	int gameIndex = 0, hSize;
	View rowView;
	Context menuActivity;

	public static String actionValue = "allgames", platform = "AP";

	public OtherGameAds(MenuActivity baseObj) {

		mMenuActivity = baseObj;
		menuActivity = baseObj;
	}

	/**
	 * Returns the panel at once; in the fetch path the cards are added later on the UI thread as
	 * each image task finishes.
	 */
	public View addView() {

		rowView = View.inflate(mMenuActivity, R.layout.other_game_ads, null);
		rowView.setVisibility(View.GONE);
		lLBoth = (LinearLayout) rowView.findViewById(R.id.ll_for_both);
		rl_main = (RelativeLayout) rowView.findViewById(R.id.rl_main);
		tView = (TextView) rowView.findViewById(R.id.textView_games_title);

		/* As per the pixel value */
		tView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextRatio(10));
		tView.setPadding(20, 10, 5, 0);
		PACKAGE_NAME = menuActivity.getPackageName();
		versionName = "";
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(menuActivity);
		long lastUpdateTime = preferences.getLong("lastUpdateTime", 0);
		// 1000*60*60*24 is 86,400,000 ms, one day, and fits in an int. With the default of 0 the
		// difference is the current time, so a first run always fetches.
		if (System.currentTimeMillis() - lastUpdateTime >= 1000 * 60 * 60 * 24) {
			new RequestTask().execute(allGamesUrl);
		} else {
			// The default of -1 skips the loop when nothing was stored, yet the panel is still
			// made visible, with no cards.
			int dataSize = preferences.getInt("hmapsize", -1);

			for (gameIndex = 0; gameIndex < dataSize; gameIndex++) {
				final String gTitle = preferences.getString("title" + gameIndex, "");
				final String gDesc = preferences.getString("desc" + gameIndex, "");
				final String gImage = preferences.getString("gamesImage" + gameIndex, "");
				final String gpURL = preferences.getString("gPlayURL" + gameIndex, "");

				// The stored name is resolved inside the app's external files folder; isInsideDir
				// refuses names such as "../x.jpg" that resolve outside it. A missing file throws
				// FileNotFoundException, which is caught, leaving bit null.
				String root = Environment.getExternalStorageDirectory().toString();
				File myDir = new File(root + "/Android/data/" + PACKAGE_NAME + "/files");
				File f = new File(myDir, gImage);
				Bitmap bit = null;
				try {
					if (isInsideDir(myDir, f)) {
						FileInputStream in = new FileInputStream(f);
						bit = BitmapFactory.decodeStream(in);
						in.close();
					}
				} catch (IOException e) {

					e.printStackTrace();
				}
				// Each card is a horizontal row: icon column weight 1 and text column weight 2, so
				// the icon gets one third of the width.
				lLBoth.setPadding(2, 5, 2, 10);
				LinearLayout lLayout4Card = new LinearLayout(menuActivity);
				LinearLayout.LayoutParams lLayoutParam4Card = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lLayoutParam4Card.setMargins(13, 0, 3, 3);
				lLayout4Card.setLayoutParams(lLayoutParam4Card);
				lLayout4Card.setBackgroundResource(R.drawable.shadow_border);
				lLBoth.addView(lLayout4Card);
				// Runs exactly once, for z equal to gameIndex.
				for (int z = gameIndex; z < gameIndex + 1; z++) {
					final LinearLayout lLayout1 = new LinearLayout(menuActivity);
					final LinearLayout lLayout2 = new LinearLayout(menuActivity);

					LinearLayout.LayoutParams lLayoutParam1 = new LinearLayout.LayoutParams(0,
							LinearLayout.LayoutParams.FILL_PARENT);
					lLayoutParam1.weight = 1f;
					lLayout1.setLayoutParams(lLayoutParam1);
					LinearLayout.LayoutParams lLayoutParam2 = new LinearLayout.LayoutParams(0,
							LinearLayout.LayoutParams.FILL_PARENT);
					lLayoutParam2.weight = 2f;
					lLayout2.setLayoutParams(lLayoutParam2);

					lLayout4Card.addView(lLayout1);
					lLayout4Card.addView(lLayout2);

					lLayout1.setGravity(Gravity.CENTER);
					lLayout2.setGravity(Gravity.CENTER);
					lLayout2.setOrientation(LinearLayout.VERTICAL);

					ImageView iv = new ImageView(menuActivity);
					LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams(
							getHorizontalRatio(50), getHorizontalRatio(50));
					iv.setLayoutParams(imageParam);
					lLayout1.addView(iv);
					// gpURL is a final local captured per iteration, so each card opens its own
					// link.
					lLayout4Card.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(gpURL));
							menuActivity.startActivity(intent);
						}
					});

					// A null bitmap leaves the ImageView empty.
					iv.setImageBitmap(bit);

					for (int k = gameIndex; k < gameIndex + 1; k++) {
						TextView tv1 = new TextView(menuActivity);
						final TextView tv2 = new TextView(menuActivity);

						LinearLayout.LayoutParams tvParam = new LinearLayout.LayoutParams(
								getHorizontalRatio(125), 0);
						tvParam.weight = 1;
						tv1.setLayoutParams(tvParam);

						LinearLayout.LayoutParams tvParam2 = new LinearLayout.LayoutParams(
								getHorizontalRatio(125), 0);
						tvParam2.weight = 3;
						tv2.setLayoutParams(tvParam2);

						tv1.setText(gTitle);
						tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextRatio(8));
						tv1.setPadding(10, 0, 10, 0);
						tv1.setTextColor(Color.parseColor("#404040"));
						tv2.setText(gDesc);
						tv2.setPadding(10, 0, 10, 0);
						tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextRatio(7));
						tv2.setSingleLine(false);
						tv2.setEllipsize(TextUtils.TruncateAt.END);
						// The description is held to four lines, cut with an ellipsis at the end.
						tv2.setLines(4);
						tv2.setTextColor(Color.parseColor("#afafaf"));
						lLayout2.addView(tv1);
						lLayout2.addView(tv2);
					}
				}

			}
			// Only the cached path shows the panel here; the fetch path shows it in
			// LoadImage.onPostExecute.
			rowView.setVisibility(View.VISIBLE);
		}

		return rowView;
	}

	/**
	 * Sends the ad request off the UI thread and, on the UI thread, stores the results and starts
	 * the image downloads.
	 */
	private class RequestTask extends AsyncTask<String, String, String> {

		JSONObject responseJson;

		@Override
		protected String doInBackground(String... uri) {

			String url = uri[0];

			final boolean IS_COMPRESSED = false;
			JSONObject jObj = new JSONObject();
			try {
				jObj.put("action", actionValue);
				jObj.put("pckg_nme", PACKAGE_NAME);
				jObj.put("pltfrm", platform);
				jObj.put("ver", versionName);

			} catch (JSONException e) {

				e.printStackTrace();
			}
			// The result is kept in a field for onPostExecute; the returned String is always null
			// and unused.
			responseJson = HttpJsonClient.getJsonPostResponseFor(IS_COMPRESSED, url, jObj);

			return null;

		}

		@Override
		protected void onProgressUpdate(String... values) {

		}

		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);

			/* json array */
			try {

				// A null or malformed response throws into the catch-all below; if that happens
				// before the first commit, no card is shown and lastUpdateTime is unchanged, so
				// the next addView fetches again.
				JSONArray gamesArray = responseJson.getJSONArray("games");
				for (int i = 0; i < gamesArray.length(); i++) {
					JSONObject obj = gamesArray.getJSONObject(i);
					String title = obj.getString("title");
					String text = obj.getString("text");
					String image = obj.getString("image_url");
					String gPlayURL = obj.getString("url");
					gamesTitle.add(title);
					gamesText.add(text);

					hashmapForImgGPUrl.put(image, gPlayURL);
					hashmapForTitleText.put(title, text);
					String[] bits;

					String imageFileName;
					if (image.contains("%20")) {

						bits = image.split("%20");
						imageFileName = bits[bits.length - 1];
					} else {

						bits = image.split("/");
						imageFileName = bits[bits.length - 1];
					}

					// hSize counts distinct image URLs so far and is stored as hmapsize, which the
					// cached loop uses as its upper bound over the indexed keys.
					hSize = hashmapForImgGPUrl.size();

					SharedPreferences app_pref = PreferenceManager
							.getDefaultSharedPreferences(menuActivity);
					SharedPreferences.Editor editor = app_pref.edit();
					editor.putString("title" + i, title);
					editor.putString("desc" + i, text);
					editor.putString("gamesImage" + i, imageFileName);
					editor.putString("gPlayURL" + i, gPlayURL);
					// Each entry commits its own batch, rewriting the timestamp and count every
					// time.
					editor.putLong("lastUpdateTime", System.currentTimeMillis());
					editor.putInt("hmapsize", hSize);
					editor.commit();

				}

				Set<String> keys = hashmapForImgGPUrl.keySet();
				Iterator<String> itr = keys.iterator();
				// One LoadImage starts per distinct image URL, in insertion order; cards are
				// appended in the order their onPostExecute calls run.
				while (itr.hasNext()) {
					key = itr.next();
					value = hashmapForImgGPUrl.get(key);
					new LoadImage().execute(key, value);

				}

			} catch (Exception e) {

			}
		}
	}

	/**
	 * Downloads one icon, saves it under the name RequestTask stored, and appends its card on the
	 * UI thread.
	 */
	private class LoadImage extends AsyncTask<String, String, Bitmap> {

		String gPlayURL;
		Bitmap bitmap;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(String... args) {

			// args[0] is the image URL and args[1] the link the card opens.
			gPlayURL = args[1];
			String root = Environment.getExternalStorageDirectory().toString();
			File myDir = new File(root + "/Android/data/" + PACKAGE_NAME + "/files");
			// Creates the folder if it is missing; the return value is not checked.
			myDir.mkdirs();
			String imageFileName;
			File file;
			String[] bits;
			if (args[0].contains("%20")) {
				bits = args[0].split("%20");
				imageFileName = bits[bits.length - 1];
				file = new File(myDir, imageFileName);
			} else {
				bits = args[0].split("/");
				imageFileName = bits[bits.length - 1];
				file = new File(myDir, imageFileName);
			}
			try {
				// If decoding yields null, bitmap.compress throws a NullPointerException, which is
				// caught, so null is returned and no file is written.
				InputStream in = (InputStream) new URL(args[0]).getContent();
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
				if (isInsideDir(myDir, file)) {
					OutputStream fOut = new FileOutputStream(file);
					// Saved as JPEG at quality 85 whatever extension the file name carries.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fOut);
					fOut.flush();
					fOut.close();
				}
			} catch (Exception e) {

				e.printStackTrace();
			}

			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap image) {
			// Builds the same card layout as the cached path in addView.
			lLBoth.setPadding(2, 5, 2, 10);
			LinearLayout lLayout4Card = new LinearLayout(menuActivity);
			LinearLayout.LayoutParams lLayoutParam4Card = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lLayoutParam4Card.setMargins(13, 0, 3, 3);
			lLayout4Card.setLayoutParams(lLayoutParam4Card);
			lLayout4Card.setBackgroundResource(R.drawable.shadow_border);
			lLBoth.addView(lLayout4Card);
			for (int z = 0; z < 1; z++) {
				final LinearLayout lLayout1 = new LinearLayout(menuActivity);
				final LinearLayout lLayout2 = new LinearLayout(menuActivity);

				LinearLayout.LayoutParams lLayoutParam1 = new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.FILL_PARENT);
				lLayoutParam1.weight = 1f;
				lLayout1.setLayoutParams(lLayoutParam1);
				LinearLayout.LayoutParams lLayoutParam2 = new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.FILL_PARENT);
				lLayoutParam2.weight = 2f;
				lLayout2.setLayoutParams(lLayoutParam2);

				lLayout4Card.addView(lLayout1);
				lLayout4Card.addView(lLayout2);

				lLayout1.setGravity(Gravity.CENTER);
				lLayout2.setGravity(Gravity.CENTER);
				lLayout2.setOrientation(LinearLayout.VERTICAL);

				ImageView iv = new ImageView(menuActivity);
				LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams(
						getHorizontalRatio(50), getHorizontalRatio(50));
				iv.setLayoutParams(imageParam);
				lLayout1.addView(iv);
				lLayout4Card.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(gPlayURL));
						menuActivity.startActivity(intent);
					}
				});

				if (image != null)
					iv.setImageBitmap(image);
				
				// The title and description come from position gameIndex, which advances once per
				// finished card, not from the entry of this image.
				for (int k = gameIndex; k < gameIndex + 1; k++) {
					TextView tv1 = new TextView(menuActivity);
					final TextView tv2 = new TextView(menuActivity);

					LinearLayout.LayoutParams tvParam = new LinearLayout.LayoutParams(
							getHorizontalRatio(125), 0);
					tvParam.weight = 1;
					tv1.setLayoutParams(tvParam);

					LinearLayout.LayoutParams tvParam2 = new LinearLayout.LayoutParams(
							getHorizontalRatio(125), 0);
					tvParam2.weight = 3;
					tv2.setLayoutParams(tvParam2);

					tv1.setText(gamesTitle.get(gameIndex));
					tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextRatio(8));
					tv1.setPadding(10, 0, 10, 0);
					tv1.setTextColor(Color.parseColor("#404040"));
					tv2.setText(gamesText.get(gameIndex));
					tv2.setPadding(10, 0, 10, 0);
					tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextRatio(7));
					tv2.setSingleLine(false);
					tv2.setEllipsize(TextUtils.TruncateAt.END);
					tv2.setLines(4);
					tv2.setTextColor(Color.parseColor("#afafaf"));
					lLayout2.addView(tv1);
					lLayout2.addView(tv2);
				}
				// Wraps to zero at hSize. For example, with hSize 3 the cards read positions 0, 1,
				// 2, then 0 again.
				gameIndex++;
				if (gameIndex == hSize)
					gameIndex = 0;
			}
			rowView.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Canonical paths resolve ".." and symbolic links; the trailing separator keeps a sibling such
	 * as ".../files2/x" from matching ".../files". Any IOException counts as outside.
	 */
	private static boolean isInsideDir(File dir, File f) {
		try {
			String base = dir.getCanonicalPath() + File.separator;
			return f.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Function to calculate the width and height of the views based on device
	 */
	public int getVerticalRatio(int pt) {
		// Scales pt against a 480-pixel reference height: pt 10 on a 1920-pixel-high screen gives
		// (10/480)*1920 = 40. The cast truncates, and a result of 0 becomes 1.
		DisplayMetrics metrics = menuActivity.getResources().getDisplayMetrics();
		int height = metrics.heightPixels;
		/* 480 is taken as standard size */
		int ptm = (int) ((pt / 480.0) * height);
		if (ptm == 0) {
			ptm = 1;
		}
		return ptm;
	}

	/**
	 * Scales pt against a 320-pixel reference width: pt 50 on a 1080-pixel-wide screen gives
	 * 168.75, truncated to 168. A result of 0 becomes 1.
	 */
	public int getHorizontalRatio(int pt) {
		DisplayMetrics metrics = menuActivity.getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		/* 320 is taken as standard size */
		int ptm = (int) ((pt / 320.0) * width);
		if (ptm == 0) {
			ptm = 1;
		}
		return ptm;
	}

	/**
	 * Same scaling as getHorizontalRatio but kept as a float for pixel text sizes: pt 10 on a
	 * 1080-pixel-wide screen gives 33.75 px.
	 */
	public float getTextRatio(int pt) {
		DisplayMetrics metrics = menuActivity.getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		/* 320 is taken as standard size */
		float ptm = (float) ((pt / 320.0) * width);
		if (ptm == 0.0) {
			ptm = 1;
		}

		return ptm;
	}

}
