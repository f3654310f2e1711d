/*
 * Login reply adding a level code, level text and a processAduit value to the common reply header.
 */
package com.pribevan.jmf.bean;

/**   
 * 功能描述：登录接口封装类
 */
public class ResponseParamLogin extends BaseResponseParams {

	private String level;
	private String levelStr;
	private String processAduit;

	public String getLevel() {
		return level;
	}

	public String getLevelStr() {
		return levelStr;
	}

	public String getProcessAduit() {
		return processAduit;
	}

}
