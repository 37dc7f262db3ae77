/*
 * Stand-in for the cn.waps ad SDK's quit popup: a plain dialog, without an ad, that asks to quit.
 */
package cn.waps.extend;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class QuitPopAd {
	private static QuitPopAd instance = new QuitPopAd();
	private AlertDialog dialog;

	public static QuitPopAd getInstance() {
		return instance;
	}

	public void show(final Activity activity) {
		close();
		dialog = new AlertDialog.Builder(activity).setMessage("确定退出吗？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface d, int which) {
						activity.finish();
					}
				}).setNegativeButton("取消", null).show();
	}

	public void close() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
