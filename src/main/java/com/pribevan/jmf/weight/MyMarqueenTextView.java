/*
 * A TextView that always reports itself as focused, so that a marquee ellipsize, which scrolls
 * only in a focused view, keeps scrolling without real focus.
 */
package com.pribevan.jmf.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 一直处于获得焦点状态、跑马灯持续滚动的TextView
 */
public class MyMarqueenTextView extends TextView {

	public MyMarqueenTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
