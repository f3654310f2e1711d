/*
 * Request parameters for a level upgrade: target level id, current level, amount and phone number.
 * All four are plain strings that nothing here parses or checks, so callers must format them
 * before setting.
 */
package com.pribevan.jmf.bean;

public class RequestParamsUpgrad extends BaseRequestParams{
	private String levelId;
	private String currentlevel;
	private String amt;
	private String phoneNum;
	
	
	public String getAmt() {
		return amt;
	}
	public void setAmt(String amt) {
		this.amt = amt;
	}
	public String getCurrentlevel() {
		return currentlevel;
	}

	public void setCurrentlevel(String currentlevel) {
		this.currentlevel = currentlevel;
	}

	public String getLevelId() {
		return levelId;
	}
	public void setLevelId(String levelId) {
		this.levelId = levelId;
	}
	public String getPhoneNum() {
		return phoneNum;
	}
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
}
