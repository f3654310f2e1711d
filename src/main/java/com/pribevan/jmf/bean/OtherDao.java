package com.pribevan.jmf.bean;

/**   
 * 功能描述：测试登录接口封装类
 */
public class OtherDao extends BaseRequestParams {

	private String userType;
	private String phoneNum;
	private String password;

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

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
