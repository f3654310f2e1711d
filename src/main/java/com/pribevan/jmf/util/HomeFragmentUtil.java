/*
 * Maps a bottom tab index to a fresh fragment for that tab: 0 home, 1 wallet, 2 upgrade, 3 bill, 4
 * the own page.
 */
package com.pribevan.jmf.util;

import android.support.v4.app.Fragment;

import com.pribevan.jmf.fragment.BillFragment;
import com.pribevan.jmf.fragment.HomeFragment;
import com.pribevan.jmf.fragment.OwnFragment;
import com.pribevan.jmf.fragment.UpgradeFragment;
import com.pribevan.jmf.fragment.WalletFragment;

/**
 * @ClassName: HomeFragmentUtil 
 * @Description: 主页底部选项卡的fragment工具类
 *
 */
public class HomeFragmentUtil {
	// 首页
	private static final int TYPE_HOME = 0;
	// 钱包
	private static final int TYPE_WALLET = 1;
	// 升级
	private static final int TYPE_UPGRADE = 2;
	// 账单
	private static final int TYPE_BILL = 3;
	// 我的
	private static final int TYPE_OWN = 4;

	/**
	 * Nothing is cached here: each call builds a new fragment, so two calls with the same index
	 * give two separate instances.
	 */
	public static Fragment getFragment(int index) {
		Fragment fragment = null;
		switch (index) {
		case TYPE_HOME:
			fragment = new HomeFragment();
			break;
		case TYPE_WALLET:
			// 钱包
			fragment = new WalletFragment();
			break;
		case TYPE_UPGRADE:
			// 升级页面
			fragment = new UpgradeFragment();
			break;
		case TYPE_BILL:
			// 账单页面
			fragment = new BillFragment();
			break;
		case TYPE_OWN:
			// 我的页面
			fragment = new OwnFragment();
			break;
		// Indexes outside 0 to 4, such as a negative value, return null.
		default:
			break;
		}
		return fragment;
	}
}
