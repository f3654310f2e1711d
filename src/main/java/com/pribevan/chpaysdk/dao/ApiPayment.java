/*
 * Read-only holder for an order response, with getters only and no setters or constructor. The
 * class never assigns its fields itself, so they hold their defaults (null strings, 0 amount)
 * unless set from outside.
 */
package com.pribevan.chpaysdk.dao;

/**
 * 下单应答
 */
public class ApiPayment {
	private String respCode;
	private String respMsg;
	private String cashUrl;
	private int amount;
	private String body;
	private String order_no;
	private String subject;

	public String getRespCode() {
		return respCode;
	}
	public String getRespMsg() {
		return respMsg;
	}
	public String getCashUrl() {
		return cashUrl;
	}
	public int getAmount() {
		return amount;
	}
	public String getBody() {
		return body;
	}
	public String getOrder_no() {
		return order_no;
	}
	public String getSubject() {
		return subject;
	}
}
