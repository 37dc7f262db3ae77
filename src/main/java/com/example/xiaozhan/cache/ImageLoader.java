/*
 * Holds a context and a cache directory whose path comes from FileManager.getSaveFilePath(); the
 * constructor only stores the context.
 */
package com.example.xiaozhan.cache;

import android.content.Context;

import java.io.File;

/**
 * 图片缓存：保存上下文和图片保存目录（构造时不调用上下文，它可能还没有准备好）
 */
public class ImageLoader {
	private Context context;
	private File cacheDir;

	public ImageLoader(Context context) {
		this.context = context;
		cacheDir = new File(FileManager.getSaveFilePath());
	}
}
