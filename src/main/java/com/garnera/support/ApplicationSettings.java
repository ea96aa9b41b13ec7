/*
 * Keeps the player's preferences and game counters in one private SharedPreferences file, caching
 * each value in a field so that getters never touch storage. The constructor reads every stored
 * key, using the field's initial value as the fallback. It then splits the scroll-tip string into
 * per-screen flags and builds the shared SoundPool, whose sound IDs live in static Constants
 * fields. The save methods set the cached field and write its key with a synchronous commit;
 * saveQuickPlayGameData instead writes whatever set__quickPlayGameData left in memory.
 * playGameSound and doVibrate check the cached sound and vibrate flags, and releaseResources frees
 * the pool that the constructor created.
 */
package com.garnera.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;

import com.garnera.base.Constants;
import com.garnera.carogame.R;

public class ApplicationSettings {

	private Context context = null;
	private SharedPreferences usersettings = null;
	/**
	 * The initial values of these fields are also the defaults, because the constructor passes
	 * each one as the fallback for its key; a store with no saved keys therefore starts with
	 * sounds on, vibration off and both dialogs shown.
	 */
	private boolean __gameSoundsLive = true;
	private boolean __gameVibrateLive = false;
	private boolean __reviewReminderOneTime=false;
	private boolean __FirstPlayMove = true;
	/**
	 * Held only in memory, with no key read or written for it, so each new instance starts as
	 * false until setProUserInfo is called.
	 */
	private boolean __isProUser=false;
	private boolean __FirstScrollToolTip = true;
	private String __dictionary = "sow";
	private String __quickPlayGameData=null;
	/**
	 * Pipe-separated T/F flags, one per screen; the default has eight entries, matching
	 * scrollDownTipArray below, which is what isScreenScrollDownTipAvailable indexes.
	 */
	private String __scrollDownTip="T|T|T|T|T|T|T|T";
	private long __reviewReminderInfo =0L;
	private String [] scrollDownTipArray={"T","T","T","T","T","T","T","T"};
	private boolean __isShowHelpDialog=true;
	private boolean __isShowTutorialDialog=true;
	private boolean __isAutoSubmit = false; 
	private int __wonGame = 0;
	private int __drawGame = 0;
	private int __lostGame = 0;
	private int __wordsPlayed = 0;
	private int __robotGamePlayed = 0;
	private int __theme = 1; //Default Theme
	private String __gcm_reg_id = ""; //GCM push Notification Registration id
	
