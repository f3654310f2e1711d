package com.pribevan.jmf.bean;

/**   
 * 功能描述：登录接口封装类
 */
public class RequestParamsLogin extends BaseRequestParams {

	private String phoneNum;
	private String password;

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
