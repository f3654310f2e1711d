/*
 * Maps a bill-screen tab index to a new fragment instance: index 0 gives the collection page,
 * index 1 a FenRunFragment, and every other index, including 2, gives null.
 */
package com.pribevan.jmf.util;

import android.support.v4.app.Fragment;

import com.pribevan.jmf.fragment.CollectFragment;
import com.pribevan.jmf.fragment.FenRunFragment;

/**
 * @ClassName: BillUtils 
 * @Description: 账单选项卡页面的工具类
 *
 */
public class BillUtils {
	// 收款页面
	private static final int SHOUKUAN = 0;
	// 结算页面
	private static final int JIESUAN = 1;
	// 分润页面
	private static final int FENRUN = 2;

	public static Fragment getFragment(int index) {
		Fragment fragment = null;
		switch (index) {
		case SHOUKUAN:
			fragment = new CollectFragment();
			break;
		case JIESUAN:
			// 结算页面
			fragment = new FenRunFragment();
			break;
		default:
			break;
		}
		return fragment;
	}
}
