/*
 * Base for pager pages that reload through refreshData each time the pager makes them the visible
 * page, once their view exists.
 */
package com.pribevan.jmf.base;

/**
 * ViewPager中的页面，切换为当前页时刷新数据
 * 
 */
public abstract class BaseViewPagerFragment extends BaseFragment {

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// 视图创建前不刷新；首次显示由页面自己的onResume处理（如CollectFragment、WalletFragment）
		if (isVisibleToUser && getView() != null) {
			refreshData();
		}
	}

	/**
	 * 刷新数据
	 */
	protected abstract void refreshData();
}
