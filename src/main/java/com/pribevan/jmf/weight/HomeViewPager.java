/*
 * A ViewPager whose swipe paging can be switched off through setNotTouchScoll. While it is off,
 * both touch hooks return false without reaching ViewPager, so a drag neither turns the page nor
 * is consumed.
 */
package com.pribevan.jmf.weight;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止手势滑动的ViewPager
 */
public class HomeViewPager extends ViewPager {
	private boolean notTouchScoll = false;

	public HomeViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * true 禁止手势滑动
	 */
	public void setNotTouchScoll(boolean notTouchScoll) {
		this.notTouchScoll = notTouchScoll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		// The && short-circuits, so while swiping is off super is never called and ViewPager never
		// sees any part of the gesture.
		return !notTouchScoll && super.onInterceptTouchEvent(arg0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		return !notTouchScoll && super.onTouchEvent(arg0);
	}
}
