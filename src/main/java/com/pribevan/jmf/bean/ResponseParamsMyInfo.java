/*
 * Personal-info reply with the same level, level text and processAduit fields as the login reply.
 */
package com.pribevan.jmf.bean;

/**   
 * 功能描述：个人信息接口封装类
 */
public class ResponseParamsMyInfo extends BaseResponseParams {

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
