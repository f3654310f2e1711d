/*
 * Shows a payment result screen. initView reads the pay_result extra and branches on -1 (failure),
 * 0 (processing) and 1 (success). The data, widget and click hooks hold no statements.
 */
package com.pribevan.jmf.fullapi;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.buybal.framework.utils.EncryptManager;
import com.pribevan.jmf.base.BaseFragmentActivity;

/** 支付结果展现 */
public class FullPayEntryActivity extends BaseFragmentActivity implements View.OnClickListener{

	private String TAG = "FullPayEntryActivity";

	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	private ImageView payment_result_iv;
	private TextView payment_result_tv;
	// 返回建
	private Button back_home_btn;

	private EncryptManager encryptManager;
	private String userId;
	private String phoneNum;
	private String orderId;


	@Override
	protected void initView() {
		// TextUtils.equals lets a missing (null) extra match none of the three codes, and any
		// other value also falls through every branch.
		String payresult = getIntent().getStringExtra("pay_result");
		// 表示充值结果
		if(TextUtils.equals("-1", payresult)){  // 失败
			
		}else if (TextUtils.equals("0", payresult)){  // 处理中
			
		}else if (TextUtils.equals("1", payresult)){  // 成功
			
		}
		
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initWidgetAciotns() {
		
	}

	@Override
	public void onClick(View arg0) {
		
	}
	

}
