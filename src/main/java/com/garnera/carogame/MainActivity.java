/*
 * Base activity for the game's screens: it sets up app-wide state once per run, handles ad-removal
 * purchases, sends analytics and multiplayer messages, and offers shared UI helpers. onStart
 * checks the ApplicationStorage init flag and, the first time, builds the Google models and
 * billing, gets or sends the push registration id, and stores the screen size in Constants. On
 * every start it clears notifications, rebinds billing to this activity and then calls init().
 * Purchase and lookup work runs on background threads and reaches the UI only through showLoading,
 * removeLoading and showMessageInfo, which post to the UI thread. Purchase state and sizes live in
 * static Constants fields that other code reads; init, cleanup, blockAd, loadGameBoardFRomMain and
 * handleKeys are empty hooks here.
 */
package com.garnera.carogame;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.crashlytics.android.Crashlytics;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Participant;
import com.garnera.ads.GenerateAds;
import com.garnera.ads.InterStitialAds;
import com.garnera.base.Constants;
import com.garnera.base.ScreenListener;
import com.garnera.models.AppBillingAPI3;
import com.garnera.models.GoogleAchievements;
import com.garnera.models.GoogleCloud;
import com.garnera.models.GoogleaLeaderboard;
import com.garnera.models.NetworkStatus;
import com.garnera.models.RobotOptions;
import com.garnera.models.TextFont;
import com.garnera.network.HttpJsonClient;
import com.garnera.part.CustomDialog;
import com.garnera.part.LoadingDialog;
import com.garnera.part.MenuItemAdapter;
import com.garnera.part.ReviewReminderDialog;
import com.garnera.part.ScrollDownTipAction;
import com.garnera.part.StartNewGameDialog;
import com.garnera.support.ApplicationSettings;
import com.garnera.support.ApplicationStorage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import org.json.JSONObject;

public class MainActivity extends Activity implements View.OnClickListener,ScreenListener,AppBillingAPI3.OnPurchaseCompleteListener{
	/**
	 * At most one loading dialog exists: showLoading creates it only while this is null, and
	 * closeLoading dismisses it and sets it back to null, so repeated showLoading calls never
	 * stack dialogs.
	 */
	private LoadingDialog mLoading=null;
	public Intent nextPage=null;
	public ApplicationStorage app=null;
	public  ApplicationSettings mSettings=null;
	public GenerateAds mGenerateAds=null;
	/**
	 * When true, dispatchTouchEvent consumes every touch without passing it on; onDestroy sets it
	 * first so no input reaches views during teardown.
	 */
	private boolean mDisplayBlocked=false;
	private InputMethodManager imm=null;
	private CustomDialog mCustomDialog=null;
	/**
	 * Guards the "continue" answer in loadExistingRobotGameDialog so the board loads only once per
	 * dialog; onDismiss sets it back to true.
	 */
	public boolean isQuickPlayFlag=true;
	public StartNewGameDialog mStartNewGameDialog=null;
	public boolean isClickOnDialog=false;
	public Vector<String> items_P=null,items_G=null,items_L=null;
	public AlertDialog.Builder mBuilder = null;
	public AlertDialog mMenu = null;
	private NetworkStatus mNetworkStatus=null;
	private ReviewReminderDialog mReviewReminderDialog=null;
	private Vector<String> items_Ads = null;
	public boolean isAdvPurchaseClicked = false;
	public ScrollDownTipAction mScrollDownTipAction = null,mScrollDownTipAction_tab = null;

	//////ads
		static 	InterStitialAds interAd=null;
		
