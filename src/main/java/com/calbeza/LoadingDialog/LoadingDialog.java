/*
 * Builds a dialog from the loading_dialog layout but does not show it; the caller shows it and
 * dismisses it.
 */
package com.calbeza.LoadingDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbeza.R;

public class LoadingDialog {
	/** A dialog with a turning image and the message msg. */
	public static Dialog createLoadingDialog(Context context, String msg) {
		View v = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
		ImageView img = (ImageView) v.findViewById(R.id.img);
		// The spin animation starts on the image right away, before the dialog is ever shown.
		img.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_animation));
		((TextView) v.findViewById(R.id.tipTextView)).setText(msg);
		Dialog dialog = new Dialog(context, R.style.loading_dialog);
		dialog.setContentView(v);
		return dialog;
	}
}
