/*
 * Request parameters that add a list of LeveDao entries; the setter stores the caller's list
 * reference as it is.
 */
package com.pribevan.jmf.bean;

import com.pribevan.jmf.model.LeveDao;

import java.util.List;

public class RequestParamsLeveNum extends BaseRequestParams{

	private List<LeveDao> list;

	public List<LeveDao> getList() {
		return list;
	}
	public void setList(List<LeveDao> list) {
		this.list = list;
	}
}
