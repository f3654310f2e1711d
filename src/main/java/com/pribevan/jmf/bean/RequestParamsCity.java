/*
 * Request parameters that add a province id, for province, city or town lookups, to the inherited
 * request fields.
 */
package com.pribevan.jmf.bean;

/**   
 * 功能描述：省、市、镇的封装类
 */
public class RequestParamsCity extends BaseRequestParams {
	
	private String provId;
	
	public String getProvId() {
		return provId;
	}
	
	public void setProvId(String provId) {
		this.provId = provId;
	}

}
