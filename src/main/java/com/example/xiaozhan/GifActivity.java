/*
 * Shows one animated GIF from the address in the "src" extra, titled with the "title" extra.
 * onCreate starts a worker thread that posts 1 to mHandler for the loading dialog, opens a stream
 * on the address in refresh(), then posts 3 to dismiss the dialog. refresh() also signals h, which
 * hands the stream, carried in the field is, to the GifView on the main thread.
 */
package com.example.xiaozhan;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.waps.MiniAdView;

import com.ant.liao.GifView;
import com.solnoria.util.MyTools;

import java.io.InputStream;
import java.net.URL;

public class GifActivity extends Activity {
	Context ctx = this;
	InputStream is;
	private GifView gifView;
	private TextView title;
	String name;
	String src;
	private ImageButton back;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		name = getIntent().getStringExtra("title");
		src = getIntent().getStringExtra("src");
		setContentView(R.layout.gif_act);
		LinearLayout miniLayout = (LinearLayout) findViewById(R.id.miniAdLinearLayout);
		MiniAdView miniAdView = new MiniAdView(this, miniLayout);
		miniAdView.DisplayAd(10);//设置间隔时间为10秒
		title = (TextView) findViewById(R.id.title);
		back = (ImageButton) findViewById(R.id.BtnSlide);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		title.setText(name);
		new Thread(new Runnable() {
			public void run(){
				mHandler.sendEmptyMessage(1);
				// refresh() signals h before the 3 below is sent, and both handlers were created
				// on the main thread and share its queue, so the image is set before the dialog
				// closes.
				refresh();
				mHandler.sendEmptyMessage(3);
			}
		}).start();
	}

	public void refresh(){
		try {
			URL url = new URL(src);
			// 打开连接并取得图片数据流
			is = url.openConnection().getInputStream();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Sent even when opening failed, in which case h hands the view an is that is still null.
		h.sendEmptyMessage(1);
	}

	Handler h = new Handler() {
		public void handleMessage(Message msg) {
			try {
				gifView = (GifView) findViewById(R.id.gif1);
				gifView.setGifImage(is);
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
	};
	Handler mHandler = new Handler() {
		public void handleMessage(Message m) {
			switch (m.what) {
			case 1:
				MyTools.showLoadingDialog(ctx);
				break;
			case 3:
				MyTools.dismissLoadingDialog();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Back releases the GIF view's drawing cache before finishing; gifView is null until h has run
	 * once.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (gifView != null) {
				gifView.destroyDrawingCache();
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
