/*
 * Profit-sharing response with three amounts: amt, totalCollectAmt and zaituAmt. They are kept as
 * strings with no parsing or defaults, so empty or null values reach whoever displays them.
 */
package com.pribevan.jmf.bean;

/**   
 * 功能描述：分润接口封装类
 */
public class ResponseParamsFenRun extends BaseResponseParams {

	private String amt;
	private String totalCollectAmt;
	private String zaituAmt;
	
	
	
	public String getAmt() {
		return amt;
	}
	
	public String getZaituAmt() {
		return zaituAmt;
	}

	public void setZaituAmt(String zaituAmt) {
		this.zaituAmt = zaituAmt;
	}

	public void setAmt(String amt) {
		this.amt = amt;
	}
	public String getTotalCollectAmt() {
		return totalCollectAmt;
	}
	public void setTotalCollectAmt(String totalCollectAmt) {
		this.totalCollectAmt = totalCollectAmt;
	}
	
	
}
