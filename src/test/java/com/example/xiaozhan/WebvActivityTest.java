/*
 * Robolectric tests of webvActivity, which gets its address from the "url" extra and is built
 * through setup(). With a package named com.adobe.flashplayer in the shadow package manager, the
 * URL is loaded as given and no toast shows. Without that package, a Flash plugin download page is
 * loaded instead and toasts are shown. Back destroys the WebView and finishes the activity, and a
 * download started from the page opens its URL with ACTION_VIEW.
 */
package com.example.xiaozhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebvActivityTest {
	private static final String FLASH_PAGE = "http://cdn.market.hiapk.com/data/upload//2013/07_12/17/com.adobe.flashplayer_172816.apk";

	private webvActivity open(String url) {
		return Robolectric.buildActivity(webvActivity.class, new Intent().putExtra("url", url)).setup().get();
	}

	private WebView web(webvActivity activity) {
		return (WebView) activity.findViewById(R.id.web);
	}

	@Test
	public void withFlashLoadsTheUrlAndBackCloses() {
		PackageInfo flash = new PackageInfo();
		flash.packageName = "com.adobe.flashplayer";
		// A package entry with only its name set is enough for the activity to treat Flash as
		// installed.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(flash);
		webvActivity activity = open("http://zhan.renren.com/video");
		WebView web = web(activity);
		assertEquals("http://zhan.renren.com/video", shadowOf(web).getLastLoadedUrl());
		assertEquals(0, ShadowToast.shownToastCount());
		assertFalse("a key that nothing takes goes on unconsumed",
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shadowOf(web).wasDestroyCalled());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutFlashLoadsThePluginPageAndA56UrlToastsTheAd() {
		webvActivity activity = open("http://player.56.com/v_1.swf");
		assertEquals(FLASH_PAGE, shadowOf(web(activity)).getLastLoadedUrl());
		assertTrue(ShadowToast.showedToast("手机未安装Flash插件，需先安装Flash插件"));
		// A 56.com address also brings an ad toast, and the activity stays open.
		assertTrue(ShadowToast.showedToast("10秒后此广告自动关闭"));
		assertFalse(activity.isFinishing());
		// Calling the WebView's download listener directly stands for a tap on the plugin link;
		// the activity then starts a view intent for that URL.
		shadowOf(web(activity)).getDownloadListener().onDownloadStart(FLASH_PAGE, "", "", "", 0);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(FLASH_PAGE, view.getDataString());
	}
}
