/*
 * Builds a dialog in the Dialog style that shows a grid of two entries, each an icon with a title.
 * create inflates dialog_grid and fills a list of maps keyed PIC and TITLE from the parallel name
 * and imgresouce arrays. A SimpleAdapter then binds those keys to the img and text views of
 * gridview_item. The grid is kept in the public gridView field, so callers can attach listeners
 * after create returns.
 */
package com.solnoria.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.example.xiaozhan.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *自定义dialog
 *
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {

		public GridView gridView;

		private String[] name = { "掉节操", "专治不服" };

		/**
		 * Needs at least as many entries as name, since create indexes both arrays with the same
		 * i.
		 */
		private int imgresouce [] ={ 
				R.drawable.ic_launcher, 
				R.drawable.ic_launcher,
				};
	
		private Context context;

		public Builder(Context context) {
			this.context = context;
		}


		@SuppressWarnings("deprecation")
		public CustomDialog create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
			View layout = inflater.inflate(R.layout.dialog_grid, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			gridView = (GridView) layout.findViewById(R.id.gridview);

			ArrayList<HashMap<String, Object>> listHm = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < name.length; i++) {
				HashMap<String, Object> hm = new HashMap<String, Object>();
				hm.put("PIC", imgresouce[i]);
				hm.put("TITLE", name[i]);
				listHm.add(hm);
			}
			// 创建一个simpleAdapter
			SimpleAdapter adapter = new SimpleAdapter(context, listHm, R.layout.gridview_item, new String[] { "PIC", "TITLE" }, new int[] {
					R.id.img, R.id.text });
			gridView.setAdapter(adapter);
			dialog.setContentView(layout);
			return dialog;
		}

	}
}
