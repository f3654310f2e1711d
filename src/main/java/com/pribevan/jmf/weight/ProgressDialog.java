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

	private static ProgressDialog ProgressDialog = null;
	private Context context = null;


	public ProgressDialog(Context context) {
		super(context);
		this.context = context;
	}
	public ProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static ProgressDialog createDialog(Context context,boolean flat) {
		ProgressDialog = new ProgressDialog(context,R.style.CustomProgressDialog);
		ProgressDialog.setContentView(R.layout.load_dialog);
		try{
            ImageView imageView = (ImageView) ProgressDialog.findViewById(R.id.load_gif);
            Glide.with(context).load(R.drawable.logo).into(imageView);
		}catch (Exception e){
			e.printStackTrace();
		}
		Window window = ProgressDialog.getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		attributes.gravity = Gravity.CENTER;
		ProgressDialog.setCanceledOnTouchOutside(false);
		ProgressDialog.setCancelable(flat);

		return ProgressDialog;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (ProgressDialog == null) {
			return;
		}

	}

	public ProgressDialog setTitile(String strTitle) {
		return ProgressDialog;
	}

	public ProgressDialog setMessage(String strMessage) {
		TextView tvMsg = (TextView) findViewById(R.id.loading_state_tv);

		if (tvMsg != null) {
			tvMsg.setText(strMessage);
		}

		return this;
	}

}
