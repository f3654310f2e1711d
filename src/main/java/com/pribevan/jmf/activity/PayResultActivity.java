/*
 * Shows the result of a completed payment, using a JPModel passed in the starting intent under
 * "action_jpModel" and read in initData. The title bar's back action is hidden, and the right-hand
 * "完成" action closes the screen. Only the amount and the order time are displayed.
 */
package com.pribevan.jmf.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.buybal.framework.utils.StringUtil;
import com.pribevan.jmf.R;
import com.pribevan.jmf.base.BaseFragmentActivity;
import com.pribevan.jmf.model.JPModel;

public class PayResultActivity extends BaseFragmentActivity{
	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	private TextView action_bar_right;
	private JPModel model;
	private TextView pay_amount_tv;
	private TextView success_time_tv;
	@SuppressWarnings("unused")
	private TextView pay_method_tv;
	@SuppressWarnings("unused")
	private TextView order_no_tv;
	@SuppressWarnings("unused")
	private TextView mername_tv;
	@Override
	protected void initData() {
		model = (JPModel)getIntent().getSerializableExtra("action_jpModel");
	
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_pay_result);
	}

	@Override
	protected void initWidgetAciotns() {
		action_bar_title = (TextView)findViewById(R.id.action_bar_title);
		action_bar_title.setText("支付结果");
		
		action_bar_left = (LinearLayout)findViewById(R.id.action_bar_left);
		// Hides the back action, which leaves "完成" as the title-bar control for leaving.
		action_bar_left.setVisibility(View.GONE);
		action_bar_right = (TextView)findViewById(R.id.action_bar_right);
		action_bar_right.setText("完成");
		pay_amount_tv = (TextView)findViewById(R.id.pay_amount_tv);
		success_time_tv = (TextView)findViewById(R.id.success_time_tv);
		
		// getAmt must be an integer string, otherwise Long.parseLong throws NumberFormatException.
		// The formatted value gets the 元 suffix.
		pay_amount_tv.setText(StringUtil.parseAmountLong2Str(Long.parseLong(model.getAmt()))+"元");
		success_time_tv.setText(model.getOrderTime());
		
		action_bar_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

}
