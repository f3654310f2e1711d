/*
 * Password-reset request bean carrying a verification code, a new password and a phone number;
 * each setter stores its argument unchanged, null included.
 */
package com.pribevan.jmf.bean;

/**   
 * 功能描述：找回密码接口封装类
 */
public class RequestparamsForgetPwd extends BaseRequestParams {

	private String code;//验证码
	private String newPwd;//新密码
	private String phoneNum;

	public void setCode(String code) {
		this.code = code;
	}

	public void setNewPwd(String newPwd) {
		this.newPwd = newPwd;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

}
