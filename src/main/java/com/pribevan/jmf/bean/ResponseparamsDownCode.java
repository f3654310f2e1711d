/*
 * Response holding appDownloadUrl, the link behind the download QR code, as a plain string.
 */
package com.pribevan.jmf.bean;

/**   
 * 功能描述：下载二维码接口封装类
 */
public class ResponseparamsDownCode extends BaseResponseParams {
	
	private String appDownloadUrl;

	public String getAppDownloadUrl() {
		return appDownloadUrl;
	}

	public void setAppDownloadUrl(String appDownloadUrl) {
		this.appDownloadUrl = appDownloadUrl;
	}

}
