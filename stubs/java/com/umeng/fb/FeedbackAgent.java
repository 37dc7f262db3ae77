/*
 * Stand-in for the Umeng feedback service: nothing to sync, and a plain dialog for its screen.
 */
package com.umeng.fb;

import android.app.AlertDialog;
import android.content.Context;

public class FeedbackAgent {
	private Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void sync() {
	}

	public void startFeedbackActivity() {
		new AlertDialog.Builder(context).setMessage("意见反馈").show();
	}
}
