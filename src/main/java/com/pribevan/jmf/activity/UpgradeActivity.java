/*
 * Starts a level-upgrade payment through the CHPay SDK and shows its outcome. initData reads the
 * level id, level name and amount from intent extras, and they are shown once the widgets are
 * bound. Tapping pay builds a CHOrder from them and hands it to CHPayManager with this activity as
 * the callback. The SDK reports back through dlPayResult or payFaile, and both end in showResult.
 */
package com.pribevan.jmf.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pribevan.chpaysdk.activity.CHPayManager;
import com.pribevan.chpaysdk.callback.CHCallBack;
import com.pribevan.chpaysdk.dao.CHOrder;
import com.pribevan.chpaysdk.dao.Currency;
import com.pribevan.jmf.R;
import com.pribevan.jmf.base.BaseFragmentActivity;

import java.math.BigDecimal;

/**
 * 升级付款
 */
public class UpgradeActivity extends BaseFragmentActivity implements View.OnClickListener, CHCallBack {
	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	private TextView level_tv, amount_tv, result_tv;
	private Button pay_btn;
	private String levelId, levelName, orderAmt;

	@Override
	protected void initData() {
		levelId = getIntent().getStringExtra("levelId");
		levelName = getIntent().getStringExtra("levelName");
		orderAmt = getIntent().getStringExtra("orderAmt");
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_upgrade);
	}

	@Override
	protected void initWidgetAciotns() {
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("升级");
		level_tv = (TextView) findViewById(R.id.level_tv);
		amount_tv = (TextView) findViewById(R.id.amount_tv);
		result_tv = (TextView) findViewById(R.id.result_tv);
		pay_btn = (Button) findViewById(R.id.pay_btn);
		level_tv.setText("升级等级：" + levelName);
		amount_tv.setText("支付金额：" + orderAmt + "元");
		action_bar_left.setOnClickListener(this);
		pay_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_left:
			finish();
			break;
		case R.id.pay_btn:
			if (orderAmt == null) {// 该等级的费用未取到就打开了本页
				Toast.makeText(this, "升级费用未取到，请返回稍后再试", Toast.LENGTH_SHORT).show();
				break;
			}
			CHOrder order = new CHOrder();
			// The order number is the level id followed by the current epoch milliseconds; for
			// example, level "3" and millis 123456 give "3123456".
			order.setOrder_no(levelId + System.currentTimeMillis());
			// Converts yuan text to integer fen: "12.5" becomes 1250, while intValue drops digits
			// beyond two decimals, so "0.015" gives 1.
			order.setAmount(new BigDecimal(orderAmt).movePointRight(2).intValue());// 元转分
			order.setCurrency(Currency.CNY);
			order.setSubject("升级" + levelName);
			order.setBody("聚码付升级为" + levelName);
			// This activity is passed as the CHCallBack, so the SDK's result arrives in
			// dlPayResult or payFaile below.
			CHPayManager.getInstance(this).startCHPaysdk(order, this);
			break;
		}
	}

	/** 0_paysuccess,1_paycancel,其他为失败；收银台的JS回调不在主线程 **/
	@Override
	public void dlPayResult(final String payStateMarker) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showResult("0".equals(payStateMarker) ? "支付成功" : "1".equals(payStateMarker) ? "支付取消" : "支付失败");
			}
		});
	}

	@Override
	public void payFaile(String fail) {
		showResult(fail);
	}

	private void showResult(String result) {
		// Writes the result both to the on-screen label and to a short toast, so it has to run on
		// the UI thread.
		result_tv.setText(result);
		Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
	}
}
