package com.pribevan.jmf.bean;

/**   
 * 功能描述：完善资料接口封装类
 */
public class RequestparamsPerfect extends BaseRequestParams {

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
	private String positive;
	private String opposite;
	private String groupPhoto;
	private String cardIcon;
	private String card_opposite;

	public String getBankCard() {
		return bankCard;
	}

	public void setBankCard(String bankCard) {
		this.bankCard = bankCard;
	}

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public String getBank_city_code() {
		return bank_city_code;
	}

	public void setBank_city_code(String bank_city_code) {
		this.bank_city_code = bank_city_code;
	}

	public String getBank_prov_code() {
		return bank_prov_code;
	}

	public void setBank_prov_code(String bank_prov_code) {
		this.bank_prov_code = bank_prov_code;
	}

	public String getCard_branch_bank() {
		return card_branch_bank;
	}

	public void setCard_branch_bank(String card_branch_bank) {
		this.card_branch_bank = card_branch_bank;
	}

	public String getCard_branch_name() {
		return card_branch_name;
	}

	public void setCard_branch_name(String card_branch_name) {
		this.card_branch_name = card_branch_name;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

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

	public String getBankMobile() {
		return bankMobile;
	}

	public void setBankMobile(String bankMobile) {
		this.bankMobile = bankMobile;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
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

	public String getGroupPhoto() {
		return groupPhoto;
	}

	public void setGroupPhoto(String groupPhoto) {
		this.groupPhoto = groupPhoto;
	}

	public String getCardIcon() {
		return cardIcon;
	}

	public void setCardIcon(String cardIcon) {
		this.cardIcon = cardIcon;
	}

	public String getCard_opposite() {
		return card_opposite;
	}

	public void setCard_opposite(String card_opposite) {
		this.card_opposite = card_opposite;
	}

}
