/*
 * Callbacks for ad events; GoogleAds calls onSuccess when its banner loads.
 */
package com.garnera.ads;

public interface AdServiceListener 
{
	public abstract void onAdClick();
	
	public abstract void onSuccess();
	
}
