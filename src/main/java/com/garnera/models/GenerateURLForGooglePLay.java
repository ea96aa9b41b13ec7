package com.garnera.models;

/**
 * The app's store page link, as shared and reviewed.
 */
public class GenerateURLForGooglePLay {

	/**
	 * Same link on every call. ReviewBrowser opens it.
	 */
	public String getOfflineShareUrl() {
		return "https://play.google.com/store/apps/details?id=com.garnera.carogame";
	}

}
