// Stand-in for the banner ad view: an empty view that keeps the size it is given; loading an ad
// reports onAdLoaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	private AdListener mAdListener = null;
	private AdSize mAdSize = null;

	public AdView(Context context) {
		super(context);
	}

	/** No ad network here to name the unit to. */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
		mAdSize = adSize;
	}

	public AdSize getAdSize() {
		return mAdSize;
	}

	public void setAdListener(AdListener listener) {
		mAdListener = listener;
	}

	/**
	 * Never fails here; the library may report onAdFailedToLoad.
	 */
	public void loadAd(AdRequest request) {
		if (mAdListener != null) {
			mAdListener.onAdLoaded();
		}
	}

	public void destroy() {
		mAdListener = null;
	}
}
