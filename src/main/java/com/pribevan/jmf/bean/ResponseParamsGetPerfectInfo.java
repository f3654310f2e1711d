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
	private String positive;
	private String opposite;
	private String meet;
	private String cardPositive;
	private String cardOpposite;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMerName() {
		return merName;
	}

	public void setMerName(String merName) {
		this.merName = merName;
	}

	public String getCertCode() {
		return certCode;
	}

	public void setCertCode(String certCode) {
		this.certCode = certCode;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getOpenBank() {
		return openBank;
	}

	public void setOpenBank(String openBank) {
		this.openBank = openBank;
	}

	public String getPositive() {
		return positive;
	}

	public void setPositive(String positive) {
		this.positive = positive;
	}

	public String getOpposite() {
		return opposite;
	}

	public void setOpposite(String opposite) {
		this.opposite = opposite;
	}

	public String getMeet() {
		return meet;
	}

	public void setMeet(String meet) {
		this.meet = meet;
	}

	public String getCardPositive() {
		return cardPositive;
	}

	public void setCardPositive(String cardPositive) {
		this.cardPositive = cardPositive;
	}

	public String getCardOpposite() {
		return cardOpposite;
	}

	public void setCardOpposite(String cardOpposite) {
		this.cardOpposite = cardOpposite;
	}

}
