/*
 * Host callback taking a payment state marker string, plus a separate failure string.
 */
package com.pribevan.chpaysdk.callback;

public interface CHCallBack {
	/**
	 * 支付成功或失败时的回调
	 * @param payStateMarker 0_paysuccess,1_paycancel,2_payingfailed
	 */
	public void dlPayResult(String payStateMarker);
	
	public void payFaile(String fail);
}
