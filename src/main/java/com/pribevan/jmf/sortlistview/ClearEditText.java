/*
 * EditText whose right-hand compound drawable, index 2 of left, top, right and bottom, acts as a
 * clear button: a touch released inside the right padding empties the text.
 */
package com.pribevan.jmf.sortlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带删除按钮的EditText，删除按钮为右边的drawable，点击清空输入
 */
public class ClearEditText extends EditText {

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 布局里没有指定右边的删除图标时，用系统图标
		if (getCompoundDrawables()[2] == null) {
			setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.ic_menu_close_clear_cancel, 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 点在右边的删除图标上
		if (event.getAction() == MotionEvent.ACTION_UP
				&& event.getX() > getWidth() - getTotalPaddingRight()) {
			// For example, with width 300 and total right padding 48, any release with x above 252
			// clears the text.
			setText("");
		}
		// Passing the event on keeps the normal focus and cursor handling.
		return super.onTouchEvent(event);
	}
}
