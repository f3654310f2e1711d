/*
 * Keeps one shared MyDialog instance and at most one open AlertDialog in static fields, so every
 * caller works on the same dialog. getDialog records the context and the click mode. show then
 * builds and shows a dialog, but only when none is open. dissmess closes the dialog and clears it
 * so the next show builds a fresh one. Call getDialog before show, and call setOnClick before the
 * user can click.
 */
package com.pribevan.jmf.weight;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.pribevan.jmf.R;

public class MyDialog {
	private static Dialog newDialog;
	private static View view;
	private static GifView gifView;
	private CallBack callBack;
	private static MyDialog lodDialog;
	private static Context mcontext;
	private static boolean callbackMode;

	/**
	 * Each call overwrites the shared context and mode. The click handlers read callbackMode when
	 * clicked, so the last caller's setting also applies to a dialog that is already open.
	 */
	public static MyDialog getDialog(Context context, boolean isCallback) {
		// 旧对话框所在的界面已关闭：丢掉它，下次show重新建
		if (newDialog != null && view.getContext() instanceof Activity
				&& ((Activity) view.getContext()).isFinishing()) {
			newDialog = null;
		}
		callbackMode = isCallback;
		mcontext = context;
		if (lodDialog == null) {
			lodDialog = new MyDialog();
		}
		return lodDialog;
	}

	public void show(String str,String btnStr){
		// When a dialog is already open, the call does nothing: the text and button label of the
		// open dialog are not changed.
		if (newDialog == null) {
			view = LayoutInflater.from(mcontext)
					.inflate(R.layout.my_dialog, null);
			TextView tv = (TextView) view.findViewById(R.id.dialog_content);
			tv.setText(str);
			TextView btn = (TextView) view.findViewById(R.id.confirm_bt);
			btn.setText(btnStr);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// In callback mode with no callback set, the click does nothing, and the
					// dialog stays open because it cannot be cancelled.
					if (callbackMode) {
						if (callBack != null) {
							callBack.onClick(0);
							dissmess();
						}
					} else {
						dissmess();
					}

				}
			});
			newDialog = new AlertDialog.Builder(mcontext).setView(view).create();
			// Neither an outside touch nor the back key closes the dialog, so a button or dissmess
			// is the only way out.
			newDialog.setCanceledOnTouchOutside(false);
			newDialog.setCancelable(false);
			if (mcontext != null) {
				newDialog.show();
			}
		}
	}
	/**
	 * In this two-button variant the confirm button only closes the dialog, while the second
	 * button passes requestNum to the callback so that one callback can tell dialogs apart.
	 */
	public void show(String str,String btnStr,final String btnStr2,int requestNum) {
		if (newDialog == null) {
			view = LayoutInflater.from(mcontext)
					.inflate(R.layout.my_dialog, null);
			TextView tv = (TextView) view.findViewById(R.id.dialog_content);
			tv.setText(str);
			TextView btn = (TextView) view.findViewById(R.id.confirm_bt);
			TextView btn2 = (TextView) view.findViewById(R.id.cancel_bt);
			btn2.setText(btnStr2);
			btn2.setVisibility(View.VISIBLE);
			btn.setText(btnStr);
			final int requestCode = requestNum;
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dissmess();
				}
			});
			btn2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (callbackMode) {
						if (callBack != null) {
							callBack.onClick(requestCode);
							dissmess();
						}
					} else {
						dissmess();
					}
				}
			});
			newDialog = new AlertDialog.Builder(mcontext).setView(view).create();
			newDialog.setCanceledOnTouchOutside(false);
			newDialog.setCancelable(false);
			if (mcontext != null) {
				newDialog.show();
			}

		}
	}

	public static void dissmess() {
		// newDialog is cleared even when it was not showing, so the next show always builds a new
		// dialog.
		if (newDialog != null) {
			if (newDialog.isShowing()) {
				newDialog.dismiss();
			}
			newDialog = null;
		}

	}

	/**
	 * callBack lives on the shared instance, so it stays in place across getDialog calls until it
	 * is replaced.
	 */
	public void setOnClick(CallBack callBack) {
		this.callBack = callBack;
	}

	public interface CallBack {
		void onClick(int number);
	}

}
