/*
 * Shows the user's merchant level and how many direct and indirect merchants they have, loaded
 * once when the widgets are bound, and opens StaffActivity from the staff row. The single request
 * is sent at the end of initWidgetAciotns, after the text views it fills are found. The reply is
 * parsed with Gson and shown only after SignUtil.verfyParams accepts it with an explicit list of
 * field names; otherwise a toast reports the failure.
 */
package com.pribevan.jmf.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.buybal.framework.utils.EncryptManager;
import com.google.gson.Gson;
import com.pribevan.jmf.R;
import com.pribevan.jmf.base.BaseFragmentActivity;
import com.pribevan.jmf.bean.ResponseparamsMyMer;
import com.pribevan.jmf.net.NetHandler;
import com.pribevan.jmf.util.RequestUtils;
import com.pribevan.jmf.util.SignUtil;
import com.pribevan.jmf.weight.MyMarqueenTextView;

public class MyMerchantActivity extends BaseFragmentActivity implements View.OnClickListener {

	// 标题栏 左按钮
	private LinearLayout action_bar_left;
	// 标题栏 中间按钮
	private TextView action_bar_title;
	private LinearLayout staff_line;

	private MyMarqueenTextView tips_tv;

	private TextView current_level, direct_tv, indirect_tv;
	private EncryptManager encryManager;

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_my_merchant);
	}

	@Override
	protected void initWidgetAciotns() {
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		tips_tv = (MyMarqueenTextView) findViewById(R.id.tips_tv);

		staff_line = (LinearLayout) findViewById(R.id.staff_line);

		current_level = (TextView) findViewById(R.id.current_level);
		direct_tv = (TextView) findViewById(R.id.direct_tv);
		indirect_tv = (TextView) findViewById(R.id.indirect_tv);

		action_bar_title.setText("我的商户");
		action_bar_left.setOnClickListener(this);
		staff_line.setOnClickListener(this);

		// Called after the text views are found, so the reply handler has views to fill.
		myMerchantNet();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.action_bar_left:
			finish();
			break;
		case R.id.staff_line:
			Intent intent = new Intent(this, StaffActivity.class);
			startActivity(intent);
			break;
		}
	}

	public void myMerchantNet() {
		encryManager = app.getAdapter(EncryptManager.class);
		try {
			// A failed init only prints the stack trace; the request is still sent.
			encryManager.initEncrypt();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String params = RequestUtils.getMymerchant(app, encryManager);
		merHandler.getHttpsResponse(this, "https://pay.example/fvp-qp/qp.do?reqJson=", params, true);
	}

	private NetHandler merHandler = new NetHandler() {

		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);

			Gson gson = new Gson();
			ResponseparamsMyMer response = gson.fromJson(msg.obj.toString(), ResponseparamsMyMer.class);
			// The check names "level", while the screen shows getLevelStr, which is not in this
			// list.
			String[] signrep = new String[] { "directCount", "indirectCount", "level" };
			if (SignUtil.verfyParams(encryManager, response, signrep)) {
				current_level.setText(response.getLevelStr());
				// Each count is shown after its label, e.g. a direct count of 3 appears as "直接 3".
				direct_tv.setText("直接 " + response.getDirectCount());
				indirect_tv.setText("间接 " + response.getIndirectCount());
			} else {
				Toast.makeText(MyMerchantActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
			}
		}
	};

}