	public ApplicationSettings(Context context) {
		this.context = context;
		// MODE_PRIVATE limits the file to this app. The file name comes from the enum constant's
		// name(), as does every key below, so renaming an enum constant orphans the value stored
		// under its old name.
		usersettings = this.context.getSharedPreferences(Constants.StorageLive.USER_SETTINGS_FILE_NAME.name(), Context.MODE_PRIVATE);

		//GCM push Notification Registration id
		__gcm_reg_id = usersettings.getString(Constants.StorageLive.LIVE_GCM_KEY.name(), __gcm_reg_id); 
		//Sound and Vibrate controls
		__gameSoundsLive = usersettings.getBoolean (Constants.StorageLive.LIVE_FLG_BTN_SOUNDS.name(), __gameSoundsLive);
		__gameVibrateLive = usersettings.getBoolean (Constants.StorageLive.LIVE_FLG_BTN_VIBRATE.name(), __gameVibrateLive);
		__dictionary = usersettings.getString (Constants.StorageLive.LIVE_FLG_DICTIONARY.name(), __dictionary);
		__reviewReminderInfo=usersettings.getLong(Constants.StorageLive.LIVE_REVIW_REMINDER.name(), __reviewReminderInfo);
		__reviewReminderOneTime=usersettings.getBoolean(Constants.StorageLive.LIVE_REVIW_REMINDER_ONETIME.name(), __reviewReminderOneTime);
		__isShowHelpDialog=usersettings.getBoolean(Constants.StorageLive.LIVE_SHOW_HELP.name(), __isShowHelpDialog);
		__isShowTutorialDialog=usersettings.getBoolean(Constants.StorageLive.LIVE_SHOW_TUTORIAL.name(), __isShowTutorialDialog);
		__quickPlayGameData = usersettings.getString(Constants.StorageLive.LIVE_QUICK_PLAY_GAME_DATA.name(), __quickPlayGameData);
		__FirstScrollToolTip = usersettings.getBoolean(Constants.StorageLive.LIVE_FLG_FIRST_SCROLL_TOOLTIP.name(), __FirstScrollToolTip);
		__wonGame =  usersettings.getInt(Constants.StorageLive.LIVE_WINGAME.name(), __wonGame);
		__drawGame =  usersettings.getInt(Constants.StorageLive.LIVE_DRAWGAME.name(), __drawGame);
		__lostGame =  usersettings.getInt(Constants.StorageLive.LIVE_LOSTGAME.name(), __lostGame);
		__wordsPlayed =  usersettings.getInt(Constants.StorageLive.LIVE_WORD_PLAYED.name(), __wordsPlayed);
		__robotGamePlayed =  usersettings.getInt(Constants.StorageLive.LIVE_ROBOT_GAMES.name(), __robotGamePlayed);
		__theme =  usersettings.getInt(Constants.StorageLive.LIVE_THEME.name(), __theme);
		__isAutoSubmit = usersettings.getBoolean(Constants.StorageLive.LIVE_AUTO_SUBMIT.name(), __isAutoSubmit);
		__scrollDownTip=usersettings.getString(Constants.StorageLive.LIVE_SCROLL_DOWN_TIP.name(), __scrollDownTip);

		// An empty or missing string leaves the eight-T default in place. Otherwise the array
		// takes the stored layout; for example "T|F|T" becomes {"T","F","T"}, and only indices 0
		// to 2 are then valid.
		if(__scrollDownTip!=null && __scrollDownTip.length()>0){
			// The pipe is escaped because split takes a regular expression, in which a bare |
			// would match the empty string.
			scrollDownTipArray = __scrollDownTip.split("\\|");
		}
		// Runs on every construction, so each new instance replaces the static Constants.__sounds
		// pool with a new one and reloads all the sound IDs.
		loadSounds();
	}

	//GCM push Notification Registration id
	public String getGCMRegId() {
		return __gcm_reg_id;
	}

	public void saveGCMRegId(String id) {
		this.__gcm_reg_id = id;
		// commit writes synchronously and its boolean result is ignored, so a failed write leaves
		// the field changed while storage keeps the old value.
		SharedPreferences.Editor usersettingseditor = usersettings.edit();
		usersettingseditor.putString(Constants.StorageLive.LIVE_GCM_KEY.name(), this.__gcm_reg_id);
		usersettingseditor.commit();
	}

	public boolean isAutoSubmit() {
		return __isAutoSubmit;
	}
	
	public void saveAutoSubmit(boolean flag){
		this.__isAutoSubmit = flag;
		SharedPreferences.Editor usersettingeditor = usersettings.edit();
		usersettingeditor.putBoolean(Constants.StorageLive.LIVE_AUTO_SUBMIT.name(), this.__isAutoSubmit);
		usersettingeditor.commit();
	}
	
	public int getTheme(){
		return __theme;
	}
	
	public void saveTheme(int theme){
		this.__theme = theme;
		SharedPreferences.Editor usersettingeditor = usersettings.edit();
		usersettingeditor.putInt(Constants.StorageLive.LIVE_THEME.name(), this.__theme);
		usersettingeditor.commit();
		} 
	
	public int getWonGame(){
		return __wonGame;
	}
	
	public int getDrawGame(){
		return __drawGame;
	}
	
	public int getLostGame(){
		return __lostGame;
	}
	
	public int getRobotGamesPlayed(){
		return __robotGamePlayed;
	}
	
