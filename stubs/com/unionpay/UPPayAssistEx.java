// Stand-in for the UnionPay SDK (com.unionpay.UPPayAssistEx): no pay screen; it hands the activity
// its result (request code 10, "pay_result") on the main thread: "cancel" unless a test calls
// setPaid(true), then "success".
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class UPPayAssistEx {
	private static boolean paid;

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static int startPay(final Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
		final Intent data = new Intent();
		data.putExtra("pay_result", paid ? "success" : "cancel");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
					m.setAccessible(true);
					m.invoke(activity, 10, Activity.RESULT_OK, data);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		return 0;
	}
}
