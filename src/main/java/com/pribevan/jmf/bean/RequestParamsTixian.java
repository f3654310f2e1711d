/*
 * Withdrawal request bean adding a cash amount, held as text, and a phone number.
 */
package com.pribevan.jmf.bean;

/**   
 * 功能描述：提现接口封装类
 */
public class RequestParamsTixian extends BaseRequestParams {

	private String cashAmt;
	private String phoneNum;

	public void setCashAmt(String cashAmt) {
		this.cashAmt = cashAmt;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

}
