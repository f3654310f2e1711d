/*
 * Process-wide static slots through which payment code shares a result callback, an app id, an
 * activity and a cancel callback. Nothing here sets them, so each one is null until assigned.
 */
package com.pribevan.chpaysdk.net;

import android.app.Activity;

import com.pribevan.chpaysdk.callback.CHCallBack;
import com.pribevan.chpaysdk.callback.WXCancelCallback;

public class UrlConstant {
	//支付结果回调
	public static CHCallBack callback;
	//微信支付
	public static String app_id;
	public static Activity mactivity;
	public static WXCancelCallback wxcallback;
}
