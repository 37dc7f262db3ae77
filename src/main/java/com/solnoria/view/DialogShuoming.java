/*
 * Builds a dialog in the Dialog style whose content is the dialog_shuoming layout. create inflates
 * that layout, stores its button in the public bt field and returns the dialog, so callers read bt
 * after create to attach a click handler.
 */
package com.solnoria.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.example.xiaozhan.R;

public class DialogShuoming extends Dialog {

	public DialogShuoming(Context context) {
		super(context);
	}

	public DialogShuoming(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {

		/**
		 * Stays null until create runs; each call to create replaces it with the new dialog's
		 * button.
		 */
		public Button bt;

	
		private Context context;

		public Builder(Context context) {
			this.context = context;
		}


		@SuppressWarnings("deprecation")
		public DialogShuoming create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final DialogShuoming dialog = new DialogShuoming(context, R.style.Dialog);
			View layout = inflater.inflate(R.layout.dialog_shuoming, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			bt = (Button) layout.findViewById(R.id.bt);
			dialog.setContentView(layout);
			return dialog;
		}

	}
}
