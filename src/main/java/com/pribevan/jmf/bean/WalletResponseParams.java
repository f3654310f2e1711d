/*
 * Wallet totals response; its three string fields are stored and returned as they are, with no
 * parsing or defaults.
 */
package com.pribevan.jmf.bean;

public class WalletResponseParams extends BaseResponseParams{
	private String amount;//当日成功收款总额
	private String all;//累计成功收款
	private String describe;//描述语
	
	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getAll() {
		return all;
	}

	public void setAll(String all) {
		this.all = all;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

}
