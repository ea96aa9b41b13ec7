// Stand-in for the Play services result callback.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
	void onResult(R result);
}
