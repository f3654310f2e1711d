/*
 * Request bean for completing the profile: bank account details, personal details, and five
 * further fields named positive, opposite, groupPhoto, cardIcon and card_opposite. All are plain
 * strings added to the shared header and written through setters that store whatever they are
 * given.
 */
package com.pribevan.jmf.bean;

/**   
 * 功能描述：完善资料接口封装类
 */
public class RequestparamsPerfect extends BaseRequestParams {

	/**
	 * These are the bank account fields: card number, bank id, province and city codes, and branch
	 * details. The mixed camelCase and underscore names stay exactly as written, because signing
	 * looks each field up by its literal name.
	 */
	private String bankCard;
	private String bankId;
	private String bank_city_code;
	private String bank_prov_code;
	private String card_branch_bank;
	private String card_branch_name;
	private String idCard;
	private String userName;
	private String merName;
	private String bankMobile;
	private String phoneNum;
	/**
	 * None of these setters check or convert their input, so a null stays null here and is signed
	 * by SignUtil as an empty value, for example "positive=".
	 */
	private String positive;
	private String opposite;
	private String groupPhoto;
	private String cardIcon;
	private String card_opposite;

	public void setBankCard(String bankCard) {
		this.bankCard = bankCard;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public void setBank_city_code(String bank_city_code) {
		this.bank_city_code = bank_city_code;
	}

	public void setBank_prov_code(String bank_prov_code) {
		this.bank_prov_code = bank_prov_code;
	}

	public void setCard_branch_bank(String card_branch_bank) {
		this.card_branch_bank = card_branch_bank;
	}

	public void setCard_branch_name(String card_branch_name) {
		this.card_branch_name = card_branch_name;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setMerName(String merName) {
		this.merName = merName;
	}

	public void setBankMobile(String bankMobile) {
		this.bankMobile = bankMobile;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setPositive(String positive) {
		this.positive = positive;
	}

	public void setOpposite(String opposite) {
		this.opposite = opposite;
	}

	public void setGroupPhoto(String groupPhoto) {
		this.groupPhoto = groupPhoto;
	}

	public void setCardIcon(String cardIcon) {
		this.cardIcon = cardIcon;
	}

	public void setCard_opposite(String card_opposite) {
		this.card_opposite = card_opposite;
	}

}
