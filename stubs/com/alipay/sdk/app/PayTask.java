// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): answers unpaid (resultStatus 6001, user
// cancelled) unless a test calls setPaid(true), then 9000.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static boolean paid;

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "}";
		}
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
