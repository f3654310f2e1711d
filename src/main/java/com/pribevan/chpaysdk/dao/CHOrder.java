/*
 * Order fields are set one at a time, and no setter validates, so a zero or negative amount is
 * stored as given.
 */
package com.pribevan.chpaysdk.dao;

/**
 * 支付订单
 */
public class CHOrder {
	private String order_no;
	/**
	 * For example, 10.50 yuan is stored as 1050.
	 */
	private int amount;//金额，单位分
	private Currency currency;
	private String subject;
	private String body;
	private long expireMs;
	private int source;

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public void setCurrency(Currency currency) {
		this.currency = currency;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public void setBody(String body) {
		this.body = body;
	}
}
