/*
 * Stand-in for the Umeng social service (sharing, comments, likes, user centre). Umeng's own
 * screens are not rebuilt: each shows one plain dialog with what it was handed.
 */
package com.umeng.socialize.controller;

import android.app.AlertDialog;
import android.content.Context;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class UMSocialService {
	private String descriptor;
	private String shareContent;
	private Object shareMedia;
	private boolean liked;
	private SocializeEntity entity = new SocializeEntity();

	UMSocialService(String descriptor) {
		this.descriptor = descriptor;
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void setShareMedia(Object media) {
		shareMedia = media;
	}

	public void openShare(Context context, boolean forceLogin) {
		show(context, shareContent + "\n" + shareMedia);
	}

	public void openComment(Context context, boolean forceLogin) {
		show(context, descriptor);
	}

	public void openUserCenter(Context context) {
		show(context, descriptor);
	}

	/** 第一次喜欢（+1），再次取消（-1） */
	public void likeChange(Context context, SocializeListeners.SocializeClientListener listener) {
		listener.onStart();
		liked = !liked;
		entity.likeCount += liked ? 1 : -1;
		listener.onComplete(200, entity);
	}

	public SocializeEntity getEntity() {
		return entity;
	}

	private void show(Context context, String text) {
		new AlertDialog.Builder(context).setMessage(text).show();
	}
}
