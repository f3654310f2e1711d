/*
 * Receives the result messages that DLAlipay and DLpayBFB send, on this handler's looper thread.
 * It passes each non-null marker to dlPayresult with "alipay" or "baidu", chosen by the message's
 * what. Messages with a null obj or any other what are dropped.
 */
package com.pribevan.chpaysdk.callback;

import android.os.Handler;
import android.os.Message;

/**
 * Handle Pay Result
 */
public abstract class DLPayResulthandler extends Handler {
	public final static int ALIPAY_WAY = 0;
	public final static int BAIFUBAO_WAY = 1;

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case ALIPAY_WAY: {
			if (msg.obj != null) {
				dlPayresult(msg.obj.toString(), "alipay");
			}

		}
			break;
		case BAIFUBAO_WAY: {
			if (msg.obj != null) {

				dlPayresult(msg.obj.toString(), "baidu");

			}

		}
			break;

		default:
			break;
		}

	}

	protected abstract void dlPayresult(String respsonse, String payway);

}
