// Stand-in for the Play Games cloud save: each slot's bytes are kept on the device (preferences,
// Base64) and load() gives them back through the PendingResult's callback, with no conflict.
package com.google.android.gms.appstate;

import android.util.Base64;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public final class AppStateManager {

	public static class StateConflictResult {
	}

	public static class StateLoadedResult {
		private byte[] mLocalData;

		StateLoadedResult(byte[] localData) {
			mLocalData = localData;
		}

		public byte[] getLocalData() {
			return mLocalData;
		}
	}

	public static class StateResult {
		private StateLoadedResult mLoadedResult;

		StateResult(StateLoadedResult loadedResult) {
			mLoadedResult = loadedResult;
		}

		/** Slots here never conflict. */
		public StateConflictResult getConflictResult() {
			return null;
		}

		public StateLoadedResult getLoadedResult() {
			return mLoadedResult;
		}
	}

	public static void update(GoogleApiClient client, int stateKey, byte[] data) {
		// commit() blocks until written; the library's update returns at once and syncs later.
		client.getContext().getSharedPreferences("AppStateManager", 0).edit()
				.putString("slot" + stateKey, Base64.encodeToString(data, Base64.NO_WRAP)).commit();
	}

	public static PendingResult<StateResult> load(GoogleApiClient client, int stateKey) {
		String saved = client.getContext().getSharedPreferences("AppStateManager", 0)
				.getString("slot" + stateKey, null);
		byte[] data = saved == null ? null : Base64.decode(saved, Base64.NO_WRAP);
		return new PendingResult<StateResult>(new StateResult(new StateLoadedResult(data)));
	}
}
