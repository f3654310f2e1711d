/*
 * Reply bean with a Gson-filled province list of id and name pairs; getProvList returns the stored
 * list itself, or null when the reply omits it.
 */
package com.pribevan.jmf.bean;

import java.util.List;

/**   
 * 功能描述：省份列表封装类
 */
public class ResponseParam4ProvinceInfo extends BaseResponseParams {

	private List<ProvinceInfo> provList;

	public List<ProvinceInfo> getProvList() {
		return provList;
	}

	public static class ProvinceInfo {

		private String provId;
		private String provName;

		public String getProvId() {
			return provId;
		}

		public String getProvName() {
			return provName;
		}

	}

}
