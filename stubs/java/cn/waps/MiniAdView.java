/*
 * Stand-in for the cn.waps ad SDK's mini ad bar: it adds nothing to its layout.
 */
package cn.waps;

import android.content.Context;
import android.widget.LinearLayout;

public class MiniAdView {

	public MiniAdView(Context context, LinearLayout layout) {
	}

	public void DisplayAd(int seconds) {
	}
}
