/*
 * Payment QR reply: amt has no getter, while qrlink and userName are readable.
 */
package com.pribevan.jmf.bean;

/**   
 * 功能描述：收款二维码接口封装类
 */
public class ResponseparamsQrlink extends BaseResponseParams {

	private String amt;
	private String qrlink;
	private String userName;

	public String getQrlink() {
		return qrlink;
	}

	public String getUserName() {
		return userName;
	}

}
