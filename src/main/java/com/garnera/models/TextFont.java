/*
 * Loads five typefaces from the app's assets once, when the object is built, and exposes them as
 * public fields for views to use.
 */
package com.garnera.models;

import android.graphics.Typeface;

import com.garnera.carogame.MainActivity;

public class TextFont {
	public Typeface bold_font = null;
	public Typeface regular_font = null;
	public Typeface light_font = null;
	public Typeface roboto_condensed_font = null;
	public Typeface roboto_bold_font = null;
	
	MainActivity mBase = null;

	public TextFont(MainActivity mBase) {
		this.mBase = mBase;
		loadFont();
	}

	/**
	 * All five fonts load eagerly, one after another; each file name must match an asset file
	 * exactly, including case.
	 */
	private void loadFont() {
		bold_font = Typeface.createFromAsset(mBase.getAssets(),
				"OpenSans-Bold.ttf");
		regular_font = Typeface.createFromAsset(mBase.getAssets(),
				"OpenSans-Regular.ttf");
		light_font = Typeface.createFromAsset(mBase.getAssets(),
				"OpenSans-Light.ttf");
		roboto_condensed_font = Typeface.createFromAsset(mBase.getAssets(),
				"Roboto-Condensed.ttf");
		roboto_bold_font = Typeface.createFromAsset(mBase.getAssets(),
				"Roboto-Bold.ttf");

	}


}
