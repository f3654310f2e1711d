/*
 * Reply bean holding two lists that Gson parses: pmsBankList with branch names and interbank
 * numbers, and bankList with bank ids and names. Either list stays null when the reply lacks it.
 */
package com.pribevan.jmf.bean;

import java.util.ArrayList;

/**   
 * 功能描述：支行列表封装类
 */
public class ResponseParam4BankInfo extends BaseResponseParams {

	private ArrayList<PmsBankInfo> pmsBankList;
	private ArrayList<BankInfo> bankList;

	public ArrayList<BankInfo> getBankList() {
		return bankList;
	}

	public ArrayList<PmsBankInfo> getPmsBankList() {
		return pmsBankList;
	}

	/**
	 * Each call returns a new PmsBankInfo with both fields null; it is not taken from pmsBankList.
	 */
	public PmsBankInfo getPmsBankInfo() {
		return new PmsBankInfo();
	}

	public static class PmsBankInfo {

		private String pmsBankNm;
		private String interBankNo;

		public String getPmsBankNm() {
			return pmsBankNm;
		}

		public void setPmsBankNm(String pmsBankNm) {
			this.pmsBankNm = pmsBankNm;
		}

		public String getInterBankNo() {
			return interBankNo;
		}

		public void setInterBankNo(String interBankNo) {
			this.interBankNo = interBankNo;
		}
	}

	public static class BankInfo {

		private String bankId;
		private String bankName;

		public String getBankId() {
			return bankId;
		}

		public String getBankName() {
			return bankName;
		}
	}

}
