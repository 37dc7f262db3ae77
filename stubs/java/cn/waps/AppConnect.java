/*
 * Stand-in for the cn.waps ad SDK's AppConnect: ads are not rebuilt, so it never has a pop ad.
 */
package cn.waps;

import android.app.Dialog;
import android.content.Context;

public class AppConnect {
	private static AppConnect instance;

	public static AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	public boolean hasPopAd(Context context) {
		return false;
	}

	public void showPopAd(Context context) {
	}

	public Dialog getPopAdDialog() {
		return null;
	}
}
