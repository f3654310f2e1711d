/*
 * Shows a share popup with two options, and both send their clicks to the same listener from the
 * caller, which must tell them apart by view id. The popup fills the width, is 300 pixels high and
 * has a translucent black background.
 */
package com.pribevan.jmf.weight;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.pribevan.jmf.R;

public class WXSharePopupWindow extends PopupWindow {

	private LinearLayout share_wxchat, share_qq;
	private View mMenuView;

	public WXSharePopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.share_dialog, null);
		share_wxchat = (LinearLayout) mMenuView.findViewById(R.id.share_wxchat);
		share_qq = (LinearLayout) mMenuView.findViewById(R.id.share_qq);

		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// The value is in raw pixels, so the height on screen changes with display density.
		this.setHeight(300);
		this.setFocusable(true);
		// ARGB value: black with alpha 0xB0, about 69 percent opaque.
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		this.setBackgroundDrawable(dw);
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Compares the release point with the top of the first option in the menu view's
				// coordinates, so releasing above the options closes the popup.
				int height = mMenuView.findViewById(R.id.share_wxchat)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returns true even when it does not dismiss, so the root view consumes every
				// touch that reaches it.
				return true;
			}
		});

		share_wxchat.setOnClickListener(itemsOnClick);
		share_qq.setOnClickListener(itemsOnClick);

	}

	public void dissmess() {
		dismiss();
	}

}
