/*
 * Holds process-wide state that activities share through the Application object: the settings
 * instance, the current game models, the multiplayer room and client, billing and Google Play
 * Games helpers, and various flags. Nearly every method is a plain getter or setter with no
 * validation, so each reference stays null, or at its enum's NULL value, until some caller sets
 * it. getTracker builds an analytics tracker on demand, and onTerminate clears the stored
 * references along with the static activity references kept in Constants.
 */
package com.garnera.support;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.example.games.basegameutils.GameHelper;
import com.garnera.base.Constants;
import com.garnera.models.AppBillingAPI3;
import com.garnera.models.GameBoardUIModel;
import com.garnera.models.GameInfo;
import com.garnera.models.GameInfoLive;
import com.garnera.models.GoogleAchievements;
import com.garnera.models.GoogleCloud;
import com.garnera.models.GoogleaLeaderboard;
import com.garnera.models.MSGListen;
import com.garnera.models.RematchInfo;
import com.garnera.models.RobotOptions;
import com.garnera.models.SolitaireManager;
import com.garnera.models.TextFont;

public class ApplicationStorage extends Application {

	private boolean inittask=false;
	private ApplicationSettings mApplicationSettings=null; 
	private Constants.SiteCode mRobotCode=Constants.SiteCode.STC_NULL;
	private GameBoardUIModel mGameBoardUIModel=null;
	private GameInfo mGameInfo=null;
	private RobotOptions mRobotOptions=null;
	private SolitaireManager mSolo=null;
	private String targetUrl=null;
	private boolean finishApp =false;
	private Constants.DictionaryFileType loadedDictionaryType = Constants.DictionaryFileType.DICTIONARY_NULL;

	/**
	 * Synchronized on the application instance, so concurrent callers build trackers one at a
	 * time. Each call creates a new Tracker rather than caching one, and enables advertising-ID
	 * collection on it.
	 */
	public synchronized Tracker getTracker() {
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
		analytics.getLogger().setLogLevel(0);
		Tracker t = analytics.newTracker("");
		t.enableAdvertisingIdCollection(true);
		return t;
	} 
	
	private String isNeedPublish=null;
	private boolean subscribeStatusFlag=false;
	private TextFont mTextFont=null;
	private GameHelper mHelper=null;
	private Room mRoom=null;
	private GoogleApiClient mGamesClient=null;
	/**
	 * Public fields with no accessors, so any code holding this instance reads and changes them
	 * directly.
	 */
	public long timeStamp;
	public boolean isCreator=false;
	public String displayName=null;
	private MSGListen mMSGListen=null;
	private AppBillingAPI3 mAppBilling = null;
	private GoogleAchievements googleAchievement=null;
	private GoogleaLeaderboard googleaLeaderboard=null;
	private GoogleCloud googleCloud = null;
	private GameInfoLive ginLive = null;
	private RematchInfo mRematchInfo = null;
	private String opponentGoogleLink = null;
	
	public String getOpponentGoogleLink() {
		return opponentGoogleLink;
	}
	public void setOpponentGoogleLink(String link) {
		opponentGoogleLink = link;
	}

	public RematchInfo getRematchInfo() {
		return mRematchInfo;
	}

	public void setRematchInfo(RematchInfo rematchInfo) {
		mRematchInfo = rematchInfo;
	}

	public GoogleCloud getGoogleCloud() {
		return googleCloud;
	}

	public void setGoogleCloud(GoogleCloud cloud) {
		googleCloud = cloud;
	}

	public void setAppBilling(AppBillingAPI3 obj){
		mAppBilling = obj;
	}
	
	
	public AppBillingAPI3 getAppBilling(){
		return mAppBilling;
	} 

	public GoogleAchievements getgoogleAchievement() {
		return googleAchievement;
	}

	public void setGoogleAchievements(GoogleAchievements achievements) {
		googleAchievement = achievements;
	}
	
	public void setGoogleaLeaderboard(GoogleaLeaderboard leaderboard) {
		googleaLeaderboard = leaderboard;
	}

	public GoogleaLeaderboard getGoogleaLeaderboard() {
		return googleaLeaderboard;
	}
	/**
	 * The initial BTN_NULL value is restored in onTerminate.
	 */
	private Constants.buttonClick clickBtn=Constants.buttonClick.BTN_NULL;
	public void setClickBtn(Constants.buttonClick clickBtn) {
		this.clickBtn = clickBtn;
	}

	public Constants.buttonClick getClickBtn() {
		return clickBtn;
	}

	public void setGameHelper(GameHelper helper){
		this.mHelper=helper;
	}

	public GameHelper getGameHelper(){
		return mHelper;
	}
	
	public void setGameInfoLive(GameInfoLive ginLive) { 
		this.ginLive = ginLive;
	}

	public GameInfoLive getGameInfoLive() {
		return ginLive;
	}  
	
	 

	public void setMSGListen(MSGListen msgListen){
		this.mMSGListen=msgListen;
	} 
	public MSGListen getMSGListen(){
		return this.mMSGListen;
	}

	public void setRoom(Room room){
		this.mRoom=room;
	}

	public Room getRoom(){
		return this.mRoom;
	}

	public void setGamesClient(GoogleApiClient gamesClient){
		this.mGamesClient=gamesClient;
	}

	public GoogleApiClient getGamesClient(){
		return this.mGamesClient;
	}
	public TextFont getTextFont() {
		return mTextFont;
	}

	public void setTextFont(TextFont tf) {
		this.mTextFont = tf;
	}

