/*
 * Merchant record response; getMerList returns the stored list itself, so a caller's edits change
 * this object too.
 */
package com.pribevan.jmf.bean;

import com.pribevan.jmf.model.MerchantDao;

import java.util.List;

/**   
 * 功能描述：商户记录列表封装类
 */
public class ResponseParamsMerchantDetai extends BaseResponseParams {
	
	private List<MerchantDao> merList;

	public List<MerchantDao> getMerList() {
		return merList;
	}

	public void setMerList(List<MerchantDao> merList) {
		this.merList = merList;
	}

}
