/*
 * Holds app-wide mutable state as public static fields that any class reads and writes directly,
 * plus the enums used as preference keys, menu actions and theme images. Values set here last for
 * the life of the process, so a later screen sees whatever an earlier one left, and nothing here
 * resets them.
 */
package com.garnera.base;

import android.app.Activity;
import android.media.SoundPool;

import com.garnera.carogame.R;

/**
 * Shared static state of the app: screen and tile sizes, flags, ids, sound ids and the enums the
 * screens pass around.
 */
public class Constants {

	/**
	 * These start empty, zero or null until other code fills them, so readers must allow for the
	 * initial values.
	 */
	public static String APPLICATION_NAME = "";
	public static String APP_VERSION_NAME = "0";
	public static String REG_ID = null;
	public static String DICTIONARY_OPT = "";
	public static String AD_PURCHASED_VALIDITY = "";

	//screen size in pixels, set by MainActivity on the first start
	public static int DEVICE_SCREEN_WIDTH = 320;
	/**
	 * These defaults are what the board uses if it is built before the real screen size is stored;
	 * GameBoardActivity divides the width by the column count.
	 */
	public static int DEVICE_SCREEN_HEIGHT = 480;

	//tile sizes in pixels, set by the game board from its width / 15
	public static int BOARD_TILE_SIZE = 20;
	/**
	 * GameBoardActivity sets both sizes to one value, so RACK_TILE_SIZE equals BOARD_TILE_SIZE
	 * once a board has been built.
	 */
	public static int RACK_TILE_SIZE = 20;

	public static int NOTIFICATION_ID = 0;
	public static int CONNECTION_FLAG = 0;
	public static int GAME_BOARD_AD_COUNT = 0;

	/**
	 * The board's rematch action sets IS_CLICK_ON_REMATCH to true, and it stays true until other
	 * code clears it.
	 */
	public static boolean IS_CLICK_ON_REMATCH = false;
	public static boolean ISDIALOG_FROM_QUICK_GAMESTART = false;
	public static boolean IS_APP_BILLING_SUPPORT_ON_DEVICE = false;
	/**
	 * GameBoardActivity shows its ad strip only when both purchase flags are false.
	 */
	public static boolean IS_PURCHASED_ONE_YEAR_AD = false;
	public static boolean IS_PURCHASED_HALF_YEAR_AD = false;

	//sounds, ids given by __sounds.load in ApplicationSettings
	public static SoundPool __sounds = null;
	/**
	 * Each id stays 0 until the sound pool loads it, so playing a sound before then passes id 0.
	 */
	public static int __SFL_SND;
	public static int __CLR_SND;
	public static int __ERR_SND;
	public static int __ERR_WORD_SND;
	public static int __TPLC_SND;
	public static int __TSEL_SND;
	public static int __BTN_SND;
	public static int __MOVE_SND;
	public static int __MOVE_LIVE_SND;
	public static int __CHAT_LIVE_SND;
	public static int __TIMER_GAMEOVER_SND;
	public static int __NORMAL_GAMEOVER_SND;
	public static int __TIMER_BEEP_SND;
	public static int __SOUND_ON_NOTIFICATION_LIVE_SND;
	public static int __INVITE_GAME_NOTIFICATION_LIVE_SND;

	//open screens; the live board holds its class while a game board is open
	public static Class<?> mGameBoardActivityLive = null;
	/**
	 * Static references keep these activities reachable until each is set back to null.
	 */
	public static Activity mSplashActivity = null;
	public static Activity mMainMenuActivity = null;
	public static Activity mGameBoardActivity = null;
	public static Activity mChatActivity = null;
	public static Activity mContactListActivity = null;
	public static Activity mForgotPasswdActivity = null;
	public static Activity mGamesListActivity = null;
	public static Activity mInviteFriendActivity = null;
	public static Activity mLoginEmailActivity = null;
	public static Activity mLoginPasswdActivity = null;
	public static Activity mLoginUsernameActivity = null;
	public static Activity mNewGameOptionsActivity = null;
	public static Activity mSettingsActivity = null;
	public static Activity mStatisticsActivity = null;
	public static Activity mSupportActivity = null;
	public static Activity mTutorialActivity = null;
	public static Activity mUsernameActivity = null;
	public static Activity mFriendActivity = null;
	public static Activity mFriendFinderStartGameActivity = null;
	public static Activity mNewUserActivity = null;
	public static Activity mWordofDayActivity = null;
	public static Activity mJoinHostGameActivity = null;

