/*
 * Starts an Alipay payment for a prepared order string on a new thread, because PayTask.pay blocks
 * until the payment ends. It turns the returned status into a marker string and sends it to the
 * given handler as an ALIPAY_WAY message. The handler delivers it on its own looper thread, where
 * DLPayResulthandler forwards it with the payway "alipay".
 */
package com.pribevan.chpaysdk.alipay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.pribevan.chpaysdk.callback.DLPayResulthandler;
import com.pribevan.chpaysdk.dao.PayResult;

public class DLAlipay {
	private Activity mContext;
	private DLPayResulthandler handler;
	public DLAlipay(Activity context,DLPayResulthandler dlhandler) {
		this.mContext=context;
		this.handler=dlhandler;
	}
	/**
	 * 支付宝支付
	 */
	public void aliPay(final String orderInfo){
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
            	PayTask alipay = new PayTask(mContext);
                // Blocks this worker thread until the Alipay flow returns its raw result text,
                // whose status is then read through PayResult.
                String result = alipay.pay(orderInfo);
                PayResult payResult=new PayResult(result);
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                // Status is mapped to the SDK's markers: 9000 gives "0", 8000 gives "2", 6001
                // gives "1", anything else gives "-1".
                String resultStatus = payResult.getResultStatus();               
                // 判断resultStatus 为“ 9000 ”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					// The message's what is ALIPAY_WAY so the handler can tell the channel, and
					// its obj carries the marker string.
					handler.sendMessage(handler.obtainMessage(
							DLPayResulthandler.ALIPAY_WAY, "0"));
					
				} else if (TextUtils.equals(resultStatus, "8000")) {
					handler.sendMessage(handler.obtainMessage(
							DLPayResulthandler.ALIPAY_WAY, "2"));
				}else if (TextUtils.equals(resultStatus, "6001")) {
					handler.sendMessage(handler.obtainMessage(
							DLPayResulthandler.ALIPAY_WAY, "1"));
				} else {
					handler.sendMessage(handler.obtainMessage(
							DLPayResulthandler.ALIPAY_WAY, "-1"));
				}
                
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
	}

	
}
