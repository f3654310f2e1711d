/*
 * Holds one record as six private fields, each with a getter and a setter and no other logic or
 * checks. The two Long fields stay null until set, while the two int fields start at 0. A caller
 * therefore cannot tell an unset int field from a real 0 through this class alone.
 */
package com.pribevan.chpaysdk.dao;

public class PayModel {
	private Long rowCrtTs;
	private Long rowUpdTs;
	private String appid;
	private String chnlCode;
	private int chnlTp;
	private int status;
	
	public Long getRowCrtTs() {
		return rowCrtTs;
	}
	public void setRowCrtTs(Long rowCrtTs) {
		this.rowCrtTs = rowCrtTs;
	}
	public Long getRowUpdTs() {
		return rowUpdTs;
	}
	public void setRowUpdTs(Long rowUpdTs) {
		this.rowUpdTs = rowUpdTs;
	}
	public String getAppid() {
		return appid;
	}
	public void setAppid(String appid) {
		this.appid = appid;
	}
	public String getChnlCode() {
		return chnlCode;
	}
	public void setChnlCode(String chnlCode) {
		this.chnlCode = chnlCode;
	}
	public int getChnlTp() {
		return chnlTp;
	}
	public void setChnlTp(int chnlTp) {
		this.chnlTp = chnlTp;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}

	
}
