/*
 * Supplies a view pager with a fixed count of two pages, each fragment built by
 * BillUtils.getFragment from its position, 0 or 1.
 */
package com.pribevan.jmf.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pribevan.jmf.util.BillUtils;

public class BillAdapter extends FragmentStatePagerAdapter {

	
	public BillAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int arg0) {
		return BillUtils.getFragment(arg0);
	}
	
	@Override
	public int getCount() {
		return 2;
	}

}
