/*
 * Lists payment type codes; value() and toString() both return the lowercase code, so SHENZHOUFU
 * prints as "spcard", not its name.
 */
package com.pribevan.chpaysdk.dao;

/**
 * 实际支付类型
 */
public enum PayTypeCode {

	ALIPAY("alipay"),
	WECHAT("wechat"),
	UNIONPAY("unionpay"),//网银支付
	FASTPAY("fastpay"),//快捷支付
	SHENZHOUFU("spcard");
	
	private String _value;
	
	public String value() {
		return _value;
	}

	@Override
	public String toString() {
		return _value;
	}

	private PayTypeCode(String value) {
		this._value = value;
	}
	
}
