package com.pribevan.jmf.bean;

/**   
 * 功能描述：消息详情接口封装类
 */
public class RequestParamsGetMsgDetail extends BaseRequestParams {

	private String id;
	private String phoneNum;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

}
