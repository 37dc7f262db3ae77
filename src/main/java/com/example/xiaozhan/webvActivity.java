/*
 * Shows a web page in a WebView, taking its address from the intent extra "url", with plug-ins and
 * JavaScript enabled. Before loading, check looks for an installed Flash player package; without
 * it, install loads the player's download address instead, and a toast asks the user to install
 * Flash. Addresses containing "56" also trigger an AppConnect pop-up ad, whose dialog a delayed
 * task cancels. Downloads leave as ACTION_VIEW intents, and both onStop and the back key destroy
 * the WebView and finish the activity.
 */
package com.example.xiaozhan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.waps.AppConnect;

import java.util.List;

public class webvActivity extends Activity {
	private WebView mWebView;
	private Handler mHandler = new Handler();
	private String url;
	/**
	 * Created on the main thread; goMarket posts through it because JavaScript interface calls
	 * arrive on another thread.
	 */
	private final Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_act);
		mWebView = (WebView) findViewById(R.id.web);
		// Required: without this extra, url is null and the contains test below throws.
		url = getIntent().getStringExtra("url");
		mWebView.setDownloadListener(new MyWebViewDownLoadListener());
		WebSettings setting = mWebView.getSettings();

		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		setting.setPluginState(WebSettings.PluginState.ON);
		setting.setJavaScriptEnabled(true);
		if (check()) {
			mWebView.loadUrl(url);
		} else {
			install();
			Toast.makeText(this, "手机未安装Flash插件，需先安装Flash插件", Toast.LENGTH_LONG).show();
		}
		// A plain substring test, so "56" anywhere in the address, even inside a longer number,
		// selects the ad.
		if (url.contains("56")) {
			boolean result = AppConnect.getInstance(this).hasPopAd(this);
			if (result) {
				AppConnect.getInstance(this).showPopAd(this);
				// 1000 * 15 is 15000 ms, so the ad dialog is cancelled 15 seconds later if it is
				// still showing.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						Dialog dialog = AppConnect.getInstance(webvActivity.this).getPopAdDialog();
						if (dialog != null && dialog.isShowing()) {
							dialog.cancel();
						}
					}
				}, 1000 * 15);
			}
			Toast.makeText(this, "10秒后此广告自动关闭", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Returns true on the first installed package named com.adobe.flashplayer; GET_SERVICES adds
	 * data to each entry but does not filter the list.
	 */
	private boolean check() {
		List<PackageInfo> packageInfoList = getPackageManager().getInstalledPackages(PackageManager.GET_SERVICES);
		for (PackageInfo packageInfo : packageInfoList) {
			if ("com.adobe.flashplayer".equals(packageInfo.packageName)) {
				return true;
			}
		}

		return false;
	}

	private void install() {
		// Before 4.2 page script could reach any method of this object by reflection.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			mWebView.addJavascriptInterface(new AndroidBridge(), "android");
		}
		mWebView.loadUrl("http://cdn.market.hiapk.com/data/upload//2013/07_12/17/com.adobe.flashplayer_172816.apk");
	}

	private class AndroidBridge {
		@JavascriptInterface
		public void goMarket() {

			handler.post(new Runnable() {

				@Override
				public void run() {
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setData(Uri.parse("http://cdn.market.hiapk.com/data/upload//2013/07_12/17/com.adobe.flashplayer_172816.apk"));
					startActivity(install);
				}
			});
		}
	}

	private class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

	@Override
	protected void onStop() {
		mWebView.destroy();
		finish();
		super.onStop();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			mWebView.destroy();
			finish();
		}
		return super.dispatchKeyEvent(event);
	}
}
