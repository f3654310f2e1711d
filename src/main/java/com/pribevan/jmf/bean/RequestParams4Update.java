/*
 * Request bean for the version-update check, adding the OS type, user type and app name to the
 * shared header fields.
 */
package com.pribevan.jmf.bean;

/**   
 * 功能描述：版本升级接口封装类
 */
public class RequestParams4Update extends BaseRequestParams {

	private String osType;
	private String userType;
	private String appName;

	public void setOsType(String osType) {
		this.osType = osType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

}
