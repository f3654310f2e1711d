/*
 * Keeps app-wide state in one mutable object: strings that identify the app build and the device,
 * plus the signed-in user's session and profile values. There is no constructor besides the
 * implicit one and no validation. Every String field starts null and both booleans start false
 * until a setter runs. Each setter stores its argument as given, null included. Some fields have
 * only a setter or only a getter, and toString is the one member that reads all of them.
 */
package com.buybal.framework.bean;

/**
 * 应用全局信息：设备信息与登录用户信息
 */
public class BaseBean {
	private String appType;
	private String appOs;
	private String appVersion;
	private String imei;
	private String imsi;
	private String deviceSN;
	private String deviceType;
	private String mac;
	private String ip;
	/**
	 * Stored as one string; this class neither parses nor merges cookie pairs.
	 */
	private String cookie;
	private String orgId;
	/**
	 * Defaults to false, so a fresh instance reads as signed out until setLogin(true) is called.
	 */
	private boolean login;
	private String userName;
	private String token;
	private String progress_audit;
	private String level;
	private String levelStr;
	private String phoneNum;
	private String userId;
	private String taccountId;
	/**
	 * Defaults to false; only setCheckVersion changes it.
	 */
	private boolean checkVersion;

	public String getAppType() {
		return appType;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public String getAppOs() {
		return appOs;
	}

	public void setAppOs(String appOs) {
		this.appOs = appOs;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getDeviceSN() {
		return deviceSN;
	}

	public void setDeviceSN(String deviceSN) {
		this.deviceSN = deviceSN;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getProgress_audit() {
		return progress_audit;
	}

	public void setProgress_audit(String progress_audit) {
		this.progress_audit = progress_audit;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setLevelStr(String levelStr) {
		this.levelStr = levelStr;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTaccountId() {
		return taccountId;
	}

	public boolean isCheckVersion() {
		return checkVersion;
	}

	public void setCheckVersion(boolean checkVersion) {
		this.checkVersion = checkVersion;
	}

	@Override
	public String toString() {
		// Concatenates every field in declaration order; null fields print as the text "null", and
		// the cookie and token values appear in full.
		return "BaseBean [appType=" + appType + ", appOs=" + appOs + ", appVersion=" + appVersion
				+ ", imei=" + imei + ", imsi=" + imsi + ", deviceSN=" + deviceSN
				+ ", deviceType=" + deviceType + ", mac=" + mac + ", ip=" + ip
				+ ", cookie=" + cookie + ", orgId=" + orgId + ", login=" + login
				+ ", userName=" + userName + ", token=" + token + ", progress_audit=" + progress_audit
				+ ", level=" + level + ", levelStr=" + levelStr + ", phoneNum=" + phoneNum
				+ ", userId=" + userId + ", taccountId=" + taccountId + ", checkVersion=" + checkVersion + "]";
	}
}
