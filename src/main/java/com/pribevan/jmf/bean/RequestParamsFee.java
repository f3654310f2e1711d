/*
 * Request bean for the fee query, adding a level id.
 */
package com.pribevan.jmf.bean;

/**   
 * 功能描述：费率接口封装类
 */
public class RequestParamsFee extends BaseRequestParams {

	private String levelId;

	public void setLevelId(String levelId) {
		this.levelId = levelId;
	}

}
