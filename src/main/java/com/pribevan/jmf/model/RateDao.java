/*
 * Plain mutable holder for one fee rate rule, with every value kept as an unparsed String behind a
 * getter and setter pair.
 */
package com.pribevan.jmf.model;

public class RateDao {
	private String feetype;
	/**
	 * Both limits are text, with no parsing and no check that the lower one is below the upper;
	 * callers must convert and compare them.
	 */
	private String lowerlimit;
	private String upperlimit;
	private String dayRule;
	private String feeRate; //单费率
	private String settlement;
	private String signleRule;// 单笔规则
	
	public String getFeetype() {
		return feetype;
	}
	public void setFeetype(String feetype) {
		this.feetype = feetype;
	}
	public String getLowerlimit() {
		return lowerlimit;
	}
	public void setLowerlimit(String lowerlimit) {
		this.lowerlimit = lowerlimit;
	}
	public String getUpperlimit() {
		return upperlimit;
	}
	public void setUpperlimit(String upperlimit) {
		this.upperlimit = upperlimit;
	}
	public String getDayRule() {
		return dayRule;
	}
	public void setDayRule(String dayRule) {
		this.dayRule = dayRule;
	}
	public String getFeeRate() {
		return feeRate;
	}
	public void setFeeRate(String feeRate) {
		this.feeRate = feeRate;
	}
	public String getSettlement() {
		return settlement;
	}
	public void setSettlement(String settlement) {
		this.settlement = settlement;
	}
	public String getSignleRule() {
		return signleRule;
	}
	public void setSignleRule(String signleRule) {
		this.signleRule = signleRule;
	}
	
	
}
