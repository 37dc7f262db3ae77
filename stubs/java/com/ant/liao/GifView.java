/*
 * Stand-in for com.ant.liao's GifView: no GIF animation decoder, it shows the GIF's first frame
 * as decoded by Android's BitmapFactory; a null or unreadable stream leaves it empty.
 */
package com.ant.liao;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

public class GifView extends ImageView {

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGifImage(InputStream is) {
		if (is != null) {
			setImageBitmap(BitmapFactory.decodeStream(is));
		}
	}
}
