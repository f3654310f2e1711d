/*
 * Runs the main screen: a view pager whose pages 0 to 4 are bound to five bottom radio buttons, so
 * that a tap on a button or a swipe of the pager keeps the other in step. initWidgetAciotns needs
 * the adapter made in initData and the views found in initView to exist already. On the first
 * visit in an app session it starts an update check, using a flag kept in the app's shared base
 * bean. A second back press within two seconds clears the login fields in that bean and exits the
 * app.
 */
package com.pribevan.jmf.activity;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.pribevan.jmf.R;
import com.pribevan.jmf.adapter.HomeAdapter;
import com.pribevan.jmf.base.BaseFragmentActivity;
import com.pribevan.jmf.transferm.RotateTransformer;
import com.pribevan.jmf.util.CheckVersionUtil;
import com.pribevan.jmf.weight.HomeViewPager;

public class HomeActivity extends BaseFragmentActivity {
	private CheckVersionUtil check;
	/**
	 * Time in ms of the last back press that showed the exit hint; starting at 0 makes the first
	 * press always take the hint branch, because the current time is far above 2000.
	 */
	private long exitTime = 0;
	private HomeViewPager homeViewPager;
	private HomeAdapter adapter;

	/********************************************* 底部5个按钮开始 ***********************************************/
	private RadioButton btn_home;// 微店
	private RadioButton btn_wallet;// 钱包
	private RadioButton btn_upgrade;// 升级
	private RadioButton btn_bill;//账单
	private RadioButton btn_own;// 我的

	/**
	 * Each value is both the pager index a button jumps to and the case used to pick which button
	 * to check when that page is selected, so the order must match the pages HomeAdapter supplies.
	 */
	private static final int TYPE_HOME = 0;
	private static final int TYPE_WALLET = 1;
	private static final int TYPE_UPGRADE = 2;
	private static final int TYPE_BILL = 3;
	private static final int TYPE_OWN = 4;
	/********************************************* 底部5个按钮结束 ***********************************************/

	@Override
	protected void initData() {
		adapter = new HomeAdapter(getSupportFragmentManager());
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_main);
		homeViewPager = (HomeViewPager) findViewById(R.id.view_pager);
		btn_home = (RadioButton) findViewById(R.id.btn_home);
		btn_wallet = (RadioButton) findViewById(R.id.btn_wallet);
		btn_upgrade = (RadioButton) findViewById(R.id.btn_upgrade);
		btn_bill = (RadioButton) findViewById(R.id.btn_bill);
		btn_own = (RadioButton) findViewById(R.id.btn_own);
		/********************检查版本更新*********************/
		if (!app.getBaseBean().isCheckVersion()){
			check = CheckVersionUtil.getInstance(HomeActivity.this);
			check.attemptUpgrade("from");
			app.getBaseBean().setCheckVersion(true);
		}
	}

	@Override
	protected void initWidgetAciotns() {
		homeViewPager.setAdapter(adapter);
		homeViewPager.setNotTouchScoll(false);
		// With five tabs (indexes 0 to 4), a limit of five pages on each side keeps every created
		// page alive instead of rebuilding it on each tab switch.
		homeViewPager.setOffscreenPageLimit(5);
		homeViewPager.setPageTransformer(true,new RotateTransformer());

		homeViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Checks the matching button after a swipe, so the bottom bar follows the page; an
				// index outside 0 to 4 leaves the buttons unchanged.
				switch (position) {
				case TYPE_HOME:
					btn_home.setChecked(true);
					break;
				case TYPE_WALLET:
					btn_wallet.setChecked(true);
					break;
				case TYPE_UPGRADE:
					btn_upgrade.setChecked(true);
					break;
				case TYPE_BILL:
					btn_bill.setChecked(true);
					break;
				case TYPE_OWN:
					btn_own.setChecked(true);
					break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		btn_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passing false jumps straight to the page without the scroll animation;
				// onPageSelected then checks this same button again, which is harmless.
				homeViewPager.setCurrentItem(TYPE_HOME,false);
			}
		});
		btn_wallet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				homeViewPager.setCurrentItem(TYPE_WALLET,false);
			}
		});
		btn_upgrade.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				homeViewPager.setCurrentItem(TYPE_UPGRADE,false);
			}
		});
		btn_bill.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				homeViewPager.setCurrentItem(TYPE_BILL,false);
			}
		});
		btn_own.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				homeViewPager.setCurrentItem(TYPE_OWN,false);
			}
		});
		//页面加载时默认选中第0页签
		btn_home.setChecked(true);
	}

	//点击两次退出应用
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Press at t=10000 shows the hint and sets exitTime=10000; a press at 11500 gives 1500,
		// which is not above 2000, so the app exits; a press at 12500 gives 2500 and shows the
		// hint again.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), getString(R.string.press_again_exit), Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				// Resets login state and the version-check flag before app.exit(), so the next
				// session begins logged out and repeats the update check.
				if (app != null) {
					/** 用户彻底退出 对登入状态进行清空操作 **/
					app.getBaseBean().setLogin(false);
					app.getBaseBean().setPhoneNum("");
					app.getBaseBean().setUserId("");
					app.getBaseBean().setCheckVersion(false);
					app.exit();
				}
				finish();
			}
			// Both branches consume the back key, so the default back handling never runs for it.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
