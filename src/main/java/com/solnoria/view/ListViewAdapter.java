/*
 * Adapts a list of maps into list_item rows. Each map needs "id" and "h2" entries, and "src" for
 * image rows and for sharing. Rows whose id is "video" or "gif" show the gif view with a suffix on
 * the title. Other rows load src through MainActivity's shared image loader and resize the image
 * view to the screen width minus 20, keeping the aspect ratio. Each row's share, comment and like
 * buttons get listeners bound to its position. Share uses the adapter's shared Umeng service,
 * while comment and like use a service keyed by the item's src followed by "xd".
 */
package com.solnoria.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xiaozhan.MainActivity;
import com.example.xiaozhan.R;
import com.example.xiaozhan.cache.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVedio;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewAdapter extends BaseAdapter {
	public Context mContext = null;
	/**
	 * Recomputed from the display metrics each time an image finishes loading.
	 */
	int screenWidth;
	ArrayList<HashMap<String, Object>> imgbtList = new ArrayList<HashMap<String, Object>>();
	/**
	 * Shared by every row's share button; ItemListener overwrites its content and media before
	 * each openShare.
	 */
	UMSocialService controller = UMServiceFactory.getUMSocialService("fenxiangxd9", RequestType.SOCIAL);
	private ImageLoader mImageLoader;

	/**
	 * Keeps the caller's list itself, so rows read whatever that list holds when they are drawn or
	 * clicked.
	 */
	public ListViewAdapter(Context context, ArrayList<HashMap<String, Object>> imgbtList) {
		mContext = context;
		this.imgbtList = imgbtList;
		mImageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return imgbtList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the map's text form rather than the map.
		return imgbtList.get(position).toString();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null || convertView.getTag() == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item, null);
			viewHolder.ItemImage = (ImageView) convertView.findViewById(R.id.image);
			viewHolder.itemname = (TextView) convertView.findViewById(R.id.title);
			viewHolder.gif = (ImageView) convertView.findViewById(R.id.gif);
			viewHolder.sharego = (ImageView) convertView.findViewById(R.id.sharego);
			viewHolder.pinglun = (ImageView) convertView.findViewById(R.id.umeng_socialize_action_comment_im);
			viewHolder.like = (ImageView) convertView.findViewById(R.id.umeng_socialize_like_icon);
			// Each listener captures the position this row was built for and reads imgbtList at
			// that index when clicked.
			ItemListener listener = new ItemListener(position);
			ItemListenerpinglun listenerpinglun = new ItemListenerpinglun(position);
			ItemListenerlike listenerlike = new ItemListenerlike(position);
			viewHolder.like.setOnClickListener(listenerlike);
			viewHolder.pinglun.setOnClickListener(listenerpinglun);
			viewHolder.sharego.setOnClickListener(listener);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A map without "id" or "h2" makes toString throw here; "video" and "gif" hide the image,
		// and any other id loads src.
		if (imgbtList.get(position).get("id").toString().equals("video")) {
			viewHolder.gif.setVisibility(View.VISIBLE);
			viewHolder.ItemImage.setVisibility(View.GONE);
			convertView.setVisibility(View.VISIBLE);
			viewHolder.itemname.setText(imgbtList.get(position).get("h2").toString() + "(   视频)");
		} else if (imgbtList.get(position).get("id").toString().equals("gif")) {
			viewHolder.gif.setVisibility(View.VISIBLE);
			viewHolder.ItemImage.setVisibility(View.GONE);
			convertView.setVisibility(View.VISIBLE);
			viewHolder.itemname.setText(imgbtList.get(position).get("h2").toString() + "(   GIF)");
		} else {
			viewHolder.itemname.setText(imgbtList.get(position).get("h2").toString());
			MainActivity.imageLoader.displayImage(imgbtList.get(position).get("src").toString(), viewHolder.ItemImage, MainActivity.options,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							try {
								DisplayMetrics dm1 = mContext.getResources().getDisplayMetrics();
								screenWidth = dm1.widthPixels;
								// Example: a 1080-pixel screen and a 400x300 image give width 1060
								// and height 1060*300/400 = 795; a zero width or any other
								// exception is caught and ignored, leaving the view's layout
								// unchanged.
								LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(screenWidth - 20, (screenWidth - 20) * loadedImage.getHeight() / loadedImage.getWidth());
								view.setLayoutParams(para);
							} catch (Exception e) {
							}

						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {

						}
					});

		}

		return convertView;
	}

	/**
	 * Share button: sets the text from h2 and the media from src, then opens the share panel.
	 */
	class ItemListener implements View.OnClickListener {
		private int m_position = 0;

		ItemListener(int pos) {
			m_position = pos;
		}

		public void onClick(View v) {
			controller.setShareContent(imgbtList.get(m_position).get("h2").toString());
			// Only "video" rows share a UMVedio; gif rows and image rows both share src as a
			// UMImage.
			if (imgbtList.get(m_position).get("id").toString().equals("video")) {
				UMVedio umVedio = new UMVedio(imgbtList.get(m_position).get("src").toString());
				controller.setShareMedia(umVedio);
			} else {
				UMImage image = new UMImage(mContext, imgbtList.get(m_position).get("src").toString());
				controller.setShareMedia(image);
			}

			controller.openShare(mContext, false);
		}
	}

	class ItemListenerlike implements View.OnClickListener {
		private int m_position = 0;

		ItemListenerlike(int pos) {
			m_position = pos;
		}

		public void onClick(View v) {
			// Keyed by src followed by "xd", e.g. "a.jpg" gives "a.jpgxd"; get is used without
			// toString, so a missing src yields "nullxd".
			UMSocialService controller2 = UMServiceFactory.getUMSocialService(imgbtList.get(m_position).get("src") + "xd", RequestType.SOCIAL);
			controller2.likeChange(mContext, new SocializeListeners.SocializeClientListener() {

				@Override
				public void onStart() {

				}

				@Override
				public void onComplete(int status, SocializeEntity entity) {

				}
			});
			// Reads the count as the entity holds it when the click is handled; onComplete above
			// does nothing with the result.
			Toast.makeText(mContext, "共有" + controller2.getEntity().getLikeCount() + "人也喜欢此条信息", Toast.LENGTH_LONG).show();
		}
	}

	class ItemListenerpinglun implements View.OnClickListener {
		private int m_position = 0;

		ItemListenerpinglun(int pos) {
			m_position = pos;
		}

		public void onClick(View v) {
			// Uses the same src-plus-"xd" key as the like button, so both buttons address one
			// service per item.
			UMSocialService controller2 = UMServiceFactory.getUMSocialService(imgbtList.get(m_position).get("src") + "xd", RequestType.SOCIAL);
			controller2.openComment(mContext, false);
		}
	}

	// 列表每项的视图
	private static class ViewHolder {
		// 每一项显示的图片
		ImageView ItemImage;
		// 每一项的文字内容
		TextView itemname;
		/**
		 * Made visible in place of ItemImage for video and gif rows.
		 */
		ImageView gif;
		ImageView sharego;
		ImageView pinglun;
		ImageView like;
	}

}
