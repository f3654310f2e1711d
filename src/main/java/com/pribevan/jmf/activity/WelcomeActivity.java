/*
 * Splash screen that opens LoginActivity two seconds after creation and finishes itself, so Back
 * does not return here; the Handler is created during onCreate on the main thread, so the delayed
 * task runs there too.
 */
package com.pribevan.jmf.activity;

import android.content.Intent;
import android.os.Handler;

import com.pribevan.jmf.R;
import com.pribevan.jmf.base.BaseFragmentActivity;

/**
 * 启动页，2秒后进入登录
 */
public class WelcomeActivity extends BaseFragmentActivity {

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_welcome);
	}

	@Override
	protected void initWidgetAciotns() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
				finish();
			}
		}, 2000);
	}
}
