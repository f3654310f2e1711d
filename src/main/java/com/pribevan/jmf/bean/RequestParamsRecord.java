/*
 * Request bean for transaction or profit records, chosen by type, for one phone number.
 */
package com.pribevan.jmf.bean;

/**   
 * 功能描述：交易记录，分润接口封装类
 */
public class RequestParamsRecord extends BaseRequestParams {

	private String type;
	private String phoneNum;

	public void setType(String type) {
		this.type = type;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

}