	public boolean getSubscribeStatus() {
		return subscribeStatusFlag;
	}
	public  void setSubscribeStatus(boolean fl){
		this.subscribeStatusFlag=fl;
	}

	/**
	 * Returns a String despite the is-prefix, and null is its unset state.
	 */
	public String isFBNeedPublish() {
		return isNeedPublish;
	}
	public  void setFBNeedPublish(String needPublish){
		this.isNeedPublish=needPublish;
	}
	public boolean isinittask(){
		return this.inittask;
	}

	public void setinittask(boolean done) {
		this.inittask = done;
	}
	public boolean isFinishApp(){
		return this.finishApp;
	}

	public void setFinishApp(boolean finish) {
		this.finishApp = finish;
	}
	public void setLoadedDictionaryType(Constants.DictionaryFileType dtype) {
		this.loadedDictionaryType = dtype;
	}
	public Constants.DictionaryFileType getLoadedDictionaryType() {
		return this.loadedDictionaryType;
	}
	public String getTargetUrl(){
		return this.targetUrl;
	}

	public void setTargetUrl(String targetUrl){
		this.targetUrl=targetUrl;
	}
	/**
	 * Returns null until setApplicationSettings is called, because this class never creates the
	 * settings object itself.
	 */
	public ApplicationSettings getApplicationSettings(){
		return this.mApplicationSettings;
	}
	public void setApplicationSettings(ApplicationSettings settings){
		this.mApplicationSettings=settings;
	}
	public void setRobotCode(Constants.SiteCode sitecode) {
		this.mRobotCode = sitecode;
	}
	public Constants.SiteCode getRobotCode() {
		return this.mRobotCode;
	}
	public GameBoardUIModel getGameBoardUIModel() {
		return this.mGameBoardUIModel;
	}
	public void setGameInfo(GameInfo ginfo) {
		this.mGameInfo = ginfo;
	}
	public GameInfo getGameInfo() {
		return this.mGameInfo;
	}
	public void setSoloInfo(SolitaireManager solo) {
		this.mSolo = solo;
	}
	public SolitaireManager getSoloInfo() {
		return this.mSolo;
	}

	public void setGameBoardUIModel(GameBoardUIModel boardmodel) {
		this.mGameBoardUIModel = boardmodel;
	}
	public void setRobotOptionInfo(RobotOptions rinfo) {
		this.mRobotOptions = rinfo;
	}

	public RobotOptions getRobotOptionInfo() {
		return this.mRobotOptions;
	}
	
	/**
	 * Adds nothing to the platform's startup, so every field begins at its declared initial value.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * The platform calls onTerminate only in emulated process environments, not when a process is
	 * killed on a device, so this cleanup cannot be relied on to run.
	 */
	@Override
	public void onTerminate() {
		this.inittask=false;
		this.mApplicationSettings=null; 
		this.mRobotCode=Constants.SiteCode.STC_NULL;
		this.mGameBoardUIModel=null;
		this.mGameInfo=null;
		this.mRobotOptions=null;
		this.mSolo=null;
		this.targetUrl=null;
		this.finishApp =false;
		this.isNeedPublish=null;
		this.subscribeStatusFlag=false;
		this.mTextFont=null;
		this.mHelper=null;
		this.mRoom=null;
		this.mGamesClient=null;
		// timeStamp returns to 0 and displayName to null, which matches their initial state.
		timeStamp=0;
		displayName=null;   
		this.mMSGListen=null;
		this.mAppBilling=null;
		googleAchievement = null;
		googleaLeaderboard = null;
		googleCloud = null;
		ginLive = null;
		googleAchievement = null;
		googleaLeaderboard = null;
		googleCloud = null;
		clickBtn=Constants.buttonClick.BTN_NULL;
		this.inittask=false;
		this.mGameInfo=null;
		this.mGameBoardUIModel=null;
		this.mRobotOptions=null;
		this.mSolo=null;
		this.targetUrl=null;
		this.finishApp=false;
		this.mApplicationSettings=null; 
		this.mRobotCode=Constants.SiteCode.STC_NULL;
		this.isNeedPublish=null;
		this.mHelper=null;
		this.mTextFont=null;
		// Clearing the static activity references in Constants lets those activities be
		// garbage-collected once nothing else holds them.
		Constants.mSplashActivity=null;
		Constants.mMainMenuActivity=null;
		Constants.mGameBoardActivity=null;
		Constants.mChatActivity=null;
		Constants.mContactListActivity=null;
		Constants.mForgotPasswdActivity=null;
		Constants.mGamesListActivity=null;
		Constants.mInviteFriendActivity=null;
		Constants.mLoginEmailActivity=null;
		Constants.mLoginPasswdActivity=null;
		Constants.mLoginUsernameActivity=null;
		Constants.mNewGameOptionsActivity=null;
		Constants.mSettingsActivity=null;
		Constants.mStatisticsActivity=null;
		Constants.mSupportActivity=null;
		Constants.mTutorialActivity=null;
		Constants.mUsernameActivity=null;
		Constants.mFriendActivity=null;
		Constants.mFriendFinderStartGameActivity=null;
		Constants.mNewUserActivity=null;
		Constants.mWordofDayActivity=null;
		
		//live activities 
		
		Constants.mJoinHostGameActivity=null;
		Constants.mGameBoardActivityLive=null;
		// Resets the static purchase-validity value kept in Constants, alongside the activity
		// references above.
		Constants.AD_PURCHASED_VALIDITY="";
	
		// super.onTerminate is called last, after every field has been reset.
		super.onTerminate();
	}
}