	public int getWordsPlayed(){
		return __wordsPlayed;
	}

	/**
	 * Overwrites the stored total with the argument rather than adding one, so a caller recording
	 * a fifth win passes 5.
	 */
	public void saveWonGame(int wonGame) {
		this.__wonGame = wonGame;
		SharedPreferences.Editor usersettingeditor = usersettings.edit();
		usersettingeditor.putInt(Constants.StorageLive.LIVE_WINGAME.name(), this.__wonGame);
		usersettingeditor.commit();
	}  
	
	public void saveReviewReminder(long reminder) {
		this.__reviewReminderInfo = reminder;
		SharedPreferences.Editor usersettingseditor = usersettings.edit();
		usersettingseditor.putLong(Constants.StorageLive.LIVE_REVIW_REMINDER.name(), this.__reviewReminderInfo);
		usersettingseditor.commit();
	} 
	
	/**
	 * Writes the reminder value and the one-time flag with two separate edits and commits, so a
	 * failure on the second commit can leave only the reminder stored.
	 */
	public void saveReviewReminderFromDialog(long reminder,boolean oneTime) {
		this.__reviewReminderInfo = reminder;
		SharedPreferences.Editor usersettingseditor = usersettings.edit();
		usersettingseditor.putLong(Constants.StorageLive.LIVE_REVIW_REMINDER.name(), this.__reviewReminderInfo);
		usersettingseditor.commit();
		
		this.__reviewReminderOneTime=oneTime;
		usersettingseditor = usersettings.edit();
		usersettingseditor.putBoolean(Constants.StorageLive.LIVE_REVIW_REMINDER_ONETIME.name(), this.__reviewReminderOneTime);
		usersettingseditor.commit();
	} 
	public boolean isReviewReminderOneTime() {
		return __reviewReminderOneTime;
	}
	
	public long getReviewReminder() {
		return __reviewReminderInfo;
	}  

	public void saveDrawGame(int drawGame) {
		this.__drawGame = drawGame;
		SharedPreferences.Editor usersettingeditor = usersettings.edit();
		usersettingeditor.putInt(Constants.StorageLive.LIVE_DRAWGAME.name(), this.__drawGame);
		usersettingeditor.commit();
	} 

	public void saveLostGame(int lostGame) {
		this.__lostGame = lostGame;
		SharedPreferences.Editor usersettingeditor = usersettings.edit();
		usersettingeditor.putInt(Constants.StorageLive.LIVE_LOSTGAME.name(), this.__lostGame);
		usersettingeditor.commit();
	} 
	
	public void saveWordsPlayed(int words) {
		this.__wordsPlayed = words;
		SharedPreferences.Editor usersettingeditor = usersettings.edit();
		usersettingeditor.putInt(Constants.StorageLive.LIVE_WORD_PLAYED.name(), this.__wordsPlayed);
		usersettingeditor.commit();
	}
	
	public void saveRobotGamesPlayed(int robotGame) {
		this.__robotGamePlayed = robotGame;
		SharedPreferences.Editor usersettingeditor = usersettings.edit();
		usersettingeditor.putInt(Constants.StorageLive.LIVE_ROBOT_GAMES.name(), this.__robotGamePlayed);
		usersettingeditor.commit();
	} 


	/**
	 * screenIndex must lie within scrollDownTipArray, which means 0 to 7 with the default string.
	 * Any entry other than T or t, such as F, reports the tip as unavailable.
	 */
	public boolean isScreenScrollDownTipAvailable(int screenIndex) {		
		return scrollDownTipArray[screenIndex].equalsIgnoreCase("T") ;
	}
	
	public void setProUserInfo(boolean pinfo) {
		this.__isProUser = pinfo;
	}

	public boolean getProUserInfo() {
		return __isProUser;
	}  

