/*
 * Request bean for fetching a verification code, adding a phone number and a type to the header.
 */
package com.pribevan.jmf.bean;

/**   
 * 功能描述：获取验证码接口封装类
 */
public class RequestParamsGetMsg extends BaseRequestParams {

	private String phoneNum;
	private String type;

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setType(String type) {
		this.type = type;
	}

}
