/*
 * Stand-in for the Umeng social SDK's shared video.
 */
package com.umeng.socialize.media;

public class UMVedio {
	private String url;

	public UMVedio(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return "视频 " + url;
	}
}
