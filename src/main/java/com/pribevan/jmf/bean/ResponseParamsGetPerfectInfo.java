/*
 * Reply bean for the stored profile: names, certificate code, card number and opening bank, plus
 * five further string fields from positive to cardOpposite, all read-only once Gson fills them.
 */
package com.pribevan.jmf.bean;

/**   
 * 功能描述：实名信息封装类
 */
public class ResponseParamsGetPerfectInfo extends BaseResponseParams {

	private String userName;
	private String merName;
	private String certCode;
	private String cardNo;
	private String openBank;
	/**
	 * Gson fills each field only from a reply key with the same name, so any of these stays null
	 * if the reply uses a different key.
	 */
	private String positive;
	private String opposite;
	private String meet;
	private String cardPositive;
	private String cardOpposite;

	public String getUserName() {
		return userName;
	}

	public String getMerName() {
		return merName;
	}

	public String getCertCode() {
		return certCode;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getOpenBank() {
		return openBank;
	}

	public String getPositive() {
		return positive;
	}

	public String getOpposite() {
		return opposite;
	}

	public String getMeet() {
		return meet;
	}

	public String getCardPositive() {
		return cardPositive;
	}

	public String getCardOpposite() {
		return cardOpposite;
	}

}
