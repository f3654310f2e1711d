package com.pribevan.jmf.bean;

/**   
 * 功能描述：版本升级接口封装类
 */
public class RequestParams4Update extends BaseRequestParams {

	private String osType;
	private String userType;
	private String appName;

	public String getOsType() {
		return osType;
	}

	public void setOsType(String osType) {
		this.osType = osType;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

}
