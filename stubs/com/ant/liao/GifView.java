// Stand-in for the GIF view library (com.ant.liao.GifView): a plain View.
package com.ant.liao;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GifView extends View {
	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
