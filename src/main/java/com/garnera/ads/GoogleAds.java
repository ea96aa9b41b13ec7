/*
 * Builds a banner AdView inside a given LinearLayout and acts as its own ad listener, passing
 * successful loads on to an optional AdServiceListener. loadAd does nothing until setAdSize has
 * created adView.
 */
package com.garnera.ads;

import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.garnera.carogame.MainActivity;

public class GoogleAds extends AdListener
{
	public AdView adView = null;
	
	private AdServiceListener __listener = null;
	
	private MainActivity __baseObj =null;
	
	public GoogleAds(MainActivity baseObj,AdServiceListener listener)
	{
		__baseObj = baseObj;
		__listener = listener;
		
	}
	
	public void setAdSize(LinearLayout mView,boolean isRect)
	{
		// Each call creates and attaches a new AdView, and adView then refers only to the newest
		// one.
		adView = new AdView(__baseObj);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		// Rectangle requests get the medium-rectangle format, others a smart banner sized to the
		// screen width.
		adView.setAdSize(isRect ? AdSize.MEDIUM_RECTANGLE :  AdSize.SMART_BANNER);
		adView.setAdListener(this);
		mView.addView(adView);
		loadAd();
	}
	
	public void loadAd()
	{
		if(adView != null)
		{
			adView.loadAd( new AdRequest.Builder().build());
		}
	}
	
	public void onAdClosed()
	{
		super.onAdClosed();
	}

	public void onAdFailedToLoad(int errorCode)
	{
		super.onAdFailedToLoad(errorCode);
	}

	public void onAdLeftApplication()
	{
		super.onAdLeftApplication();
	}

	public void onAdLoaded()
	{
		// With no listener, a successful load is simply not reported.
		if(__listener != null)
		{
			__listener.onSuccess();
		}
		super.onAdLoaded();

	}

	public void onAdOpened()
	{
		super.onAdOpened();
	}


	
}
