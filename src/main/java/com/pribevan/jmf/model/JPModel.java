/*
 * Serializable record of type, state, amount and order-time strings, so instances can be put in a
 * Bundle or Intent as a Serializable extra.
 */
package com.pribevan.jmf.model;

import java.io.Serializable;

public class JPModel implements Serializable {

	private String type;
	private String state;
	private String amt;
	private String orderTime;

	public String getType() {
		return type;
	}

	public String getState() {
		return state;
	}

	public String getAmt() {
		return amt;
	}

	public String getOrderTime() {
		return orderTime;
	}

}
