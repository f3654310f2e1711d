/*
 * Withdrawal-limit reply with minimum and maximum amounts, both kept as strings.
 */
package com.pribevan.jmf.bean;

/**   
 * 功能描述：提现额度封装类
 */
public class ResponseParamsGetLimit extends BaseResponseParams {

	private String minAmt;
	private String maxAmt;

	public String getMinAmt() {
		return minAmt;
	}

	public String getMaxAmt() {
		return maxAmt;
	}
}
