/*
 * Base activity that registers itself with the application and runs three setup hooks in a fixed
 * order during onCreate. app is assigned first, and initData runs before initView and
 * initWidgetAciotns, so subclasses can read fields and intent extras when binding widgets.
 */
package com.pribevan.jmf.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * BaseFragmentActivity
 * 
 */
public abstract class BaseFragmentActivity extends FragmentActivity {
	protected BaseApplaction app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (BaseApplaction) getApplication();
		// 登记到应用中，app.exit()时一起关闭
		app.addActivity(this);
		initData();
		initView();
		initWidgetAciotns();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 已销毁的界面不再留在应用的列表里
		app.removeActivity(this);
	}

	/**
	 * 初始化成员变量
	 */
	protected abstract void initData();

	/**
	 * 初始化Views
	 */
	protected abstract void initView();

	/**
	 * 控件的事件等处理
	 */
	protected abstract void initWidgetAciotns();
}
