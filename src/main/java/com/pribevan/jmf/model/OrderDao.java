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

	public void setAmt(String amt) {
		this.amt = amt;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getOrderState() {
		return orderState;
	}

	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}

	public String getCllectType() {
		return cllectType;
	}

	public void setCllectType(String cllectType) {
		this.cllectType = cllectType;
	}

	public String getRelTypeStr() {
		return relTypeStr;
	}

	public void setRelTypeStr(String relTypeStr) {
		this.relTypeStr = relTypeStr;
	}

	public String getRelDesc() {
		return relDesc;
	}

	public void setRelDesc(String relDesc) {
		this.relDesc = relDesc;
	}

	public String getProfitAmtStr() {
		return profitAmtStr;
	}

	public void setProfitAmtStr(String profitAmtStr) {
		this.profitAmtStr = profitAmtStr;
	}

	public String getProfitTimeStr() {
		return profitTimeStr;
	}

	public void setProfitTimeStr(String profitTimeStr) {
		this.profitTimeStr = profitTimeStr;
	}

}
