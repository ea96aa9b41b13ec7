// Stand-in for the full-screen ad: loading reports onAdLoaded; show() reports onAdOpened, and the
// shown ad reports onAdClosed when closeShownAd() closes it (as the player's close tap would).
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private static InterstitialAd sShown = null;
	private AdListener mAdListener = null;
	private boolean mLoaded = false;

	public InterstitialAd(Context context) {
	}

	/** No ad network here to name the unit to. */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		mAdListener = listener;
	}

	public void loadAd(AdRequest request) {
		mLoaded = true;
		// Reported inside loadAd; the library reports it later.
		mAdListener.onAdLoaded();
	}

	public void show() {
		if (mLoaded) {
			mLoaded = false;
			sShown = this;
			mAdListener.onAdOpened();
		}
	}

	/** Closes the ad on screen, if any; true when one was closed. */
	public static boolean closeShownAd() {
		InterstitialAd ad = sShown;
		if (ad == null) {
			return false;
		}
		sShown = null;
		ad.mAdListener.onAdClosed();
		return true;
	}
}
