/*
 * Header fields common to server replies, filled by Gson; sign has no getter and is read
 * reflectively by SignUtil.verfyParams.
 */
package com.pribevan.jmf.bean;

/**   
 * 功能描述：响应参数的基类
 */
public class BaseResponseParams {

	private String seq;
	private String funCode;
	private String retCode;
	private String retMsg;
	private String sign;

	public String getFunCode() {
		return funCode;
	}

	public String getRetCode() {
		return retCode;
	}

	public String getRetMsg() {
		return retMsg;
	}

}
