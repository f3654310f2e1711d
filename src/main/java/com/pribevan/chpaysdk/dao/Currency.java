/*
 * Lists four currency codes; value() returns each one's code string, identical to its constant
 * name.
 */
package com.pribevan.chpaysdk.dao;

public enum Currency {
	
	CNY("CNY"),
	USD("USD"),
	EUR("EUR"),
	HKD("HKD");
	
	private String _value;
	
	public String value() {
		return _value;
	}

	private Currency(String value) {
		this._value = value;
	}
	

}
