/*
 * Registration request bean carrying a verification code, phone number, referrer phone and login
 * password on top of the header fields; each setter stores its value unchanged.
 */
package com.pribevan.jmf.bean;

/**   
 * 功能描述：注册接口封装类
 */
public class RequestParamsRigster extends BaseRequestParams {

	private String code;//验证码
	private String phoneNum;
	private String tjUserPhone;//推荐人手机号码
	private String pwd;//登录密码

	public void setCode(String code) {
		this.code = code;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setTjUserPhone(String tjUserPhone) {
		this.tjUserPhone = tjUserPhone;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

}
