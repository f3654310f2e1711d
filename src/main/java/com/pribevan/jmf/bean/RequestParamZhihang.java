/*
 * Request bean for the branch-bank list, adding a bank id and a city id to the shared header.
 */
package com.pribevan.jmf.bean;

/**   
 * 功能描述：支行接口封装类
 */
public class RequestParamZhihang extends BaseRequestParams {

	private String bankId;
	private String cityId;

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

}
