/*
 * Shows the offer wall page through its parent class unchanged, adding nothing of its own.
 */
package com.example.xiaozhan;

import android.os.Bundle;

import cn.waps.OffersWebView;

public class MyAdView extends OffersWebView {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 调用父类方法显示积分墙页面
		super.onCreate(savedInstanceState);
	}

}
