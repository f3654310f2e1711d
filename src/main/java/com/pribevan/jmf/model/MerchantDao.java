/*
 * Merchant entry from the merchant-list reply; StaffActivity joins its four strings into one
 * display row.
 */
package com.pribevan.jmf.model;

public class MerchantDao {

	private String phoneNum;
	private String userName;
	private String levelStr;
	private String regTime;

	public String getPhoneNum() {
		return phoneNum;
	}

	public String getUserName() {
		return userName;
	}

	public String getLevelStr() {
		return levelStr;
	}

	public String getRegTime() {
		return regTime;
	}
}
