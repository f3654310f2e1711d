/*
 * Header fields shared by the request beans, written through setters. There are no getters:
 * SignUtil.getValue reads the fields reflectively by exact name, walking up from the subclass, so
 * renaming a field changes which value a signature picks up.
 */
package com.pribevan.jmf.bean;

/**   
 * 功能描述：请求参数的基类
 */
public class BaseRequestParams {

	/**
	 * A field left unset stays null, which SignUtil.getValue renders as an empty string; for
	 * example, an unset appOs signs as "appOs=".
	 */
	private String appType;
	private String appVersion;
	private String appOs;
	private String deviceSN;
	private String IMEI;
	private String IMSI;
	private String deviceType;
	private String MAC;
	private String IP;
	private String orgId;
	private String seq;
	private String taccountId;//交易帐号，加密传递
	private String mobKey;
	private String funCode;
	private String sign;

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setAppOs(String appOs) {
		this.appOs = appOs;
	}

	public void setDeviceSN(String deviceSN) {
		this.deviceSN = deviceSN;
	}

	public void setIMEI(String IMEI) {
		this.IMEI = IMEI;
	}

	public void setIMSI(String IMSI) {
		this.IMSI = IMSI;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public void setMAC(String MAC) {
		this.MAC = MAC;
	}

	public void setIP(String IP) {
		this.IP = IP;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public void setTaccountId(String taccountId) {
		this.taccountId = taccountId;
	}

	public void setMobKey(String mobKey) {
		this.mobKey = mobKey;
	}

	public void setFunCode(String funCode) {
		this.funCode = funCode;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

}
