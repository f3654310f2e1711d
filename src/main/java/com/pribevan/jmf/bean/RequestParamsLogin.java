/*
 * Login request bean adding a phone number and password to the shared header fields, set through
 * plain setters.
 */
package com.pribevan.jmf.bean;

/**   
 * 功能描述：登录接口封装类
 */
public class RequestParamsLogin extends BaseRequestParams {

	private String phoneNum;
	private String password;

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
