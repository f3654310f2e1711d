package com.pribevan.jmf.bean;

/**   
 * 功能描述：支行接口封装类
 */
public class RequestParamZhihang extends BaseRequestParams {

	private String bankId;
	private String cityId;

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

}
