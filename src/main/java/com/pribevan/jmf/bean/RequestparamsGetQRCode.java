/*
 * Request bean for the payment QR code, adding a phone number.
 */
package com.pribevan.jmf.bean;

/**   
 * 功能描述：获取二维码接口封装类
 */
public class RequestparamsGetQRCode extends BaseRequestParams {

	private String phoneNum;

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

}
