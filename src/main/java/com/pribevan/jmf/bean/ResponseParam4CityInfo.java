/*
 * Reply bean with a Gson-filled city list of id and name pairs; getCityList returns the stored
 * list itself, or null when the reply omits it.
 */
package com.pribevan.jmf.bean;

import java.util.List;

/**   
 * 功能描述：城市列表封装类
 */
public class ResponseParam4CityInfo extends BaseResponseParams {

	private List<CityInfo> cityList;

	public List<CityInfo> getCityList() {
		return cityList;
	}

	public static class CityInfo {

		private String cityId;
		private String cityName;

		public String getCityId() {
			return cityId;
		}

		public String getCityName() {
			return cityName;
		}

	}

}
