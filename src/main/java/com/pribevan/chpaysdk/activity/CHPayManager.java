/*
 * Starts a payment by serializing the order to JSON with Gson, RSA-encrypting it with an embedded
 * public key, Base64-encoding it and posting it through an HttpsHandler. Its callbacks close the
 * loading dialog and then either report failure through the callback stored in UrlConstant or open
 * CHwebViewActivity with the cashier URL and order fields. getInstance must be called before
 * startCHPaysdk, because the static Activity it stores is used for the dialog, the request and the
 * launched intent.
 */
package com.pribevan.chpaysdk.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.pribevan.chpaysdk.callback.CHCallBack;
import com.pribevan.chpaysdk.dao.ApiPayment;
import com.pribevan.chpaysdk.dao.CHOrder;
import com.pribevan.chpaysdk.encryutil.RSAUtil;
import com.pribevan.chpaysdk.javabase64.Base64Utils;
import com.pribevan.chpaysdk.net.HttpsHandler;
import com.pribevan.chpaysdk.net.UrlConstant;
import com.google.gson.Gson;

public class CHPayManager {
	/**
	 * Static and replaced on every getInstance call, so the most recent caller's Activity is the
	 * one used by all later dialog, request and launch steps.
	 */
	private static Activity mContext;
	private static CHPayManager manager;
	
	//单例模式
	public static CHPayManager getInstance(Activity context){
		if(manager==null){
			manager=new CHPayManager();
		}
		mContext=context;
		return manager;
	}
	
	
	//调起支付sdk
	public void startCHPaysdk(CHOrder order,CHCallBack callback){
		showDialg();
		// Stored before the null check so the failure branch below can report through it; the HTTP
		// callbacks also read it from this static.
		UrlConstant.callback=callback;
		if(order!=null&&callback!=null){
			//走网络请求
			net(order);
		}else{
			Log.e("调起支付sdk", "参数缺失");
			if(UrlConstant.callback!=null){
				UrlConstant.callback.payFaile("参数不完整");
			}
			dissDialog();
		}
	}
	//网络请求
	public void net(CHOrder orderinfo){
		String postStr="";
		try {
			// If encryption throws, postStr stays the empty string and the request below is still
			// sent with it.
			postStr=Base64Utils.encode(RSAUtil.encryptByPublicKey(new Gson().toJson(orderinfo).getBytes(), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC0dYM3DXkVg9q+WcNjBPWaUwKoeRMrwdE4p4F6fiztv/Ys6F5AxGCbFW5UfbtbQavMp9Rrg3+8mJ5/Lp8sjf471NFe6EvbCcVwJ63Q6fA4xVyCAE7mQdfAlpCk9WKN7Qa/HqwO/OM6JDyOyycnjnNi3f3K2tK/JbWd/SHYOSMEDQIDAQAB"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		managerHandler.getHttpsResponse(mContext, "https://sdk.pay.example/ts//api/v1.0/cli/order/0", postStr, false);
	}
	
	protected ProgressDialog loadingDialog;
	private HttpsHandler managerHandler=new HttpsHandler(){
		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
		}
		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			dissDialog();
			UrlConstant.callback.payFaile("网络访问错误");
		}
		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			dissDialog();
			// A failure body is parsed as the same ApiPayment JSON as a success, and its respMsg
			// becomes the failure text.
			ApiPayment apiPayment=new Gson().fromJson(msg.obj.toString(), ApiPayment.class);
			UrlConstant.callback.payFaile(apiPayment.getRespMsg());
		}
		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			dissDialog();
			ApiPayment apiPayment=new Gson().fromJson(msg.obj.toString(), ApiPayment.class);
			// A null or empty cashUrl is treated as no payment method being open, so the web
			// activity is launched only when a URL is present.
			if(TextUtils.isEmpty(apiPayment.getCashUrl())) {
				UrlConstant.callback.payFaile("您还没有开通任何缴费方式");
			}else {
			Intent topay=new Intent(mContext,CHwebViewActivity.class);
			Bundle bundle=new Bundle();
			
			bundle.putString("cashUrl", apiPayment.getCashUrl());
			bundle.putString("amount", apiPayment.getAmount()+"");
			bundle.putString("body", apiPayment.getBody());
			topay.putExtra("bundle_typeList", bundle);
			
			bundle.putString("order_no", apiPayment.getOrder_no());
			bundle.putString("subject",apiPayment.getSubject());
			// CHwebViewActivity reads this "bundle" extra and uses only cashUrl from it.
			topay.putExtra("bundle", bundle);
			mContext.startActivity(topay);
			}
		}
	};
	
	public void showDialg(){
		// dissDialog nulls the field, so each start after a dismissal builds a new dialog on the
		// current mContext.
		if(loadingDialog==null){
			loadingDialog=ProgressDialog.show(mContext, "", "正在启动云支付...", true, false);
		}else{
			loadingDialog.show();
		}
	}
	
	public void dissDialog(){
		if(loadingDialog!=null){
			loadingDialog.dismiss();
			loadingDialog=null;
		}
	}
	
}
