/*
 * Keeps at most one loading dialog, in a static field: showing a new one first dismisses and
 * forgets the previous one, and dismissing twice is harmless.
 */
package com.solnoria.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.example.xiaozhan.R;

/**
 * 加载对话框工具：同一时间只显示一个
 */
public class MyTools {
	private static ProgressDialog loadingDialog;

	public static void showLoadingDialog(Context context) {
		dismissLoadingDialog();
		loadingDialog = ProgressDialog.show(context, null, context.getString(R.string.loading));
	}

	public static void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
}
