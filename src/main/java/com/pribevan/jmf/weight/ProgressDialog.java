/*
 * Builds a loading dialog from the custom theme and the load_dialog layout, loads the logo
 * drawable into its image view through Glide, and keeps the latest instance in a static field.
 * setMessage changes the status text of the dialog it is called on and returns that dialog for
 * chaining.
 */
package com.pribevan.jmf.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pribevan.jmf.R;

public class ProgressDialog extends Dialog {

	private static ProgressDialog progressDialog = null;
	private Context context = null;


	public ProgressDialog(Context context) {
		super(context);
		this.context = context;
	}
	public ProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Each call creates a new dialog and replaces the static reference. cancelable decides whether
	 * the back key closes the dialog, while outside touches never do.
	 */
	public static ProgressDialog createDialog(Context context,boolean cancelable) {
		progressDialog = new ProgressDialog(context,R.style.CustomProgressDialog);
		progressDialog.setContentView(R.layout.load_dialog);
		// If the image load throws, the stack trace is printed and the dialog is still returned
		// without the logo.
		try{
            ImageView imageView = (ImageView) progressDialog.findViewById(R.id.load_gif);
            Glide.with(context).load(R.drawable.logo).into(imageView);
		}catch (Exception e){
			e.printStackTrace();
		}
		Window window = progressDialog.getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		attributes.gravity = Gravity.CENTER;
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(cancelable);

		return progressDialog;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (progressDialog == null) {
			return;
		}

	}

	public ProgressDialog setTitile(String strTitle) {
		return progressDialog;
	}

	public ProgressDialog setMessage(String strMessage) {
		TextView tvMsg = (TextView) findViewById(R.id.loading_state_tv);

		// When the layout has no status text view, the message is skipped without an error.
		if (tvMsg != null) {
			tvMsg.setText(strMessage);
		}

		return this;
	}

}
