/*
 * Request bean adding a user type, phone number and password to the shared request header fields,
 * each set through a plain setter.
 */
package com.pribevan.jmf.bean;

/**   
 * 功能描述：测试登录接口封装类
 */
public class OtherDao extends BaseRequestParams {

	private String userType;
	private String phoneNum;
	private String password;

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
