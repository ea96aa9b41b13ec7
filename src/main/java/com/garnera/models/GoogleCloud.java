/*
 * Stores five game statistics from the activity's settings in the Play Games app-state cloud
 * storage and reads them back. saveDataToCloud packs the counts into a JSON object with the keys
 * win, loss, draw, wordsplayed and robotgames, encodes it as UTF-8 bytes and writes it under state
 * key 3, but only while the games client is connected. retriveDataFromCloud asks for the same key
 * and, when the answer arrives, passes its local data to loadData, which parses the JSON and
 * writes each count back into the settings. Exceptions in any of the three methods go to
 * MainActivity.handleException instead of propagating.
 */
package com.garnera.models;

import com.google.android.gms.appstate.AppStateManager;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.garnera.carogame.MainActivity;

import org.json.JSONObject;

public class GoogleCloud {
    private MainActivity mBaseActivity = null;
	public GoogleCloud(MainActivity act) {
		mBaseActivity = act;
	}

	/**
	 * 
	 * Save the game statistics to cloud
	 */
	public void saveDataToCloud() {
		byte[] sendData = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("win", mBaseActivity.mSettings
					.getWonGame());
			jsonObject.put("loss", mBaseActivity.mSettings
					.getLostGame());
			jsonObject.put("draw", mBaseActivity.mSettings
					.getDrawGame());
			jsonObject.put("wordsplayed", mBaseActivity.mSettings
					.getWordsPlayed());
			jsonObject.put("robotgames",
					mBaseActivity.mSettings.getRobotGamesPlayed());
			sendData = jsonObject.toString().getBytes("utf-8");
			// When there is no connected games client, the bytes are built but nothing is sent and
			// no error is reported.
			if (mBaseActivity != null && mBaseActivity.app != null
					&& mBaseActivity.app.getGamesClient() != null
					&& mBaseActivity.app.getGamesClient().isConnected()) {
				// The key 3 must match the key that retriveDataFromCloud loads, or saved data
				// would never be read back.
				AppStateManager.update(mBaseActivity.app.getGamesClient(),
						3, sendData);

			}
		} catch (Exception e) {
			MainActivity.handleException(e);
		}
	}

	/**
	 * load the game statistics from cloud save
	 */
	public void retriveDataFromCloud() {
		try {
			if (mBaseActivity != null && mBaseActivity.app != null
					&& mBaseActivity.app.getGamesClient() != null
					&& mBaseActivity.app.getGamesClient().isConnected()) {
				PendingResult<AppStateManager.StateResult> result = AppStateManager.load(
						mBaseActivity.app.getGamesClient(),
						3);
				// The callback runs later, once the load finishes, so the settings change after
				// this method has already returned.
				result.setResultCallback(new ResultCallback<AppStateManager.StateResult>() {
					@Override
					public void onResult(AppStateManager.StateResult result) {
						result.getConflictResult();
						AppStateManager.StateLoadedResult loadedResult = result
								.getLoadedResult();
						// When the result holds no loaded data, nothing is written and the local
						// counts stay as they are.
						if (loadedResult != null) {
							loadData(loadedResult.getLocalData());
						}
					}
				});
			}

		} catch (Exception e) {
			MainActivity.handleException(e);
		}
	}

	private void loadData(byte[] data) {
		if (data != null) {
			try {
				JSONObject jsonObject = new JSONObject(new String(data));
				// optInt falls back to 0, so a key missing from the cloud JSON resets that local
				// count to 0 instead of keeping it.
				mBaseActivity.mSettings.saveWonGame(jsonObject.optInt(
						"win", 0));
				mBaseActivity.mSettings.saveLostGame(jsonObject.optInt(
						"loss", 0));
				mBaseActivity.mSettings.saveDrawGame(jsonObject.optInt(
						"draw", 0));
				mBaseActivity.mSettings.saveWordsPlayed(jsonObject.optInt(
						"wordsplayed", 0));
				mBaseActivity.mSettings.saveRobotGamesPlayed(jsonObject.optInt(
						"robotgames", 0));
			} catch (Exception e) {
				MainActivity.handleException(e);
			}
		}
	}

}
