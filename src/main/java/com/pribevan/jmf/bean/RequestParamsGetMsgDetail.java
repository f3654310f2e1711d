/*
 * Request bean for one message's details, identified by a message id and a phone number.
 */
package com.pribevan.jmf.bean;

/**   
 * 功能描述：消息详情接口封装类
 */
public class RequestParamsGetMsgDetail extends BaseRequestParams {

	private String id;
	private String phoneNum;

	public void setId(String id) {
		this.id = id;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

}
