/*
 * Launches GameActivity under Robolectric with native graphics, asks for a banner and draws the
 * window's decor view into an ARGB_8888 bitmap. It then writes the bitmap as a PNG to
 * target/game.png and prints which addins getAddin finds. It runs as a single JUnit test method.
 */
package com.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs GameActivity in Robolectric and saves its window as a PNG.
 * Its name keeps it out of the test command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameStart {
	@Test
	public void start() throws Exception {
		// The create, start, resume, visible chain attaches the window, so the decor view has a
		// width and height to draw.
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).create().start().resume().visible().get();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The game asks for its banner, as the engine would.
		activity.showAds("start");
		shadowOf(android.os.Looper.getMainLooper()).idle();
		View window = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and making it absolute makes the printed
		// location unambiguous.
		File file = new File("target/game.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// An addin class that is not registered prints as null.
		System.out.println("GameActivity started, addins: anti-cheating " + activity.getAddin(
				com.fennorix.app.addin.anti_cheating.AntiCheatingAddin.class) + ", ads "
				+ activity.getAddin(com.fennorix.stubs.PlaceholderAdsAddin.class) + ", billing "
				+ activity.getAddin(com.fennorix.stubs.UnpaidBillingAddin.class));
		System.out.println("Window saved: " + file);
	}
}
