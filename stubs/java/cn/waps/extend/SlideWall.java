/*
 * Stand-in for the cn.waps ad SDK's offers drawer: there is no drawer, so getView answers null.
 */
package cn.waps.extend;

import android.app.Activity;
import android.view.View;
import android.widget.SlidingDrawer;

public class SlideWall {
	private static SlideWall instance = new SlideWall();
	public SlidingDrawer slideWallDrawer;

	public static SlideWall getInstance() {
		return instance;
	}

	public View getView(Activity activity) {
		return null;
	}

	public void closeSlidingDrawer() {
	}
}
