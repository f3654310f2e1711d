/*
 * Order or profit record holding the amount, time, state and collect type, plus text for the
 * relation type, description, profit amount and profit time, all read through getters.
 */
package com.pribevan.jmf.model;

public class OrderDao {

	private String amt;
	private String orderTime;
	private String orderState;
	private String cllectType;
	private String relTypeStr;
	private String relDesc;
	private String profitAmtStr;
	private String profitTimeStr;

	public String getAmt() {
		return amt;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public String getOrderState() {
		return orderState;
	}

	public String getCllectType() {
		return cllectType;
	}

	public String getRelTypeStr() {
		return relTypeStr;
	}

	public String getRelDesc() {
		return relDesc;
	}

	public String getProfitAmtStr() {
		return profitAmtStr;
	}

	public String getProfitTimeStr() {
		return profitTimeStr;
	}

}
