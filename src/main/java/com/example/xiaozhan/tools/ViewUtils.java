/*
 * Logs a view's left, top, right and bottom edges under the tag "ViewUtils", after a name given by
 * the caller.
 */
package com.example.xiaozhan.tools;

import android.view.View;

import com.solnoria.util.MyLog;

public class ViewUtils {

	/** 打印View的位置 */
	public static void printView(String name, View view) {
		MyLog.i("ViewUtils", name + ": left=" + view.getLeft() + ", top=" + view.getTop()
				+ ", right=" + view.getRight() + ", bottom=" + view.getBottom());
	}
}
