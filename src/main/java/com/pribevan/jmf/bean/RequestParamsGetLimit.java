/*
 * Request bean for the withdrawal limit, adding a phone number.
 */
package com.pribevan.jmf.bean;

/**   
 * 功能描述：提现额度接口封装类
 */
public class RequestParamsGetLimit extends BaseRequestParams {

	private String phoneNum;

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

}
