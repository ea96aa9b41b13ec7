package com.garnera.models;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the app's store page so the player can review it.
 */
public class ReviewBrowser {

	/**
	 * Opens the page as soon as it is built; the object keeps nothing afterwards.
	 */
	public ReviewBrowser(Context context) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(new GenerateURLForGooglePLay().getOfflineShareUrl()));
		context.startActivity(i);
	}

}
