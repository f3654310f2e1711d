/*
 * Request bean for collecting a payment, adding a phone number and an amount kept as text.
 */
package com.pribevan.jmf.bean;

/**   
 * 功能描述：收款接口封装类
 */
public class RequestParamsReciveAmt extends BaseRequestParams {

	private String phoneNum;
	private String amt;

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setAmt(String amt) {
		this.amt = amt;
	}

}
