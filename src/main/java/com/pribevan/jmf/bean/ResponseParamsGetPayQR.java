/*
 * Response holding fkUrl, the string for the WeChat or Alipay payment QR code.
 */
package com.pribevan.jmf.bean;

/**   
 * 功能描述：获取微信，支付宝二维码封装类
 */
public class ResponseParamsGetPayQR extends BaseResponseParams{
	
	private String fkUrl;

	public String getFkUrl() {
		return fkUrl;
	}

	public void setFkUrl(String fkUrl) {
		this.fkUrl = fkUrl;
	}

}
