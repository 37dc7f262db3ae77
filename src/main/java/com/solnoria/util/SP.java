/*
 * Opens the private preferences file "setting", either for reading or as a fresh Editor whose
 * changes stay pending until commit or apply.
 */
package com.solnoria.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * SharedPreference工具<br>
 */
public class SP {

	public static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences("setting", Activity.MODE_PRIVATE);
	}
	public static Editor getSpEdit(Context context) {
		return context.getSharedPreferences("setting", Activity.MODE_PRIVATE).edit();
	}
}
