/*
 * Message-detail reply carrying a title, date-time text and content, each null when the reply
 * lacks it.
 */
package com.pribevan.jmf.bean;

/**   
 * 功能描述：消息详情封装类
 */
public class ResponseParamsMsgDetail extends BaseResponseParams {

	private String title;
	private String dateTime;
	private String content;

	public String getTitle() {
		return title;
	}

	public String getDateTime() {
		return dateTime;
	}

	public String getContent() {
		return content;
	}

}