	private void loadSounds() {
		// With a maximum of two streams, starting a third sound stops the lowest-priority stream
		// still playing.
		Constants.__sounds = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		// Each load returns the ID that playGameSound later receives. Loading is asynchronous, so
		// a play issued before loading finishes may be silent.
		Constants.__SFL_SND = Constants.__sounds.load(context, R.raw.shuffle, 1);
		Constants.__CLR_SND = Constants.__sounds.load(context, R.raw.clear, 3);
		Constants.__ERR_SND = Constants.__sounds.load(context, R.raw.error, 1);
		Constants.__ERR_WORD_SND = Constants.__sounds.load(context, R.raw.invalid_word, 1);
		Constants.__TPLC_SND = Constants.__sounds.load(context, R.raw.place_tile, 1);
		Constants.__TSEL_SND = Constants.__sounds.load(context, R.raw.tile_placing, 1);
		Constants.__BTN_SND = Constants.__sounds.load(context, R.raw.button_touch, 1);
		Constants.__MOVE_SND = Constants.__sounds.load (context, R.raw.word_success, 1);
		
		//Live Game Sounds
		Constants.__MOVE_LIVE_SND = Constants.__sounds.load (context, R.raw.word_success, 1);
		Constants.__CHAT_LIVE_SND = Constants.__sounds.load(context, R.raw.button_touch, 1);
		Constants.__TIMER_GAMEOVER_SND = Constants.__sounds.load(context, R.raw.error, 1);
		Constants.__NORMAL_GAMEOVER_SND = Constants.__sounds.load(context, R.raw.clear, 3);
		Constants.__TIMER_BEEP_SND = Constants.__sounds.load(context, R.raw.invalid_word, 1);
		// The chained assignment gives both notification fields one shared sound ID.
		Constants.__SOUND_ON_NOTIFICATION_LIVE_SND = 
				Constants.__INVITE_GAME_NOTIFICATION_LIVE_SND = Constants.__sounds.load(context, R.raw.gamestart, 1);

	}

	public void playGameSound(int id) {
		// The null check turns playback into a no-op after releaseResources, until a new instance
		// rebuilds the pool.
		if(__gameSoundsLive && Constants.__sounds != null){
			// Plays at full volume on both channels, with priority 3, no loop and normal rate.
			Constants.__sounds.play( id, 1.0f, 1.0f, 3, 0, 1.0f);
			/*  If you are updating any sound level, use proper vallues below parameters:

				soundID				Corresponds to a sound data source, The soundID is returned by a previous call of load().
				leftVolume			Left volume value (range = 0.0 to 1.0) (max volume is 1.0 and do not multiply the volume of sound)
				rightVolume			Right volume value (range = 0.0 to 1.0)(max volume is 1.0 and do not multiply the volume of sound)
				priority			Stream priority (0 = lowest priority)
				loop				Loop mode (0 = no loop, -1 = loop forever)
				rate				Playback rate (1.0 = normal playback, range 0.5 to 2.0)

			 */ 		
		}
	}
	public void doVibrate() {
		// Any failure, including a missing vibrator service that leaves v null, is swallowed by
		// the inner catch of Throwable, so callers never see an exception; the pulse lasts 300
		// milliseconds.
		try {
			if(__gameVibrateLive) {
				Vibrator v = null;
				try {
					v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
					v.vibrate(300);
				} catch (Throwable e) {}
			}
		} catch(Exception e) {}
	}
	
	public void releaseResources() {
		// Setting the static pool to null after release makes playGameSound skip playback instead
		// of calling a released pool.
		if(Constants.__sounds != null){
			Constants.__sounds.release();
			Constants.__sounds=null;
		}
	} 

	/**
	 * Writes the value last given to set__quickPlayGameData. A null value is passed to putString,
	 * which SharedPreferences treats the same as removing the key.
	 */
	public void saveQuickPlayGameData() {
		SharedPreferences.Editor usersettingseditor = usersettings.edit();
		usersettingseditor.putString(Constants.StorageLive.LIVE_QUICK_PLAY_GAME_DATA.name(), this.__quickPlayGameData);
		usersettingseditor.commit();
	}
	
