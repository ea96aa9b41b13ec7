/*
 * Sends game counts to three Play Games leaderboards, each named by an id from the string
 * resources. A count is sent only while the activity's games client is connected; otherwise the
 * call does nothing. The score of games won is also kept in a private SharedPreferences file. The
 * constructor reads it once, and only updateWinLeaderBoard writes it, and only after a submission
 * was made.
 */
package com.garnera.models;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.games.Games;
import com.garnera.base.Constants;
import com.garnera.carogame.MainActivity;
import com.garnera.carogame.R;

public class GoogleaLeaderboard {
	private SharedPreferences usersettings = null;
	private MainActivity mBaseActivity = null;
	/**
	 * Starts at 0, so 0 is also the fallback value when the preferences hold no stored score yet.
	 */
	private int score = 0;
	public GoogleaLeaderboard(MainActivity base) {
		mBaseActivity = base;
		loadSavedLeaderBoardInfomation();
	}

	private void loadSavedLeaderBoardInfomation() {
		// The file is private, and the stored score is loaded once at construction.
		usersettings = mBaseActivity.getSharedPreferences(
				Constants.StorageLive.USER_SETTINGS_FILE_NAME.name(), Context.MODE_PRIVATE);
		score = usersettings.getInt(
				Constants.StorageLive.LIVE_LEADERBOARD_SCORE.name(), score);
	}

	/**
	 * Send records of games won
	 * @param numberOfWin
	 */
	public void updateWinLeaderBoard(int numberOfWin) {
		// The client is fetched again for each check and each call, not cached, so a disconnect
		// between calls simply skips the submission.
		if (mBaseActivity != null && mBaseActivity.app.getGamesClient() != null
				&& mBaseActivity.app.getGamesClient().isConnected()) {
			Games.Leaderboards.submitScore(
					mBaseActivity.app.getGamesClient(),
					mBaseActivity.getResources().getString(
							R.string.leaderboard_most_game_won), numberOfWin);
			// Only the won count is stored locally; the games-played and words-played submissions
			// leave the stored score unchanged.
			saveNewScore(numberOfWin);
		}

	}
	
	/**
	 * Send records of games played
	 * @param numberOfGames
	 */
	public void updateGamesPlayedLeaderBoard(int numberOfGames) {
		if (mBaseActivity != null && mBaseActivity.app.getGamesClient() != null
				&& mBaseActivity.app.getGamesClient().isConnected()) {
			Games.Leaderboards.submitScore(
					mBaseActivity.app.getGamesClient(),
					mBaseActivity.getResources().getString(
							R.string.leaderboard_most_active), numberOfGames);
		}

	}
	
	/**
	 * send records of words played
	 * @param numberOfWords
	 */
	public void updateWordsPlayedLeaderBoard(int numberOfWords) {
		if (mBaseActivity != null && mBaseActivity.app.getGamesClient() != null
				&& mBaseActivity.app.getGamesClient().isConnected()) {
			Games.Leaderboards.submitScore(
					mBaseActivity.app.getGamesClient(),
					mBaseActivity.getResources().getString(
							R.string.leaderboard_most_moves_played), numberOfWords);
		}

	}	

	private void saveNewScore(int newScore) {
		score = newScore;
		SharedPreferences.Editor mEditor = usersettings.edit();
		mEditor.putInt(Constants.StorageLive.LIVE_LEADERBOARD_SCORE.name(),
				score);
		// commit writes synchronously on the calling thread; its boolean result is ignored.
		mEditor.commit();
	}

}
