package com.pribevan.jmf.bean;

/**   
 * 功能描述：测试登录封装类
 */
public class OtherResonseParams extends BaseResponseParams {

	private String userId;
	private String phoneNum;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

}
