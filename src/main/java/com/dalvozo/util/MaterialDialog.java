/*
 * Collects a title, a message and a positive button through chained setters, and builds and shows
 * an AlertDialog only in show(). The button listener is attached after showing and replaces the
 * default handler. A tap therefore does not dismiss the dialog unless the listener calls
 * dismiss().
 */
package com.dalvozo.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * 简单提示框：标题、内容和一个确定按钮
 */
public class MaterialDialog {

	private final Context context;
	private AlertDialog dialog;
	private CharSequence title, message;
	/**
	 * Stays 0 if setPositiveButton is never called; show() passes it to the builder as a string
	 * resource id either way.
	 */
	private int positiveTextResId;
	private View.OnClickListener positiveListener;

	public MaterialDialog(Context context) {
		this.context = context;
	}

	public MaterialDialog setTitle(CharSequence title) {
		this.title = title;
		return this;
	}

	public MaterialDialog setMessage(CharSequence message) {
		this.message = message;
		return this;
	}

	public MaterialDialog setPositiveButton(int resId, View.OnClickListener listener) {
		this.positiveTextResId = resId;
		this.positiveListener = listener;
		return this;
	}

	public void show() {
		dialog = new AlertDialog.Builder(context).setTitle(title)
				.setMessage(message).setPositiveButton(positiveTextResId, null)
				.create();
		// getButton returns the button only after show() has created the dialog's views, which is
		// why the listener is set after this call.
		dialog.show();
		if (positiveListener != null) {
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
					positiveListener);
		}
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
