package com.pribevan.jmf.bean;

/**   
 * 功能描述：提现接口封装类
 */
public class RequestParamsTixian extends BaseRequestParams {

	private String cashAmt;
	private String phoneNum;

	public String getCashAmt() {
		return cashAmt;
	}

	public void setCashAmt(String cashAmt) {
		this.cashAmt = cashAmt;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

}
