/*
 * Starts the menu under Robolectric from a MAIN/LAUNCHER intent while GameServerStandIn runs. It
 * then walks the window's views to print what is visible and draws the whole window into
 * target/menu.png. The server is started before the menu is built and stopped after the file is
 * written.
 */
package com.garnera.carogame;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnera.server.GameServerStandIn;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start in its host, Robolectric: builds MenuActivity as the launcher would, prints the
 * texts the screen shows and saves a picture of it to target/menu.png. Run it with the README's
 * start command; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		GameServerStandIn server = GameServerStandIn.start();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), MenuActivity.class);
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, launch).setup().get();
		// Runs what the menu posted during setup, so the printed texts and the picture show the
		// settled screen.
		shadowOf(Looper.getMainLooper()).idle();
		View root = menu.getWindow().getDecorView();
		printTexts(root);
		// The bitmap takes the decor view's laid-out size; createBitmap throws if either side is
		// zero.
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		// FileOutputStream fails if the target directory does not exist.
		File file = new File("target/menu.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved to " + file.getAbsolutePath());
		server.stop();
	}

	/**
	 * Walks the tree depth first in child order. Each non-empty TextView (buttons included) prints
	 * as its simple class name and text. Each ImageView with an id prints its resource entry name.
	 */
	private void printTexts(View view) {
		// isShown is false when the view or any ancestor is not visible, so a hidden branch is
		// skipped with all its children.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
		} else if (view instanceof ImageView && view.getId() != View.NO_ID) {
			System.out.println("[ImageView] " + view.getResources().getResourceEntryName(view.getId()));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
