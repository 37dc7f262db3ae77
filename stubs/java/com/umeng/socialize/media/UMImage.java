/*
 * Stand-in for the Umeng social SDK's shared picture.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	private String url;

	public UMImage(Context context, String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return "图片 " + url;
	}
}
