/*
 * Unlocks five achievements through the Google Play Games Achievements API and records each one in
 * the app's private SharedPreferences. The constructor loads the saved flags, which also opens the
 * preferences that the save methods write to. Each post method unlocks its achievement when the
 * games client is available, then saves its flag locally. Any exception is caught inside the post
 * method.
 */
package com.garnera.models;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.games.Games;
import com.garnera.carogame.MainActivity;
import com.garnera.carogame.R;

public class GoogleAchievements {
	
	private boolean isFirstWinAchieved = false;
	private boolean isGameStartedAchieved = false;
	private boolean is50GamesWonAchieved = false;
	private boolean is100GamesWonAchieved = false;
	private boolean is200GamesWonAchieved = false;
	
	private SharedPreferences usersettings=null;
	private MainActivity mBaseActivity = null;
	
	public GoogleAchievements(MainActivity base){
		mBaseActivity = base;
		loadSavedAchievement();
	}
	
	public void loadSavedAchievement() {
		// Each flag's current value, false at construction, serves as the default when its key has
		// not been saved yet.
		usersettings = mBaseActivity.getSharedPreferences(com.garnera.base.Constants.StorageLive.USER_SETTINGS_FILE_NAME.name(), Context.MODE_PRIVATE);
		isFirstWinAchieved = usersettings.getBoolean(com.garnera.base.Constants.StorageLive.LIVE_ACHIEVEMENT_FIRSTWIN.name(), isFirstWinAchieved);
		isGameStartedAchieved = usersettings.getBoolean(com.garnera.base.Constants.StorageLive.LIVE_ACHIEVEMENT_GAMESTARTED.name(), isGameStartedAchieved);
		is50GamesWonAchieved = usersettings.getBoolean(com.garnera.base.Constants.StorageLive.LIVE_ACHIEVEMENT_50_GAMES_WON.name(), is50GamesWonAchieved);
		is100GamesWonAchieved = usersettings.getBoolean(com.garnera.base.Constants.StorageLive.LIVE_ACHIEVEMENT_100_GAMES_WON.name(), is100GamesWonAchieved);
		is200GamesWonAchieved = usersettings.getBoolean(com.garnera.base.Constants.StorageLive.LIVE_ACHIEVEMENT_200_GAMES_WON.name(), is200GamesWonAchieved);
	}
	
	public void postFirstWinAchievement() {
		try{
			// Unlike the other post methods, this one does not require the client to be connected
			// before unlocking.
			if(mBaseActivity.app != null && mBaseActivity.app.getGamesClient() != null)
				Games.Achievements.unlock(mBaseActivity.app.getGamesClient(), mBaseActivity.getResources().getString(R.string.first_win_achievement));
			// The flag is saved even when the unlock was skipped because there was no client; only
			// an exception from the unlock call stops the save.
			saveFirstWinAchievement();
		}catch(Exception e){}
	}
	
	private void saveFirstWinAchievement(){
		isFirstWinAchieved = true;
		// commit writes the change synchronously before it returns; every save method follows this
		// pattern with its own key.
		SharedPreferences.Editor editor = usersettings.edit();
		editor.putBoolean(com.garnera.base.Constants.StorageLive.LIVE_ACHIEVEMENT_FIRSTWIN.name(), isFirstWinAchieved);
		editor.commit();
	}
	
	public void postGameStartedAchievement() {
		try{
			// The unlock runs only when the client is connected, but the save below runs either
			// way.
			if(mBaseActivity.app != null && mBaseActivity.app.getGamesClient() != null && mBaseActivity.app.getGamesClient().isConnected())
				Games.Achievements.unlock(mBaseActivity.app.getGamesClient(), mBaseActivity.getResources().getString(R.string.game_started_achievement));
			saveGameStartedAchievement();
		}catch(Exception e){}
	}
	
	private void saveGameStartedAchievement(){
		isGameStartedAchieved = true;
		SharedPreferences.Editor editor = usersettings.edit();
		editor.putBoolean(com.garnera.base.Constants.StorageLive.LIVE_ACHIEVEMENT_GAMESTARTED.name(), isGameStartedAchieved);
		editor.commit();
	}
	
	public void post50GamesWonAchievement() {
		try{
			if(mBaseActivity.app != null && mBaseActivity.app.getGamesClient() != null && mBaseActivity.app.getGamesClient().isConnected())
				Games.Achievements.unlock(mBaseActivity.app.getGamesClient(), mBaseActivity.getResources().getString(R.string.achievement_50_games_won));
			save50GamesWonAchievement();
		}catch(Exception e){}
	}
	
	private void save50GamesWonAchievement(){
		is50GamesWonAchieved = true;
		SharedPreferences.Editor editor = usersettings.edit();
		editor.putBoolean(com.garnera.base.Constants.StorageLive.LIVE_ACHIEVEMENT_50_GAMES_WON.name(), is50GamesWonAchieved);
		editor.commit();
	}
	
	public void post100GamesWonAchievement() {
		try{
			if(mBaseActivity.app!= null && mBaseActivity.app.getGamesClient() != null && mBaseActivity.app.getGamesClient().isConnected())
				Games.Achievements.unlock(mBaseActivity.app.getGamesClient(), mBaseActivity.getResources().getString(R.string.achievement_100_games_won));
			save100GamesWonAchievement();
		}catch(Exception e){}
	}
	
	private void save100GamesWonAchievement(){
		is100GamesWonAchieved = true;
		SharedPreferences.Editor editor = usersettings.edit();
		editor.putBoolean(com.garnera.base.Constants.StorageLive.LIVE_ACHIEVEMENT_100_GAMES_WON.name(), is100GamesWonAchieved);
		editor.commit();
	}
	
	public void post200GamesWonAchievement() {
		try{
			if(mBaseActivity.app != null && mBaseActivity.app.getGamesClient() != null && mBaseActivity.app.getGamesClient().isConnected())
				Games.Achievements.unlock(mBaseActivity.app.getGamesClient(), mBaseActivity.getResources().getString(R.string.achievement_200_games_won));
			save200GamesWonAchievement();
		}catch(Exception e){}
	}
	
	private void save200GamesWonAchievement(){
		is200GamesWonAchieved = true;
		SharedPreferences.Editor editor = usersettings.edit();
		editor.putBoolean(com.garnera.base.Constants.StorageLive.LIVE_ACHIEVEMENT_200_GAMES_WON.name(), is200GamesWonAchieved);
		editor.commit();
	}
}
