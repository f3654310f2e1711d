/*
 * Record response shared by the transaction and collection screens. CollectFragment reads
 * collectlist and totalAmt after Gson parses the whole reply into this class, so each field name
 * must match its JSON key, and a missing key leaves the field null.
 */
package com.pribevan.jmf.bean;

import com.pribevan.jmf.model.OrderDao;

import java.util.List;

/**   
 * 功能描述：交易记录,收款 封装类
 */
public class ResponseParamsRecord extends BaseResponseParams {
	 
	private List<OrderDao> list;
	private String totalAmt;//成功收款总额
	//4001 为收款的接口封装类
	private List<OrderDao> collectlist;
	
	public List<OrderDao> getList() {
		return list;
	}

	public void setList(List<OrderDao> list) {
		this.list = list;
	}

	public String getTotalAmt() {
		return totalAmt;
	}

	public void setTotalAmt(String totalAmt) {
		this.totalAmt = totalAmt;
	}

	public List<OrderDao> getCollectlist() {
		return collectlist;
	}

	public void setCollectlist(List<OrderDao> collectlist) {
		this.collectlist = collectlist;
	}

}