	protected void onStart() {
		super.onStart();
		// The application object holds the settings and models that all activities share, so this
		// cast needs ApplicationStorage as the application class.
		app=(ApplicationStorage)getApplicationContext();
		mSettings=app.getApplicationSettings();

		// Settings can be null here because onDestroy sets them to null when the app finishes, so
		// a later start rebuilds them.
		if(mSettings==null){
				mSettings=new ApplicationSettings(this);
				app.setApplicationSettings(mSettings);
		}
		
		// The init flag is set only at the end of this block, so the one-time setup runs again
		// only if the flag is later cleared.
		if(!app.isinittask()){
			app.onCreate();
			Constants.APPLICATION_NAME=getResources().getString(R.string.word_game_live);
			
				app.setGoogleAchievements(new GoogleAchievements(this));
				app.setGoogleaLeaderboard(new GoogleaLeaderboard(this));
				app.setGoogleCloud(new GoogleCloud(this));
				app.setAppBilling(new AppBillingAPI3(this));
				// A stored but empty id counts as missing: registration starts, and
				// connectToServer is reached only when a saved id already exists.
				Constants.REG_ID=mSettings.getGCMRegId();
				if(Constants.REG_ID==null || Constants.REG_ID.isEmpty()){
					// Get GCM registration id
					GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
				} else {
					connectToServer();
				}
	  		
			// Called for its side effect of filling Constants.APP_VERSION_NAME; the returned
			// string is dropped.
			getAppVersion(); 
		 
			DisplayMetrics dm = new DisplayMetrics();
		 
			WindowManager w = ((WindowManager) getSystemService(Context.WINDOW_SERVICE));
		 
			w.getDefaultDisplay().getMetrics(dm);
		 
			// These pixel sizes are the base for getVerticalRatio, getHorizontalRatio and
			// getTextRatio.
			Constants.DEVICE_SCREEN_WIDTH=dm.widthPixels;
		 
			Constants.DEVICE_SCREEN_HEIGHT=dm.heightPixels;
			 
			app.setTextFont(new TextFont(this));
			Constants.IS_CLICK_ON_REMATCH=false;	
			app.setinittask(true);
		}
		
		// Runs on every start, outside the one-time block, so purchase callbacks reach whichever
		// activity is currently visible.
		cancelNotification(this);
		Constants.ISDIALOG_FROM_QUICK_GAMESTART=false;
		app.getAppBilling().updateActivity(this);
		app.getAppBilling().setOnPurchaseCompleteListener(this);
		
		interAd = InterStitialAds.getInstance(this,"http://www.adnetwork.example/index.php","YOUR_ADMOB_AD_UNIT_ID");
		// init() comes last so it runs with billing, its listener and the interstitial ad already
		// in place.
		init();
	}
	/**
	 * Posts the stored registration id under the key "googlepin"; the server response is discarded
	 * and any exception is logged through handleException.
	 */
	private void connectToServer() {
		JSONObject data = new JSONObject();
		try {
			data.put("googlepin", Constants.REG_ID);
			String url="http://www.boardapp.example/app/setdevice.php";
			HttpJsonClient.getJsonPostResponseFor(false, url, data);
		} catch (Exception e) {
			handleException(e);
		}
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// When blocked, returns mDisplayBlocked, which is true, so the event counts as handled but
		// no view ever receives it.
		return (!mDisplayBlocked ? super.dispatchTouchEvent(ev)
				: mDisplayBlocked);

	}
	public String getDeviceID() {

		// When ANDROID_ID is null the fallback is "AP" plus the current milliseconds, so that id
		// changes between calls.
		String android_id = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);

