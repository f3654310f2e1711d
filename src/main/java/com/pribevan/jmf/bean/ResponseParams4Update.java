/*
 * Version-check reply giving the newest version, its description and a download URL, all as
 * read-only strings.
 */
package com.pribevan.jmf.bean;

/**   
 * 功能描述：版本升级封装类
 */
public class ResponseParams4Update extends BaseResponseParams {

	private String upVersion;
	private String verDesc;
	private String downloadUrl;

	public String getUpVersion() {
		return upVersion;
	}

	public String getVerDesc() {
		return verDesc;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

}
