/*
 * Withdrawal screen. The available balance arrives as the amt extra. initWidgetAciotns shows it
 * and calls getLimit, whose reply fills limit and the limit label. onClick checks the typed amount
 * against zero, the balance and, once loaded, the limits, and then tixian sends it. Both requests
 * draw a new session key through initEncrypt before RequestUtils builds them, and only the success
 * paths are overridden here.
 */
package com.pribevan.jmf.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.buybal.framework.utils.EncryptManager;
import com.google.gson.Gson;
import com.pribevan.jmf.R;
import com.pribevan.jmf.base.BaseFragmentActivity;
import com.pribevan.jmf.bean.ResponseParamsGetLimit;
import com.pribevan.jmf.net.NetHandler;
import com.pribevan.jmf.util.RequestUtils;

/**
 * 提现
 */
public class SettlementRunActivity extends BaseFragmentActivity implements View.OnClickListener {
	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	private TextView amount_tv, limit_tv;
	private EditText cash_amt_edt;
	private Button settlement_btn;
	private EncryptManager encryManager;
	private String amt;
	/**
	 * Stays null until the limit reply arrives; until then onClick skips the limit check.
	 */
	private ResponseParamsGetLimit limit;

	private NetHandler limitHandler = new NetHandler() {
		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			// Gson parses the reply, and the label shows the min and max strings unchanged.
			limit = new Gson().fromJson(msg.obj.toString(), ResponseParamsGetLimit.class);
			limit_tv.setText("单笔提现限额：" + limit.getMinAmt() + "元至" + limit.getMaxAmt() + "元");
		}
	};
	private NetHandler tixianHandler = new NetHandler() {
		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			Toast.makeText(SettlementRunActivity.this, "提现申请成功", Toast.LENGTH_SHORT).show();
			finish();
		}
	};

	@Override
	protected void initData() {
		amt = getIntent().getStringExtra("amt");
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_settlement_run);
	}

	@Override
	protected void initWidgetAciotns() {
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("提现");
		amount_tv = (TextView) findViewById(R.id.amount_tv);
		limit_tv = (TextView) findViewById(R.id.limit_tv);
		cash_amt_edt = (EditText) findViewById(R.id.cash_amt_edt);
		settlement_btn = (Button) findViewById(R.id.settlement_btn);
		amount_tv.setText("可提现金额：" + amt + "元");
		action_bar_left.setOnClickListener(this);
		settlement_btn.setOnClickListener(this);
		getLimit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_left:
			finish();
			break;
		case R.id.settlement_btn:
			String cashAmt = cash_amt_edt.getText().toString().trim();
			double cash;
			try {
				// parseDouble also accepts forms such as "1e2" (100). Empty or non-numeric text
				// lands in the catch, which picks the toast by emptiness.
				cash = Double.parseDouble(cashAmt);
			} catch (NumberFormatException e) {
				Toast.makeText(this, TextUtils.isEmpty(cashAmt) ? "请输入提现金额" : "请输入正确的金额", Toast.LENGTH_SHORT).show();
				// Leaves the switch without sending anything.
				break;
			}
			// Checks run in order and stop at the first failure. With a balance of "100.00" and
			// limits of 10 to 50, input "60" passes the zero and balance checks and fails the
			// limit check.
			if (cash <= 0) {
				Toast.makeText(this, "提现金额必须大于0", Toast.LENGTH_SHORT).show();
			} else if (amt == null) {// 钱包余额未取到就打开了本页
				Toast.makeText(this, "可提现金额未取到，请返回钱包稍后再试", Toast.LENGTH_SHORT).show();
			} else if (cash > Double.parseDouble(amt)) {
				Toast.makeText(this, "提现金额不能大于可提现金额", Toast.LENGTH_SHORT).show();
			} else if (limit != null && (cash < Double.parseDouble(limit.getMinAmt()) || cash > Double.parseDouble(limit.getMaxAmt()))) {
				Toast.makeText(this, "提现金额超出单笔提现限额", Toast.LENGTH_SHORT).show();
			} else {
				// Sends the trimmed text as typed, not the parsed double, so "50.0" stays "50.0".
				tixian(cashAmt);
			}
			break;
		}
	}

	/** 获取提现额度 **/
	private void getLimit() {
		encryManager = app.getAdapter(EncryptManager.class);
		try {
			encryManager.initEncrypt();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The request carries the phone number stored in app.getBaseBean().
		String params = RequestUtils.getLimit(app, encryManager, app.getBaseBean().getPhoneNum());
		limitHandler.getHttpsResponse(this, "https://paycode.example/fvp-qp/qp.do?reqJson=", params, true);
	}

	/** 提现 **/
	private void tixian(String cashAmt) {
		encryManager = app.getAdapter(EncryptManager.class);
		try {
			encryManager.initEncrypt();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Uses the same key setup as getLimit, so each withdrawal request has its own session key.
		String params = RequestUtils.getTixain(app, encryManager, cashAmt);
		tixianHandler.getHttpsResponse(this, "https://paycode.example/fvp-qp/qp.do?reqJson=", params, false);
	}
}
