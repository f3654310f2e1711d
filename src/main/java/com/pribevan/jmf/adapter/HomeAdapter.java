/*
 * Pager adapter for the home screen's five tabs; getItem delegates to HomeFragmentUtil.getFragment
 * for positions 0 to 4, and the state-saving base may drop and recreate off-screen pages.
 */
package com.pribevan.jmf.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pribevan.jmf.util.HomeFragmentUtil;

/**
 * 主页5个页签的适配器
 */
public class HomeAdapter extends FragmentStatePagerAdapter {

	public HomeAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int arg0) {
		return HomeFragmentUtil.getFragment(arg0);
	}

	@Override
	public int getCount() {
		return 5;
	}

}
