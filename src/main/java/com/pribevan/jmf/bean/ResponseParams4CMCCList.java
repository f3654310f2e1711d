/*
 * Response carrying the MCC list. The annotation binds the field to the "mccList" JSON key, so
 * Gson fills it from that key and leaves it null if the key is missing.
 */
package com.pribevan.jmf.bean;

import com.google.gson.annotations.SerializedName;
import com.pribevan.jmf.model.CMCC;

import java.io.Serializable;
import java.util.ArrayList;

/**   
 * 功能描述：MCC列表的封装类
 */
public class ResponseParams4CMCCList extends BaseResponseParams implements Serializable{
	@SerializedName("mccList")
	private ArrayList<CMCC> mccList;

	public ArrayList<CMCC> getMccList() {
		return mccList;
	}

	public void setMccList(ArrayList<CMCC> mccList) {
		this.mccList = mccList;
	}

}