		if (android_id == null) {
			android_id = "AP" + System.currentTimeMillis();
		}
		return android_id;
	}
	/*
	 * Returns true for the Google market build when the SDK level is at least 8.
	 */
	 
	public boolean isPermissionSupport() {
		String market="GOOGLE";
		if("GOOGLE".equalsIgnoreCase(market)){
		
			if(Integer.parseInt(Build.VERSION.SDK)>=Build.VERSION_CODES.FROYO){
				return true;
			}else{
				return false;
			}
		}else {
			return false;
		}
		
	}

	/**
	 * Stores the version name in Constants as well as returning it; any lookup failure gives "0".
	 */
	public String getAppVersion() { 
		try { 
			Constants.APP_VERSION_NAME = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName; 
		} catch (Exception e) { 
			Constants.APP_VERSION_NAME = "0"; 
		} 
	
		return Constants.APP_VERSION_NAME; 
	
	}
	
	//BILLING M
	public void showAdBuyDialog(boolean forAdOverlay){
		// The title depends on forAdOverlay, but both variants offer the same two packages.
		mBuilder = new AlertDialog.Builder(MainActivity.this);
		mBuilder.setTitle(( (!forAdOverlay) ? "Select A Package" : "Remove Ads From "+Constants.APPLICATION_NAME));
		items_Ads = new Vector<String>();
	
		items_Ads.addElement("6 Months - PRO Package");
		items_Ads.addElement("1 Year - PRO Package");
		items_Ads.addElement("Cancel");
		
		// Item 0 buys the six-month package and item 1 the one-year package; item 2 ("Cancel") has
		// no case, so it only closes the dialog.
		mBuilder.setAdapter(new MenuItemAdapter(this, R.layout.quick_play_item,items_Ads),new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int item) {
				switch(item){
				case 0:
					app.getAppBilling().onPurchaseAdvHalfYearPackage();
					break;
				case 1:
					app.getAppBilling().onPurchaseAdvOneYearPackage();
					break;
				}
			}
		});
		mMenu=mBuilder.create();
		mMenu.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Dismissal clears the item list and resets isAdvPurchaseClicked, whichever item
				// closed the dialog.
				if(items_Ads!=null){
					items_Ads.removeAllElements();
					items_Ads=null;
					isAdvPurchaseClicked = false;
				}
			}
		});
		mMenu.show();		
	}
	/**
	 * Returns an empty string when the games client cannot report a player id, because the
	 * exception is ignored.
	 */
	public String getCurrentPlayerId(){
		String googleid="";
		try{
			
			googleid=Games.Players.getCurrentPlayerId(app.getGamesClient());
			
		}catch(Exception e){/*negleted*/}
		return googleid;
	}
	
	/**
	 * Exactly one of the two flags ends up true, and any SKU other than the one-year SKU counts as
	 * half-year. The local expiry is set before the server record is written, and blockAd runs
	 * last.
	 */
	public void onPurchaseComplete(String purchasedItemSKU) {
		boolean oneYear = purchasedItemSKU.equals(app.getAppBilling().SKU_ADV_ONE_YEAR);
		Constants.IS_PURCHASED_ONE_YEAR_AD = oneYear;
		Constants.IS_PURCHASED_HALF_YEAR_AD = !oneYear;
		fetchExpDate(null, oneYear);
		addAdvTransactionDetails(oneYear);
		blockAd();
	}

	public void onPurchaseFailure() {
	}

	/**
	 * On a worker thread, records the purchase for the current player as package "F" (one year) or
	 * "H" (six months), with a loading dialog shown meanwhile.
	 */
	public void addAdvTransactionDetails(final boolean avdFlag){
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					showLoading();
					JSONObject data = new JSONObject();
					try {
						data.put("googleid", getCurrentPlayerId());
						data.put("package", (avdFlag ? "F" : "H"));
						
						String ss="http://www.boardapp.example/app/setadvtransaction.php";
						JSONObject jsonresponse=null;
						byte counter=0;
						// The byte counter starts at 0, so the post is tried at most three times
						// and stops at the first non-null response.
						do{
							jsonresponse=HttpJsonClient.getJsonPostResponseFor(false, ss.toString(), data);
							counter++;
						}while(counter<3 && jsonresponse==null);
						if(jsonresponse!=null){
							if(jsonresponse.optString("check").equalsIgnoreCase("Success")){
								// Success text is the formatted string with "1" or "6", then a
								// space, the year or months word, and a full stop.
								showMessageInfo(R.string.d_congratulations, new StringBuilder(getResources().getString(R.string.add_validate_dialog,(avdFlag ? "1" : "6"))).append(" ").append((avdFlag ? getResources().getString(R.string.year) : getResources().getString(R.string.months))).append(".").toString());
							}
						}
					} catch (Exception e) {
						handleException(e);
					}
					// Placed after the inner catch, so the loading dialog is removed whether the
					// post succeeded, failed or threw.
					removeLoading();
				} finally {
					
				}
			}
		};
		thread.start();
	}
	
	/**
	 * Asks the server whether the current player holds an ad-removal package and fills the
	 * purchase flags and expiry from the answer.
	 */
	public void getAdvTransactionDetails(){
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					// Both flags are cleared before the lookup, so a failed or unsuccessful
					// response leaves the player with no package.
					Constants.IS_PURCHASED_ONE_YEAR_AD = false;
					Constants.IS_PURCHASED_HALF_YEAR_AD = false;
					
					JSONObject data = new JSONObject();
					try {
						data.put("googleid", getCurrentPlayerId());
						
						String ss="http://www.boardapp.example/app/searchadvtransaction.php";
						JSONObject jsonresponse=null;
						byte counter=0;
						
						do{
							jsonresponse=HttpJsonClient.getJsonPostResponseFor(false, ss.toString(), data);
							counter++;
						}while(counter<3 && jsonresponse==null);
						
						if(jsonresponse!=null){
							
							if(jsonresponse.optString("check").equalsIgnoreCase("Success")){
								Constants.IS_PURCHASED_ONE_YEAR_AD = jsonresponse.optString("package").equalsIgnoreCase("F") ? true : false;
								Constants.IS_PURCHASED_HALF_YEAR_AD = jsonresponse.optString("package").equalsIgnoreCase("H") ? true : false;
								// With a non-null date the boolean is ignored, so passing true
								// here has no effect on the result.
								fetchExpDate(jsonresponse.optString("expdate"), true);
							}
						}
					} catch (Exception e) {
						handleException(e);
					}
				} finally {
					
				}
			}
		};
		thread.start();
	}
	
	/**
	 * Sets Constants.AD_PURCHASED_VALIDITY in dd-MMM-yyyy form: a server date in yyyy-MM-dd is
	 * reformatted, an unparseable one gives "", and a null date gives now plus 12 months if Fl is
	 * true, or plus 6 months otherwise.
	 */
	public void fetchExpDate(String dt,boolean Fl){
		
		SimpleDateFormat formatter;       
		SimpleDateFormat myFormat = new SimpleDateFormat("dd-MMM-yyyy");
		try {
			if(dt!=null){
				try {
					formatter = new SimpleDateFormat("yyyy-MM-dd");
					Date date = formatter.parse(dt);
					Constants.AD_PURCHASED_VALIDITY=myFormat.format(date);
				} catch (Exception e) {
					Constants.AD_PURCHASED_VALIDITY="";
				}
			}else{
				if(dt==null && Fl){
					Date mydate = new Date();
					Calendar cal = Calendar.getInstance();
					cal.setTime(mydate);
					// Calendar is lenient by default, so month overflow rolls into the year: month
					// index 10 plus 12 gives 22, which becomes month 10 of the next year.
					cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) + 12);
					mydate = cal.getTime();
					Constants.AD_PURCHASED_VALIDITY=myFormat.format(mydate);
				}else if(dt==null && !Fl){
					Date mydate = new Date();
					 
					Calendar cal = Calendar.getInstance();
					cal.setTime(mydate);
					// For example, month index 9 plus 6 gives 15, which becomes month 3 of the
					// following year.
					cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) + 6);
					mydate = cal.getTime();
					Constants.AD_PURCHASED_VALIDITY=myFormat.format(mydate);
				}
			}
		
		} catch (Exception e) {
			Constants.AD_PURCHASED_VALIDITY="";
		}
	}
	
	/**
	 * Sends the bytes as a reliable message to every room participant who has joined, skipping
	 * this player; no callback is given, so delivery results are not seen here.
	 */
	public void broadcastMessage(byte[] message){
		ArrayList<Participant> mParticipants=app.getRoom().getParticipants();
		String mMyId=app.getRoom().getParticipantId(
				Games.Players.getCurrentPlayerId(app.getGamesClient()));
		String mRoomId =app.getRoom().getRoomId();
		for (Participant p : mParticipants) {
			if (p.getParticipantId().equals(mMyId))
				continue;
			if (p.getStatus() != Participant.STATUS_JOINED) {
				continue;
			}
			Games.RealTimeMultiplayer.sendReliableMessage(app.getGamesClient(),
					null, message,mRoomId,
					p.getParticipantId());

		}
	}
	
	/**
	 * Returns 0 when the package info lookup fails.
	 */
	protected int getAppVersionCode() {
		int newVersion =0;
		try {
			newVersion=getPackageManager().getPackageInfo(this.getPackageName(),0).versionCode;
		} catch (Exception e) {/*ignored*/ }
		return newVersion;
	}

	/**
	 * Touch input is blocked before the cleanup hook runs. Only when the app is finishing are the
	 * purchase flags reset, the board model cleared, the settings released and set to null, and
	 * the app terminated.
	 */
	@Override
	public void onDestroy() {
		mDisplayBlocked = true;
		cleanup(); 
		if(app!=null && app.isFinishApp()){
			Constants.IS_APP_BILLING_SUPPORT_ON_DEVICE=false;
			Constants.IS_PURCHASED_ONE_YEAR_AD=false;
			Constants.IS_PURCHASED_HALF_YEAR_AD=false;
			
			if(app.getGameBoardUIModel()!=null){
				
				app.getGameBoardUIModel().clearAll();
				app.setGameBoardUIModel(null);
				
			}
			mSettings.releaseResources();
			app.setApplicationSettings(null);
			app.onTerminate();
			app=null;
		}
			// Runs whether or not the app is finishing, so notifications are cleared each time an
			// activity is destroyed.
			cancelNotification(this);
			Constants.ISDIALOG_FROM_QUICK_GAMESTART=false;
		
		mLoading=null;
		imm=null;
		mCustomDialog=null;
		System.gc();
		super.onDestroy();

		// Runs after super.onDestroy and deletes the whole cache directory of the given context.
		clearApplicationCache(this);
	}
	/**
	 * Prints the stack trace and reports the throwable to Crashlytics as a non-fatal exception.
	 */
	public static void handleException(Throwable e) {
			e.printStackTrace();
			Crashlytics.logException(e);
	}

    /**
     * Creates a new analytics {@link Tracker}.
     * @return tracker
     */
    synchronized public Tracker getTracker() {
        // Each call builds a new tracker with logging at level 0 and advertising id collection
        // turned on.
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        analytics.getLogger().setLogLevel(0);
        Tracker t;
        t = analytics.newTracker("");
        t.enableAdvertisingIdCollection(true);

        return t;
    }
	public void setGooglePageAnalytics(String page){
		try {
			Tracker t = getTracker();
			t.setScreenName(page);
			// Sends one screen-view hit under the given page name.
			t.send(new HitBuilders.AppViewBuilder().build());
		} catch (Exception e) {
			handleException(e);
		} 
	}
	
	public void setGoogleActionAnalyticsLive(String url,String action){
		try {
			// Reads the version name again on each call; the event category is the url, then
			// Constants.DICTIONARY_OPT, "_" and the version name.
			Constants.APP_VERSION_NAME=getPackageManager().getPackageInfo(getPackageName(),0).versionName;
			getTracker()
	         .send(new HitBuilders.EventBuilder()
	             .setCategory(url+Constants.DICTIONARY_OPT+"_"+Constants.APP_VERSION_NAME)
	             .setAction(action)
	             .build());
		} catch (Exception e) {
			handleException(e);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// Volume keys go to default handling and return its result, so the system volume still
			// works.
			case KeyEvent.KEYCODE_VOLUME_UP:
		        return super.onKeyDown(keyCode, event);
			case KeyEvent.KEYCODE_VOLUME_DOWN:
		        return super.onKeyDown(keyCode, event); 
			// All other keys go to handleKeys and the method returns false, so they are never
			// reported as consumed.
			default:
		        handleKeys(keyCode, event); 
		        break;
		}
		return false;
	}	
	
	
	/****************************************/
	/******* UI COMMON FUNTIONS  HERE*******/
	/***************************************/
	public void showLoading(){
		// Safe to call from worker threads because the dialog is built on the UI thread; leaving
		// the room from the dialog calls onCloseRoom, which is empty here.
		runOnUiThread(new Thread(){
			public void run(){
				try{
					if ( mLoading == null ){
					    mLoading = new LoadingDialog(MainActivity.this);
					    mLoading.setRoomDisConnectListener(new LoadingDialog.OnRoomDisConnectListener() {
							
							@Override
							public void onLeaveRoom() {
								onCloseRoom();
							}
						});
					    mLoading.show();
					}					
				}catch(Exception e){}
			}
		});
	
	}
	public void onCloseRoom(){};
	
	public void hideSoftKeyBoard(EditText mEditText) {
		// The InputMethodManager is fetched once and cached in imm for both keyboard helpers.
		if(imm==null){
			imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
	}
	
	public void showSoftKeyboard(){
			if(imm==null){
				imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			}
			// SHOW_FORCED keeps the keyboard open until it is closed explicitly.
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
	}
	public void removeLoading(){
		// Posts closeLoading to the UI thread, so workers can call this after showLoading.
		runOnUiThread(new Thread(){
			public void run(){
				try{
					closeLoading();
				}catch(Exception e){}
			}
		});
	
	}
	protected void closeLoading() {
		if (mLoading != null) {
		    mLoading.dismiss();
		    mLoading=null;
		}		
	}
	/**
	 * Builds a new dialog on each call and replaces the mCustomDialog reference; the reference
	 * goes back to null when the dialog is dismissed.
	 */
	public void showMessageInfo(final int titleTxt,final String descriptionTxt){
		runOnUiThread(new Thread(){
			public void run(){
				try{
					mCustomDialog=new CustomDialog(MainActivity.this);
					mCustomDialog.setTitleTxt(titleTxt);
					mCustomDialog.setDescriptionTxt(descriptionTxt);
					mCustomDialog.setOnActionListener(new CustomDialog.OnActionListener() {
						
						public void onRecall() {
							
						}
						
						public void onDismiss() {
							mCustomDialog=null;
						}
					});
					mCustomDialog.loadLayout();
					mCustomDialog.show();
				}catch(Exception e){}
			}
		});
	}
	/**
	 * When saved quick-play data exists, asks whether to continue: yes loads the saved board, no
	 * starts a new game through quickPlay. With no saved data a new game starts at once.
	 */
	public void loadExistingRobotGameDialog(){
		if(mSettings.get__quickPlayGameData()!=null){
			mStartNewGameDialog = new StartNewGameDialog(this, getResources().getString(R.string.game_already_in_progress_Would_you_like_to_continue_it));
			mStartNewGameDialog.setOnActionListener(new StartNewGameDialog.OnActionListener() {

				public void onYes() {
					if(isQuickPlayFlag){
						isQuickPlayFlag =false;
						loadGameBoardFRomMain();
					}
				}
				public void onNo() {
					isQuickPlayFlag =false;
					/***
					 * START NEW GAME HERE
					 */
					quickPlay();
				}
				public void onDismiss() {
					mStartNewGameDialog=null;
					isQuickPlayFlag=true;
				}
			});
			mStartNewGameDialog.setIsRobotDialog(true);
			mStartNewGameDialog.setlayout();
			mStartNewGameDialog.show();
			
		}else{
			/***
			 * START NEW GAME HERE
			 */
			quickPlay();
		}
	}
	public void adCompleteListener(String func){
		// Runs the action named after an ad finishes; "donothing" and any unknown name leave the
		// screen as it is.
		switch (func) {
			case "loadGameBoardFRomMain":
				loadGameBoardFRomMain();
				break;
			case "donothing":
				break;

		}
	}
	/**
	 * Starts a two-player pass-and-play game with no robot level and clears the saved quick-play
	 * data before loading the board.
	 */
	public void quickPlay(){
		/**********
		 * START NEW GAME HERE
		 */
		initializeRobotGame("PASS_N_PLAY",Constants.ROBOT_LEVEL.ROBOT_NULL);
		loadGameBoardFRomMain();
	}
	public void loadLiveGameBoardScreen(){
			// Loads the board on a worker thread with the loading dialog shown; an exception is
			// logged and the dialog is still removed.
			new Thread(new Runnable() {
			public void run() {
				showLoading();
				try {
					
					loadGameBoardFRomMain();
			
				} catch (Exception e) {
					handleException(e);
				}
				removeLoading();
			}
			}).start();
	}
	public void startGameWithDictionay(int dicnumber,boolean IdDisPlayedNoOfPlayer) {
	}
	/**
	 * "PASS_N_PLAY" sets two players and "LEX Robot" sets the difficulty, both compared ignoring
	 * case; any other mode stores only the mode. Saved quick-play data is cleared in every case.
	 */
	public void initializeRobotGame(String robotMode,Constants.ROBOT_LEVEL robotLevel){
		RobotOptions mRobotOptions=new RobotOptions();
		mRobotOptions.setPlayingMode(robotMode);
		if(robotMode.equalsIgnoreCase("PASS_N_PLAY")){
			mRobotOptions.setPlayersNumber(String.valueOf(2));
		}else if(robotMode.equalsIgnoreCase("LEX Robot")){
			mRobotOptions.setDifficultyLevel(robotLevel);
		}
		app.setRobotOptionInfo(mRobotOptions);
		mSettings.set__quickPlayGameData(null);
	}
	public int getVerticalRatio(int val){
		// Scales from a 480-pixel-high base: 48 on a 1920-pixel screen gives 48/480*1920 = 192,
		// and a result that truncates to 0 becomes 1.
		int scaled=(int)(val/480.0*Constants.DEVICE_SCREEN_HEIGHT);
		if(scaled==0) scaled=1;
		return scaled;
	}
	public int getHorizontalRatio(int val){
		// Scales from a 320-pixel-wide base: 10 on a 1080-pixel screen gives 33.75, truncated to
		// 33.
		int scaled=(int)(val/320.0*Constants.DEVICE_SCREEN_WIDTH);
		if(scaled==0) scaled=1;
		return scaled;
	}
	public float getTextRatio(int val){
		// Same width scaling without truncation, so 10 on a 1080-pixel screen gives 33.75; only an
		// exact 0 is raised to 1.
		float scaled=(float)(val/320.0*Constants.DEVICE_SCREEN_WIDTH);
		if(scaled==0) scaled=1;
		return scaled;
	}
	
	/****************************************/
	/******* ENDS  UI COMMON FUNTIONS  HERE*/
	/***************************************/
	
	
	public void handleKeys(int keyCode, KeyEvent event) { }

	public void onClick(View v) { }

	public void cleanup() {
	}

	public void init() {
	}

	public void loadGameBoardFRomMain() {}

	public void blockAd() {}
	
	public void emailSectionSignIn() {
	}
	

	public void reviewReminder() {
		// The first call stores a deadline five days ahead (432,000,000 ms); later calls show the
		// review dialog once that time has passed, for as long as isReviewReminderOneTime returns
		// false.
		if (mSettings.getReviewReminder() == 0) {
			// set alarm time update this after 5 days
			mSettings	.saveReviewReminder(System.currentTimeMillis() + (1000L * 60 * 60 * 24 * 5));
		} else {
			if (System.currentTimeMillis() > mSettings.getReviewReminder() && !mSettings.isReviewReminderOneTime()) {
				mReviewReminderDialog	= new ReviewReminderDialog(this);
				mReviewReminderDialog.setOnDismissListener(new ReviewReminderDialog.OnDismissListener() {
							
							@Override
							public void onDismiss() {
								mReviewReminderDialog = null;
							}
						});
				mReviewReminderDialog.show();
			}
		}

	}
	
	public void showContactList(){
		
	}
	/**
	 * Deletes the cache directory and its contents; any exception is ignored.
	 */
	public void clearApplicationCache(Context context) {
	     try {
	         File dir = context.getCacheDir();
	         if (dir != null && dir.isDirectory()) {
	            deleteDir(dir);
	         }
	     } catch (Exception e) { 
	         
	     }
	}
	/**
	 * Deletes depth-first and stops at the first child that fails; the directory is still deleted
	 * afterwards, and the result is that final delete's outcome, or false on an exception. A plain
	 * file skips the loop and is deleted directly.
	 */
	public boolean deleteDir(File dir) {
		boolean returnFlg=false;
		try{
		     if (dir != null && dir.isDirectory()) {
		         String[] children = dir.list();
		         for (int i = 0; i < children.length; i++) {
		            returnFlg = deleteDir(new File(dir, children[i]));
		            if (!returnFlg) {
		                break;
		            }
		        }
		    }
		    // The directory is now empty so delete it
		    returnFlg=dir.delete();
		}catch(Exception e){
		}
		return returnFlg;             
	}
	public void showScrollDowntip(final ViewGroup view,final boolean isCustomGame){
		runOnUiThread(new Thread(){
			public void run(){
				try{
					// The first branch runs only for a custom game with no custom tip yet; every
					// other call creates a new tab tip, even for a custom game.
					if(mScrollDownTipAction == null && isCustomGame){
						mScrollDownTipAction = new ScrollDownTipAction(MainActivity.this);
						mScrollDownTipAction.setOnToolTipActionListener(new ScrollDownTipAction.OnToolTipActionListener() {
							
							@Override
							public void onDismiss() {
								closeScrollDowntip();
							}
						});
						mScrollDownTipAction.showScrollDownToolTip(view);
					}else{
							mScrollDownTipAction_tab = new ScrollDownTipAction(MainActivity.this);
							mScrollDownTipAction_tab.setOnToolTipActionListener(new ScrollDownTipAction.OnToolTipActionListener() {
								
								@Override
								public void onDismiss() {
									closeScrollDowntip_tab();
								}
							});
							mScrollDownTipAction_tab.showScrollDownToolTip(view);
					}
				}catch(Exception e){
					handleException(e);
				}
			}
		});
		
	}
	public void closeScrollDowntip(){
		
	}
	public void closeScrollDowntip_tab(){
		
	}
	public String getChatTimeFormat(){
		Calendar cal = Calendar.getInstance();

		// The English locale fixes month names and the AM/PM marker, for example "05 Mar 07:30 PM"
		// in the form dd MMM hh:mm a.
		return new SimpleDateFormat("dd MMM hh:mm a",Locale.ENGLISH).format(cal.getTime());
		
	}
	
	/**
	 * To cancel all notifications from the NotificationManager.
	 * @param ctx
	 */
	public void cancelNotification(Context ctx) {
      // Cancels every notification this app has posted; onStart and onDestroy both call it.
      String ns = Context.NOTIFICATION_SERVICE;
      NotificationManager nMgr = (NotificationManager) ctx.getSystemService(ns);
      nMgr.cancelAll();
  }
}