	public boolean getFirstScrollTooltipInfo() {
		return __FirstScrollToolTip;
	}

	/**
	 * One-way: the flag is always written as false and no method here sets it back, so once this
	 * is called, getFirstScrollTooltipInfo returns false for this instance and for later ones.
	 */
	public void saveFirstScrollTooltipInfo() {
		this.__FirstScrollToolTip = false;
		SharedPreferences.Editor usersettingseditor = usersettings.edit();
		usersettingseditor.putBoolean(Constants.StorageLive.LIVE_FLG_FIRST_SCROLL_TOOLTIP.name(), this.__FirstScrollToolTip);
		usersettingseditor.commit();
	}

	public void saveSound(boolean gameSound) {
		SharedPreferences.Editor usersettingseditor = usersettings.edit();
		this.__gameSoundsLive = gameSound;
		usersettingseditor.putBoolean(Constants.StorageLive.LIVE_FLG_BTN_SOUNDS.name(), this.__gameSoundsLive);
		usersettingseditor.commit();

	}

	public void saveVibrate(boolean gameVibrate) {
		SharedPreferences.Editor usersettingseditor = usersettings.edit();
		this.__gameVibrateLive = gameVibrate;
		usersettingseditor.putBoolean(Constants.StorageLive.LIVE_FLG_BTN_VIBRATE.name(), this.__gameVibrateLive);
		usersettingseditor.commit();

	}

	/**
	 * The arguments come in vibrate-then-sound order, the reverse of the order in which they are
	 * written; each key is committed separately on the same editor.
	 */
	public void saveAppInfo(boolean gameVibrate, boolean gameSound) {
		SharedPreferences.Editor usersettingseditor = usersettings.edit();
		this.__gameSoundsLive = gameSound;
		usersettingseditor.putBoolean(Constants.StorageLive.LIVE_FLG_BTN_SOUNDS.name(), this.__gameSoundsLive);
		usersettingseditor.commit();
		
		this.__gameVibrateLive = gameVibrate;
		usersettingseditor.putBoolean(Constants.StorageLive.LIVE_FLG_BTN_VIBRATE.name(), this.__gameVibrateLive);
		usersettingseditor.commit();
	}

	public boolean getGameSoundsLive() {
		return this.__gameSoundsLive;
	}
	public boolean getGameVibrateLive() {
		return this.__gameVibrateLive;
	}

	/**
	 * Read from storage in the constructor but never saved here, so it stays at the stored value
	 * or the literal default.
	 */
	public String getDictionary() {
		
		return this.__dictionary; 
	}
	
	public boolean isShowHelpDialog(){
		return this.__isShowHelpDialog;
	}
	
	public void saveShowHelpDialog(boolean flag){
		this.__isShowHelpDialog = flag;
		SharedPreferences.Editor usersettingeditor = usersettings.edit();
		usersettingeditor.putBoolean(Constants.StorageLive.LIVE_SHOW_HELP.name(), this.__isShowHelpDialog);
		usersettingeditor.commit();
	}
	
	public boolean isShowTutorialDialog(){
		return this.__isShowTutorialDialog;
	}
	
	public void saveShowTutorialDialog(boolean flag){
		this.__isShowTutorialDialog = flag;
		SharedPreferences.Editor usersettingeditor = usersettings.edit();
		usersettingeditor.putBoolean(Constants.StorageLive.LIVE_SHOW_TUTORIAL.name(), this.__isShowTutorialDialog);
		usersettingeditor.commit();
	}

	public String get__quickPlayGameData() {
		return __quickPlayGameData;
	}

	/**
	 * Changes only the in-memory copy; saveQuickPlayGameData must be called afterwards for the
	 * value to survive into a new instance.
	 */
	public void set__quickPlayGameData(String quickPlayGameData) {
		this.__quickPlayGameData = quickPlayGameData;
	}
}
