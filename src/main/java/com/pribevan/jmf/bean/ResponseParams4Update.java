package com.pribevan.jmf.bean;

import java.util.Map;

/**   
 * 功能描述：版本升级封装类
 */
public class ResponseParams4Update extends BaseResponseParams {

	private String upVersion;
	private String verDesc;
	private String downloadUrl;
	private Map<String, String> map;

	public String getUpVersion() {
		return upVersion;
	}

	public void setUpVersion(String upVersion) {
		this.upVersion = upVersion;
	}

	public String getVerDesc() {
		return verDesc;
	}

	public void setVerDesc(String verDesc) {
		this.verDesc = verDesc;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public Map<String, String> getMap() {
		return map;
	}

	public void setMap(Map<String, String> map) {
		this.map = map;
	}

}
