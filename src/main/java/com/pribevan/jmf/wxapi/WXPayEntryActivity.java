/*
 * Receives the WeChat pay reply: onCreate hands its launching intent to the WeChat API, which
 * calls back onResp. onResp reports the outcome through the callbacks and the cashier activity
 * that UrlConstant holds in static fields, so these must already be set when WeChat starts this
 * activity.
 */
package com.pribevan.jmf.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.pribevan.chpaysdk.net.UrlConstant;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果：微信支付后由微信启动，把结果交给支付SDK的收银台
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, UrlConstant.app_id, false).handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// errCode 0 reports "0" and -2 calls wxCancel, which leaves the cashier open; any other
		// code reports "-1". Both the 0 and the other branches close the cashier.
		if (resp.errCode == 0) {
			UrlConstant.callback.dlPayResult("0");
			UrlConstant.mactivity.finish();
		} else if (resp.errCode == -2) {// 用户取消
			UrlConstant.wxcallback.wxCancel();
		} else {
			UrlConstant.callback.dlPayResult("-1");
			UrlConstant.mactivity.finish();
		}
		// This activity closes itself on every branch.
		finish();
	}
}
