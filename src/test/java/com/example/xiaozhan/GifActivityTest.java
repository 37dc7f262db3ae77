/*
 * Robolectric tests of GifActivity against the local site from SiteServer, which is started once
 * for the class. open() passes a title and a src in the Intent, waits after create until the
 * activity's handler has message 3 queued, then drives the activity to visible. One test checks
 * the title, the dismissed dialog, a 20×10 first frame and that the slide button finishes the
 * activity; the other uses an image the site lacks and checks that the view stays empty and Back
 * finishes.
 */
package com.example.xiaozhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import site.SiteServer;

@RunWith(RobolectricTestRunner.class)
public class GifActivityTest {
	private static HttpServer site;

	@BeforeClass
	public static void startSite() throws Exception {
		site = SiteServer.start();
	}

	@AfterClass
	public static void stopSite() {
		site.stop(0);
	}

	private GifActivity open(String src) throws Exception {
		Intent intent = new Intent().putExtra("title", "动图").putExtra("src", src);
		ActivityController<GifActivity> controller = Robolectric.buildActivity(GifActivity.class, intent).create();
		// The image loads on a worker thread started in create; waiting for message 3 keeps start
		// and resume from running before that load has reported.
		MainActivityTest.waitFor(controller.get().mHandler, 3);
		return controller.start().resume().visible().get();
	}

	@Test
	public void showsTheGifAndBtnSlideCloses() throws Exception {
		GifActivity activity = open("http://zhan.renren.com/img/anim.gif");
		assertEquals("动图", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		BitmapDrawable gif = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.gif1)).getDrawable();
		assertEquals(20, gif.getBitmap().getWidth());
		assertEquals(10, gif.getBitmap().getHeight());
		activity.findViewById(R.id.BtnSlide).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void badSrcLeavesItEmptyAndBackCloses() throws Exception {
		GifActivity activity = open("http://zhan.renren.com/img/none.gif");
		// An unreadable image leaves the view with no drawable at all.
		assertNull(((ImageView) activity.findViewById(R.id.gif1)).getDrawable());
		assertFalse(activity.isFinishing());
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}
}
