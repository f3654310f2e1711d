/*
 * Shows the user's wallet totals. Each fetch builds an encrypted request and sends it through a
 * NetHandler subclass. On success, the subclass decrypts three amounts with the current pin key
 * and writes them into the text views. A fetch runs on refreshData, and on onResume when the page
 * is visible to the user. The settlement text view opens SettlementRunActivity carrying the last
 * decrypted amount.
 */
package com.pribevan.jmf.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.buybal.framework.utils.EncryptManager;
import com.google.gson.Gson;
import com.pribevan.jmf.R;
import com.pribevan.jmf.activity.SettlementRunActivity;
import com.pribevan.jmf.base.BaseViewPagerFragment;
import com.pribevan.jmf.bean.ResponseParamsFenRun;
import com.pribevan.jmf.net.NetHandler;
import com.pribevan.jmf.util.LogUtils;
import com.pribevan.jmf.util.RequestUtils;
import com.pribevan.jmf.util.ViewUtil;

public class WalletFragment extends BaseViewPagerFragment {

	private TextView aciton_bar_title;
	private LinearLayout action_bar_left;
	private TextView my_settlement_tv;
	private TextView cumulative_fr_tv;
	private TextView js_amount_tv;
	private TextView wait_amount_tv;
	private EncryptManager encryManager;
	/**
	 * Created on the fragment's thread, so its callbacks run there and may touch views; the base
	 * onHttpSuccess closes the progress dialog before the decryption below runs.
	 */
	private NetHandler nethandler = new NetHandler() {
		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			// Reached only for replies whose retCode was 0000. Each field is decrypted with the
			// encryptor and pin key set by the latest getwalletIfno, so those fields must stay
			// assigned until the reply arrives.
			Gson gson = new Gson();
			ResponseParamsFenRun response = gson.fromJson(msg.obj.toString(),
					ResponseParamsFenRun.class);
			cumAmt = encryManager.getDecryptDES(response.getTotalCollectAmt(), pinkey);
			amount = encryManager.getDecryptDES(response.getAmt(), pinkey);
			waitAmount = encryManager.getDecryptDES(response.getZaituAmt(), pinkey);
			cumulative_fr_tv.setText(cumAmt);
			js_amount_tv.setText(amount);
			wait_amount_tv.setText(waitAmount);
		}
	};
	private String cumAmt;
	private String amount;
	private String waitAmount;
	private String pinkey;

	@Override
	protected void initData() {
		
	}
	

	@Override
	protected void refreshData() {
		getwalletIfno();
		LogUtils.d("refreshData");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetches only when the page is visible to the user, so a page that is resumed but not
		// shown sends no request.
		if (getUserVisibleHint()) {
			getwalletIfno();
		}
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_wallet, null);

		
		aciton_bar_title = (TextView) view.findViewById(R.id.action_bar_title);
		aciton_bar_title.setText("钱包");
		action_bar_left = (LinearLayout) view
				.findViewById(R.id.action_bar_left);
		cumulative_fr_tv = (TextView) view.findViewById(R.id.cumulative_fr_tv);
		js_amount_tv = (TextView) view.findViewById(R.id.js_amount_tv);
		wait_amount_tv = (TextView) view.findViewById(R.id.wait_amount_tv);
		action_bar_left.setVisibility(View.GONE);
		my_settlement_tv = (TextView) view.findViewById(R.id.my_settlement_tv);
		my_settlement_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// amount stays null until the first successful reply, so a tap before that passes
				// a null amt extra.
				if (!ViewUtil.isFastClick()) {
					Intent intent =new Intent(mContext, SettlementRunActivity.class);
					intent.putExtra("amt", amount);
					startActivity(intent);
				}
			}
		});
		return view;
	}

	@Override
	protected void initWidgetActions() {
		
	}

	public void getwalletIfno() {
		// The encryptor is re-initialised on every fetch; if that fails the exception is only
		// printed, and the pin key and request parameters are still read.
		encryManager = app.getAdapter(EncryptManager.class);
		try {
			encryManager.initEncrypt();
		} catch (Exception e) {
			e.printStackTrace();
		}
		pinkey = encryManager.getPingKey();
		String params = RequestUtils.getFenrun(app, encryManager);
		// true selects dialog mode 1, so a progress dialog created with isBack true stays up until
		// a callback closes it.
		nethandler.getHttpsResponse(getActivity(),
				"https://paycode.example/fvp-qp/qp.do?reqJson=", params, true);
	}

}
