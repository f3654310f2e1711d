/*
 * Rate response: upAmt and userCount as unparsed strings, plus payWayList of RateDao entries. Any
 * field that is never set stays null.
 */
package com.pribevan.jmf.bean;

import com.pribevan.jmf.model.RateDao;

import java.util.List;

/**   
 * 功能描述：我的费率列表封装类
 */
public class ResponseParamsMyrate extends BaseResponseParams {

	private String upAmt;
	private String userCount;
	private List<RateDao> payWayList;
	
	public String getUpAmt() {
		return upAmt;
	}

	public void setUpAmt(String upAmt) {
		this.upAmt = upAmt;
	}
	
	public String getUserCount() {
		return userCount;
	}

	public void setUserCount(String userCount) {
		this.userCount = userCount;
	}

	public List<RateDao> getPayWayList() {
		return payWayList;
	}

	public void setPayWayList(List<RateDao> payWayList) {
		this.payWayList = payWayList;
	}

}
