package com.garnera.base;

import android.view.KeyEvent;

/**
 * The steps every screen gives: build its views, free them, and handle a key.
 */
public interface ScreenListener {

	public void init();

	/**
	 * Undoes what init hooked up, such as the board's live message listener.
	 */
	public void cleanup();

	public void handleKeys(int keyCode, KeyEvent event);

}
