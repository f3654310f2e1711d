/*
 * Shows the fee rate for the user's level. Setting up the widgets binds the three result views and
 * calls getSearchleve with the level held in the base bean, which builds encrypted request
 * parameters and sends them over HTTPS. The success callback parses the JSON reply, keeps its
 * pay-way list and renders only the first entry through initRate, which fills in the limit, rate
 * and fee-bound texts.
 */
package com.pribevan.jmf.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.buybal.framework.utils.EncryptManager;
import com.google.gson.Gson;
import com.pribevan.jmf.R;
import com.pribevan.jmf.base.BaseFragmentActivity;
import com.pribevan.jmf.bean.ResponseParamsMyrate;
import com.pribevan.jmf.model.RateDao;
import com.pribevan.jmf.net.NetHandler;
import com.pribevan.jmf.util.RequestUtils;

import java.util.List;

public class MyRateActivity extends BaseFragmentActivity implements View.OnClickListener{
	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	private EncryptManager encryManager;
	private TextView fee_tv;
	private TextView settlement_tv;
	private TextView limitamt_tv;
	/**
	 * Pay-way entries from the last reply; only index 0 is displayed.
	 */
	private List<RateDao> list;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_left:
			finish();
			break;
		default:
			break;
		}
	}
	private NetHandler feeHandler = new NetHandler() {
		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
		}
		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			Gson gson = new Gson();
			ResponseParamsMyrate response = gson.fromJson(msg.obj.toString(),ResponseParamsMyrate.class);
			list = response.getPayWayList();
			RateDao dao= list.get(0);
			initRate(dao);
			}
	};
	
	/**
	 * The single and daily limit line is always set. Fee type "1" is a percentage rate with
	 * optional bounds and "2" is a fixed amount per transaction. Any other type leaves fee_tv and
	 * settlement_tv unchanged.
	 */
	protected void initRate(RateDao dao){
		String feetype = dao.getFeetype();
		limitamt_tv.setText("单笔上限"+dao.getSignleRule()+" "+"当日上限"+dao.getDayRule());
		if(TextUtils.equals(feetype,"1")){
			double rate=Double.parseDouble(dao.getFeeRate());
			// The rate is a fraction, so "0.0038" times 100 gives 0.38, which is printed as a
			// float to produce "0.38%".
			fee_tv.setText((float)(rate*100)+"%");
			// A limit of "-1" means no bound. With only an upper limit the text shows a cap, with
			// only a lower limit it shows a minimum, with neither it is cleared, and with both it
			// shows the minimum and the cap together.
			if(TextUtils.equals(dao.getLowerlimit(),"-1")&&!TextUtils.equals(dao.getUpperlimit(),"-1")){
				settlement_tv.setText("手续费封顶"+dao.getUpperlimit()+"元");
			}else if(!TextUtils.equals(dao.getLowerlimit(),"-1")&&TextUtils.equals(dao.getUpperlimit(),"-1")){
				settlement_tv.setText("手续费最低"+dao.getLowerlimit()+"元");
			}else if(TextUtils.equals(dao.getUpperlimit(),"-1")&& TextUtils.equals(dao.getLowerlimit(),"-1")){
				settlement_tv.setText("");
			}else{
				settlement_tv.setText("手续费最低"+dao.getLowerlimit()+"元手续费封顶"+dao.getUpperlimit()+"元");
			}
		}else if(TextUtils.equals(feetype,"2")){
			settlement_tv.setText(dao.getSettlement()+"元"+"/每笔");
		}
		
	}
	
	public void getSearchleve(String levelId) {
		encryManager = app.getAdapter(EncryptManager.class);
		try {
			// An initialization failure is only logged, and the request is still sent.
			encryManager.initEncrypt();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String params = RequestUtils.getFee(app,encryManager,levelId);
		feeHandler.getHttpsResponse(MyRateActivity.this,"https://paycode.payservice.example/fvp-qp/qp.do?reqJson=",params);
	}
	@Override
	protected void initData() {
		
	}
	@Override
	protected void initView() {
		setContentView(R.layout.activity_my_rate);
		
	}
	@Override
	protected void initWidgetAciotns() {
		action_bar_title = (TextView)findViewById(R.id.action_bar_title);
		action_bar_title.setText("我的费率");

		action_bar_left = (LinearLayout)findViewById(R.id.action_bar_left);
		limitamt_tv =(TextView)findViewById(R.id.limitamt_tv);
		settlement_tv =(TextView)findViewById(R.id.settlement_tv);
		fee_tv=(TextView)findViewById(R.id.fee_tv);
	
		action_bar_left.setOnClickListener(this);
		
		// The views are bound above before the request is sent, because its reply writes into
		// them.
		getSearchleve(app.getBaseBean().getLevel());
	}
}
