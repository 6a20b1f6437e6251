package com.weltaza.sevenwars;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game: Robolectric is the phone, and this class does the surface's part by drawing
 * a few frames of the panel, then saves the screen as target/sevenwars.png.
 * Run with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		SevenWars game = Robolectric.buildActivity(SevenWars.class).setup().get();
		SevenWars.Panel panel = (SevenWars.Panel) game.rl.getChildAt(0);
		// Unlike Screen.frames, the bitmap is the full display size, so the saved image is the
		// whole screen.
		int w = game.getResources().getDisplayMetrics().widthPixels;
		int h = game.getResources().getDisplayMetrics().heightPixels;
		Bitmap screen = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(screen);
		// onDraw is called directly, as a surface would call it. Only the last of the five frames
		// is left in the image.
		for (int frame = 0; frame < 5; frame++) panel.onDraw(canvas);
		// The path is relative to the working directory, and the target folder must already exist,
		// or FileOutputStream throws.
		File png = new File("target/sevenwars.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved to " + png.getAbsolutePath());
	}
}
