// Stand-in for the Baidu wallet SDK (com.baidu.wallet.api.BaiduWallet): doPay answers unpaid
// (state 2, cancelled) unless a test calls setPaid(true), then 0.
package com.baidu.wallet.api;

import android.content.Context;

import com.baidu.android.pay.InitCallBack;
import com.baidu.android.pay.PayCallBack;

import java.util.Map;

public class BaiduWallet {
	private static final BaiduWallet instance = new BaiduWallet();
	private static boolean paid;

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static BaiduWallet getInstance() {
		return instance;
	}

	public String getLoginToken() {
		return "";
	}

	public void init(Context context, Map<String, String> params, InitCallBack callback) {
		callback.onComplete(true);
	}

	public void doPay(Context context, String orderInfo, PayCallBack callback) {
		if (paid) {
			callback.onPayResult(0, "支付成功");
		} else {
			callback.onPayResult(2, "取消支付");
		}
	}
}
