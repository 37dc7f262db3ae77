/*
 * Runs as a JUnit test so that Robolectric can host the app, reusing MainActivityTest.launch() for
 * a page-one start. Before reading any results it gives image loads about a second: 40 rounds of
 * 25 ms, with the main looper idled each round. The site is stopped in finally, even if launching,
 * printing or drawing fails.
 */
package com.example.xiaozhan;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import site.SiteServer;

/**
 * Starts the app: MainActivity in Robolectric against the stand-in site, prints the feed and the
 * last toast, and writes the window to target/screen.png. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		HttpServer site = SiteServer.start();
		try {
			MainActivity activity = MainActivityTest.launch();
			for (int i = 0; i < 40; i++) {
				Thread.sleep(25);
				shadowOf(Looper.getMainLooper()).idle();
			}
			HashMap<String, String> kinds = new HashMap<String, String>();
			kinds.put("img", "picture");
			kinds.put("gif", "GIF");
			kinds.put("video", "video");
			for (HashMap<String, Object> row : activity.imgbtList) {
				// An "id" that is not in the map prints as null.
				System.out.println("row: " + row.get("h2") + " [" + kinds.get(row.get("id")) + "]");
			}
			System.out.println("last toast: " + ShadowToast.getTextOfLatestToast());
			View window = activity.getWindow().getDecorView();
			// The bitmap matches the decor view's laid-out size; drawing into it renders the whole
			// window, since the class runs in native graphics mode.
			Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
			window.draw(new Canvas(screen));
			FileOutputStream out = new FileOutputStream("target/screen.png");
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} finally {
			site.stop(0);
		}
	}
}
