/*
 * Turns keyMode off on an Enter key event while it is on and back on for every other event, never
 * consuming the key.
 */
package com.garnera.part;

import android.view.KeyEvent;
import android.view.View;

public class KeyHandler implements View.OnKeyListener
{
	private boolean keyMode = true;
	
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		if(keyMode && keyCode == KeyEvent.KEYCODE_ENTER)keyMode = false;
		else keyMode = true;
		return false;
	}
}
