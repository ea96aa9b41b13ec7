/*
 * Wraps one GoogleAds banner. Rectangle requests always add an ad, while other requests add one
 * only on every sixth call, counted in the shared Constants.GAME_BOARD_AD_COUNT.
 */
package com.garnera.ads;

import android.widget.LinearLayout;

import com.garnera.base.Constants;
import com.garnera.carogame.MainActivity;

public class GenerateAds 
{

	private GoogleAds mGoogleAds = null;

	public GenerateAds(MainActivity baseObj,AdServiceListener listener)
	{
		mGoogleAds = new GoogleAds(baseObj, listener);
	}
	
	
	public void setAdSize(LinearLayout mView,boolean isRect)
	{
		if(!isRect)
		{
			 Constants.GAME_BOARD_AD_COUNT++;
			 // E.g. a counter of 5 becomes 6, 6 % 6 == 0, so it resets to 0 and a banner is added.
			 if(Constants.GAME_BOARD_AD_COUNT % 6 == 0)
			 {
				 Constants.GAME_BOARD_AD_COUNT = 0;
				 mGoogleAds.setAdSize(mView, isRect);
			 }
			
		}
		else
		{
			mGoogleAds.setAdSize(mView, isRect);
		}
		
	}
	
	
	public void removeAds()
	{
		if(mGoogleAds != null)
		{
			if(mGoogleAds.adView != null)
			{
				mGoogleAds.adView.removeAllViews();
				mGoogleAds.adView.destroy();
			}
			
			// After this, reload does nothing.
			mGoogleAds = null;
		}
	}
	
	public void reload()
	{
		if(mGoogleAds != null)
		{
			mGoogleAds.loadAd();
		}
	}
	
}
