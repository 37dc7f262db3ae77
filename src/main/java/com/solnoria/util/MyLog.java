/*
 * Forwards messages to android.util.Log at each level while the ISSHOW constant is true.
 * getTraceInfo builds a "Class--method--" prefix naming the caller of whichever method calls it.
 */
package com.solnoria.util;

import android.util.Log;

/**
 * 打印日志工具<br>
 */
public class MyLog {
	/** 是否打印日志 */
	private static final boolean ISSHOW = true;

	public static void i(String tag, String info) {
		if (ISSHOW) {
			Log.i(tag, info + "");
		}
	}

	public static void e(String tag, String info) {
		if (ISSHOW) {
			Log.e(tag, info + "");
		}
	}

	public static void d(String tag, String info) {
		if (ISSHOW) {
			Log.d(tag, info + "");
		}
	}

	public static void v(String tag, String info) {
		if (ISSHOW) {
			Log.v(tag, info + "");
		}
	}

	public static void w(String tag, String info) {
		if (ISSHOW) {
			Log.w(tag, info + "");
		}
	}

	/** 获取调用者的类名和方法名 , 用于辅助打印日志 */
	public static String getTraceInfo() {
		StringBuffer sb = new StringBuffer();
		StackTraceElement[] stacks = new Throwable().getStackTrace();
		// Index 0 is getTraceInfo and index 1 is its caller, so index 2 is that caller's caller; a
		// name like a.b.Foo keeps only Foo.
		String[] classNameArray = stacks[2].getClassName().split("\\.");
		String className = classNameArray[classNameArray.length - 1];
		sb.append(className).append("--").append(stacks[2].getMethodName()).append("--");
		return sb.toString();

	}
}
