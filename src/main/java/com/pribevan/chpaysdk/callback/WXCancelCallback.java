package com.pribevan.chpaysdk.callback;

/**
 * 回调返回WX支付结果
 */
public interface WXCancelCallback {
	/**
	 * 当用户走WX支付,而又取消支付的时候走该回调方法
	 */
	public void wxCancel();
}
