package com.pribevan.jmf.transferm;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class RotateTransformer implements ViewPager.PageTransformer {
	@Override
	public void transformPage(View view, float position) {
		if (position < -1) { // [-Infinity,-1) 
			// This page is way off-screen to the left. 
		} else if (position <= 0) { // [-1,0] 
			// At position -0.5 the page is drawn at half size and turned -180 degrees; it shrinks
			// to zero size at either edge.
			ViewHelper.setScaleX(view, 1 + position);
			ViewHelper.setScaleY(view, 1 + position);
			ViewHelper.setRotation(view, 360 * position);
		} else if (position <= 1) { // (0,1] 
			ViewHelper.setScaleX(view, 1 - position);
			ViewHelper.setScaleY(view, 1 - position);
			ViewHelper.setRotation(view, 360 * position);
		} else { // (1,+Infinity] 
			// This page is way off-screen to the right. 
		}
	}
}
