/*
 * Request bean for editing messages, carrying an id-list string and a type alongside the header.
 */
package com.pribevan.jmf.bean;

/**   
 * 功能描述：编辑消息接口封装类
 */
public class RequestParamsBianjiMsg extends BaseRequestParams {

	private String idlist;
	private String type;

	public void setIdlist(String idlist) {
		this.idlist = idlist;
	}

	public void setType(String type) {
		this.type = type;
	}

}
