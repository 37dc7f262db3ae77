/*
 * Stand-in for the Umeng update service. The newest version it knows is the system property
 * umeng.update.version (with none, the installed versionCode); it answers later, on the main thread.
 */
package com.umeng.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	private static UmengUpdateListener listener;

	public static void update(final Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onUpdateReturned(status(context), new UpdateResponse());
				}
			}
		});
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	/**
	 * Never gives 3, which the real agent reports on time-out.
	 */
	private static int status(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info == null || info.getType() != ConnectivityManager.TYPE_WIFI) {
			return 2;
		}
		try {
			int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			return Integer.getInteger("umeng.update.version", installed) > installed ? 0 : 1;
		} catch (PackageManager.NameNotFoundException e) {
			return 1;
		}
	}
}
