/*
 * Keeps one shared interstitial ad and loads it when the instance is built. showInterstitialAd
 * displays it only after a stored number of screens has passed. The screen threshold and vendor
 * percentage are saved in SharedPreferences and refreshed at most once a day from a remote JSON
 * endpoint on a background thread. getInstance(Context, url, id) sets the static unit id and
 * endpoint that the constructor's load and refresh read. getInstance(Context) sets the
 * MainActivity whose adCompleteListener gets each action, either at once or from onAdClosed after
 * an ad is shown.
 */
package com.garnera.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Base64;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.garnera.carogame.MainActivity;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterStitialAds  extends AdListener {

	/**
	 * Set when an interstitial has loaded and cleared when it closes, so showInterstitialAd shows
	 * an ad only while this is true.
	 */
	public static  boolean loadGoogle = false;
	/**
	 * Counts showInterstitialAd calls since the last shown ad; being static, it is shared across
	 * the process.
	 */
	public static int screenCount = 0;
	/**
	 * Caps automatic reloads after failed loads. It is only ever incremented, so the cap of three
	 * covers the whole process.
	 */
	static int loadGoogleFailedCounter = 0;
  
   /**
    * Gets adCompleteListener calls; only getInstance(Context) sets it.
    */
   private static MainActivity mBase = null;
	
	private static String GOOGLE_InterstialAddId = "";
	private static String AdUrl = "";
	/**
	 * Action from the latest showInterstitialAd call, passed back when the shown ad closes.
	 */
	String Action = "";

	private Context context = null;
	public SharedPreferences usersettings;
	private InterstitialAd interstitialGoogleAd = null;
	private StringBuilder sb = null;

	/**
	 * In-memory defaults that the getters fall back on while preferences hold no value.
	 */
	private int __GoogleAdPercentage = 10;
	private int __ScreenCount = 5;
	private boolean __IS_AD_PURCHASED = false;
	private long __lastUpdateTime = 0;


	/**
	 * The enum names serve as the preferences file name and the keys.
	 */
	public enum RJSADS 
	{
		ADS_PROPERTY, GOOGLE_AD_PERCENTAGE, SCREEN_COUNT, LAST_UPDATE_TIME;
	}

	public InterStitialAds(Context c) 
	{
		this.context = c;
		usersettings = this.context.getSharedPreferences(RJSADS.ADS_PROPERTY.name(), Context.MODE_PRIVATE);

		init_interstitial();
		long lastUpdateTime = getLastUpdateTime();

		// 1000 * 3600 * 24 is 86,400,000 ms, one day. On first run the stored time defaults to 0,
		// so the refresh runs. The time is saved before the request, so a failed refresh still
		// waits a full day.
		if (System.currentTimeMillis() - lastUpdateTime >= 1000 * 3600 * 24) 
		{
			setLastUpdateTime();
			updateAdDisplayControl();
		}

	}

	private void init_interstitial() 
	{
		load_InterStitialAds(context);
	}

	public void load_InterStitialAds(Context c) 
	{
		loadGoogleAd(c);
	}

	public static int randInt(int min, int max) 
	{
		Random rand = new Random();
		// nextInt is normally exclusive of the top value,
		// so add 1 to make it inclusive
		return rand.nextInt((max - min) + 1) + min;
	}

	/**
	 * Replaces the InterstitialAd with a new one for the current unit id and starts loading it;
	 * results go to MyCustomGoogleAdListner.
	 */
	private void loadGoogleAd(Context c) 
	{
		
		interstitialGoogleAd = new InterstitialAd(c);
		interstitialGoogleAd.setAdUnitId(GOOGLE_InterstialAddId);
        
        
		interstitialGoogleAd.setAdListener(new MyCustomGoogleAdListner(c));
		 
		AdRequest.Builder adRequest = new AdRequest.Builder();

       
		interstitialGoogleAd.loadAd(adRequest.build());
	}

	// Update ad display
	private void updateAdDisplayControl() 
	{
		// Runs on its own thread because getJsonPostResponseFor blocks on network I/O.
		new Thread() {
			public void run() {
				try {
					JSONObject data = new JSONObject();
					data.put("action", "adsdisplay");
					data.put("app", context.getPackageName());
					data.put("dev", "AP");
					// If the version lookup fails, ver is left out and the request still goes out.
					try {
						data.put("ver", context.getPackageManager()
								.getPackageInfo(context.getPackageName(), 0).versionName);
					} catch (PackageManager.NameNotFoundException e) 
					{
					}
					JSONArray vendors = new JSONArray();
		 			vendors.put("AMAZONAD");
		 			vendors.put("ADMOB");
		 			data.put("vendors", vendors);
					byte counter = 0;
					// retry in case of failure
					JSONObject jsonresponse;

					// Up to three tries, stopping at the first non-null reply; null covers
					// network, HTTP and parse failures.
					do {
						// The payload goes both URL-encoded in the query string and again in the
						// POST body.
						String server_url = AdUrl + "?json=" + Uri.encode(data.toString());
						jsonresponse = getJsonPostResponseFor(false,
								server_url, data);
						counter++;
					} while (counter < 3 && jsonresponse == null);

					// Any reply whose check field is not Success leaves the stored settings as
					// they were.
					if (jsonresponse != null
							&& jsonresponse.optString("check")
									.equalsIgnoreCase("Success")) 
					{
						JSONObject format = jsonresponse.getJSONObject("format");
						int screen_count = format.getInt("screen_count");
						JSONObject vendorShares = jsonresponse.getJSONObject("vendors");
						// Shares are fractions scaled to tenths, e.g. 0.7 and 0.3 give 7 and 3. If
						// they don't total 10 (0.65 and 0.35 truncate to 6 and 3), the Google
						// share becomes 10.
						int google_percentage = (int) (vendorShares.getDouble("ADMOB") * 10);
						int amazon_percentage = (int) (vendorShares.getDouble("AMAZONAD") * 10);
						
						if (google_percentage + amazon_percentage != 10) 
						{
							google_percentage = 10;
						}

						setGooglePercentage(google_percentage);
						setScreenCount(screen_count);
					}

				} catch (JSONException e) 
				{
                     // A missing key or object in the reply throws JSONException and stores
                     // fallbacks of 10 and a screen count of 8.
                     int google_percentage = 10;
					setGooglePercentage(google_percentage);
					int screen_count = 8;
					setScreenCount(screen_count);
				} 
					
				

			}
		}.start();
	}

	/**
	 * Posts json=<payload> as a form body, gzipped and Base64-encoded when asked, and parses the
	 * reply as a JSONObject. Returns null on a non-200 status, an empty body or any exception.
	 */
	private JSONObject getJsonPostResponseFor(boolean isCompressed,
			String urlstr, JSONObject jdata) 
	{
		
		
		HttpURLConnection con = null;
		JSONObject json = null;
		InputStream is = null;
		try {
			String jsonText = jdata.toString();
			String postBody = "json=" + (isCompressed?compress(jsonText):jsonText);
			URL url = new URL(urlstr);

			con = (HttpURLConnection) url.openConnection();
			con.setReadTimeout(20000 /* milliseconds */);
			con.setConnectTimeout(20000 /* milliseconds */);
			// Because gzip is accepted, the Content-Encoding header is checked below to choose the
			// stream.
			con.setRequestProperty ("Accept-Encoding", "gzip" ) ;
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			// String length equals the byte count here, since writeBytes writes one byte per char.
			con.setRequestProperty("Content-Length",
					Integer.toString(postBody.length()));
			con.setRequestProperty("Content-Language", "en-US");
			con.setDoInput(true);
			con.setUseCaches(false);
			con.setDoOutput(true);

			DataOutputStream wr = new DataOutputStream(con.getOutputStream());
			wr.writeBytes(postBody);
			wr.flush();
			wr.close();
			con.connect();
			
			if (con.getResponseCode() == HttpURLConnection.HTTP_OK) 
			{
				if ( con.getHeaderField ( "Content-Encoding") != null
	                        && con.getHeaderField ( "Content-Encoding").equalsIgnoreCase ("gzip")) 
				{
	                  is = new GZIPInputStream(con.getInputStream()) ;
				} 
				else 
				{
					is = con.getInputStream();
				}
				
				
			
					if (is != null) 
					{

						String result = convertStreamToString(is);
						
						is.close();
						// If no data, or empty data, do not use the String.
						if (result != null && result.length() > 0) 
						{
							json =  new JSONObject(result);
						}

					
				}
			}
			con.disconnect();

		} catch (Exception e) {
			json = null;
		}
		return json;

	}

	/**
	 * Reads the stream line by line into sb, adding a newline after each line, then closes it. On
	 * a read error it returns what was read so far.
	 */
	private String convertStreamToString(InputStream is) 
	{
		if (sb != null) 
		{
			sb = null;
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(is),
				4096);
		sb = new StringBuilder();
		String line = null;
		try 
		{
			while ((line = reader.readLine()) != null)
				sb.append(line + "\n");
		} catch (IOException e) 
		{

		} finally 
		{
			try 
			{
				is.close();
			} catch (IOException e) 
			{
			}
		}
		return sb.toString();
	}

	
	
	/**
	 * Gzips the bytes of the string in the platform default charset and returns them
	 * Base64-encoded; null or empty input comes back unchanged.
	 */
	public String compress(String str) throws IOException 
	{
		if (str == null || str.length() == 0) 
		{
			return str;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		gzip.write(str.getBytes());
		gzip.close();
		return new String(Base64.encode(out.toByteArray(),
				Base64.DEFAULT));
	}
	
	

	/**
	 * The setters update the field and commit to preferences at once; the refresh thread calls
	 * them.
	 */
	public void setGooglePercentage(int googlePercentage) 
	{
		__GoogleAdPercentage = googlePercentage;
		SharedPreferences.Editor usersettingseditor = usersettings.edit();
		usersettingseditor.putInt(RJSADS.GOOGLE_AD_PERCENTAGE.name(),__GoogleAdPercentage);
		usersettingseditor.commit();
	}

	/**
	 * The getters read preferences, falling back to the field, so before any refresh they return
	 * 10 and 5.
	 */
	public int getGooglePercentage() 
	{
		__GoogleAdPercentage = usersettings.getInt( RJSADS.GOOGLE_AD_PERCENTAGE.name(), __GoogleAdPercentage);
		return __GoogleAdPercentage;
	}

	public void setScreenCount(int screen_count) 
	{
		__ScreenCount = screen_count;
		SharedPreferences.Editor usersettingseditor = usersettings.edit();
		usersettingseditor.putInt(RJSADS.SCREEN_COUNT.name(), __ScreenCount);
		usersettingseditor.commit();

	}

	public int getScreenCount() 
	{
		__ScreenCount = usersettings.getInt(RJSADS.SCREEN_COUNT.name(), __ScreenCount);
		return __ScreenCount;
	}


	public void setLastUpdateTime() 
	{
		__lastUpdateTime = System.currentTimeMillis();
		SharedPreferences.Editor usersettingseditor = usersettings.edit();
		usersettingseditor.putLong(RJSADS.LAST_UPDATE_TIME.name(),
				__lastUpdateTime);
		usersettingseditor.commit();
	}

	public long getLastUpdateTime() 
	{
		__lastUpdateTime = usersettings.getLong(RJSADS.LAST_UPDATE_TIME.name(), __lastUpdateTime);
		return __lastUpdateTime;
	}

	/**
	 * E.g. with a threshold of 5, calls 1–4 report completion at once and call 5 shows a loaded
	 * ad, resetting the count. If no ad is ready, the count is kept, so the next call tries again.
	 */
	public void showInterstitialAd(String action) 
	{
		Action = action;
		screenCount++;
       if(screenCount >= getScreenCount())
       {
    	   System.out.println("here: " + getScreenCount());
    	   
    	   if (loadGoogle) 
   		{
   			if (interstitialGoogleAd != null) 
   			{
   				screenCount = 0;
   				interstitialGoogleAd.show();
   			} 
   			else 
   			{
   				mBase.adCompleteListener(action);
   			}
   		}
   		else
   		{
   			mBase.adCompleteListener(action);
   		} 
       }
       else
       {
    	   mBase.adCompleteListener(action);
       }
        
	}
	
	
	
     /**
      * Overwrites the static unit id and endpoint on every call, though the instance itself is
      * built only once; later loads use the latest id.
      */
     public static synchronized InterStitialAds getInstance(Context con,String adUrlTest,String googleAdId)
      {
     	GOOGLE_InterstialAddId = googleAdId;
     	AdUrl = adUrlTest;
            if(instance == null)
            {
            	instance = new InterStitialAds(con);
            }
            return instance;
       }
     
     public static synchronized InterStitialAds getInstance(Context con)
     {
    	 // The context is cast to MainActivity, so any other context throws ClassCastException.
    	 mBase = (MainActivity)con;
           if(instance == null)
           {
        	   instance = new InterStitialAds(con);
           }
           return instance;
      }
    
	private static InterStitialAds  instance = null;
	
	
	private class MyCustomGoogleAdListner extends AdListener 
	{
		Context con = null;
		public MyCustomGoogleAdListner(Context c) 
		{
			con = c;
		}

		public void onAdLoaded() {
			loadGoogle = true;
			super.onAdLoaded();
		}

		public void onAdFailedToLoad(int errorCode) 
		{
			// After three failures in total, no further load is started.
			if(loadGoogleFailedCounter < 3)
			{
			    loadGoogleFailedCounter++;
				loadGoogle = false;
				loadGoogleAd(con);
			}
			
		}

		/**
		 * Clears the ready flag and starts loading the next ad before reporting completion for the
		 * action that led to the show.
		 */
		public void onAdClosed() 
		{
			super.onAdClosed();
			loadGoogle = false;
			loadGoogleAd(context);
			mBase.adCompleteListener(Action);
		}

		public void onAdLeftApplication() {
			super.onAdLeftApplication();
		}

		public void onAdOpened() {
			super.onAdOpened();
		}
	}
	
	
}
