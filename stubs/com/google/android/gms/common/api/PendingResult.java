// Stand-in for the Play services pending result: the result is ready at once and goes to the
// callback as soon as one is set.
package com.google.android.gms.common.api;

public class PendingResult<R> {
	private R mResult;

	public PendingResult(R result) {
		mResult = result;
	}

	public void setResultCallback(ResultCallback<R> callback) {
		callback.onResult(mResult);
	}
}