	//preference keys, stored under their names
	public enum StorageLive {
		/**
		 * Each key is stored under name(), so renaming a constant loses any value already saved
		 * under the old name.
		 */
		USER_SETTINGS_FILE_NAME,
		LIVE_GCM_KEY,
		LIVE_FLG_BTN_SOUNDS,
		LIVE_FLG_BTN_VIBRATE,
		LIVE_FLG_DICTIONARY,
		LIVE_FLG_FIRST_SCROLL_TOOLTIP,
		LIVE_REVIW_REMINDER,
		LIVE_REVIW_REMINDER_ONETIME,
		LIVE_SHOW_HELP,
		LIVE_SHOW_TUTORIAL,
		LIVE_QUICK_PLAY_GAME_DATA,
		LIVE_SCROLL_DOWN_TIP,
		LIVE_WINGAME,
		LIVE_DRAWGAME,
		LIVE_LOSTGAME,
		LIVE_WORD_PLAYED,
		LIVE_ROBOT_GAMES,
		LIVE_THEME,
		LIVE_AUTO_SUBMIT,
		LIVE_LEADERBOARD_SCORE,
		LIVE_ACHIEVEMENT_FIRSTWIN,
		LIVE_ACHIEVEMENT_GAMESTARTED,
		LIVE_ACHIEVEMENT_50_GAMES_WON,
		LIVE_ACHIEVEMENT_100_GAMES_WON,
		LIVE_ACHIEVEMENT_200_GAMES_WON
	}

	/**
	 * GameBoardActivity starts a live game only for STC_GOOGLE_LIVE; any other code gives a
	 * practise game.
	 */
	public enum SiteCode {
		STC_NULL, STC_EG, STC_ROBOT_MAIN, STC_GOOGLE_LIVE
	}

	public enum ROBOT_LEVEL {
		ROBOT_NULL, ROBOT_NEWBIE, ROBOT_AMATEUR, ROBOT_INTERMEDIATE, ROBOT_EXPERT
	}

	public enum ShareButton {
		SHARE_NULL, SHARE_GOOGLEPLUS, SHARE_FACEBOOK, SHARE_TWITTER, SHARE_REVIEW, EXIT_TO_MAINMENU, REMOVE_ADS
	}

	public enum HelpButton {
		HELP_NULL, HELP_FAQ, HELP_CONTACT_US, HELP_NO_THANKS
	}

	//stone images per theme; GameBoardUIModel loads them by ordinal
	public enum TileBkgCodes {
		/**
		 * The ordinals alternate cross then circle for each theme, so THEME2_CIRCLE has ordinal 3;
		 * reordering the constants changes which image an ordinal loads.
		 */
		THEME1_CROSS(R.drawable.theme1_cross),
		THEME1_CIRCLE(R.drawable.theme1_circle),
		THEME2_CROSS(R.drawable.theme2_cross),
		THEME2_CIRCLE(R.drawable.theme2_circle),
		THEME3_CROSS(R.drawable.theme3_cross),
		THEME3_CIRCLE(R.drawable.theme3_circle);

		private final int imgCode;

		TileBkgCodes(int imgCode) {
			this.imgCode = imgCode;
		}

		public int getImgCode() {
			return imgCode;
		}
	}

	public enum TileOwner {
		RACK, BOARD, GAMEBOARD
	}

	public enum DictionaryFileType {
		DICTIONARY_NULL
	}

	public enum buttonClick {
		BTN_NULL
	}

}
