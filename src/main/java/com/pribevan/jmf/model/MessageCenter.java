/*
 * Message list entry with an id, title, date-time text and isRead flag string, all read through
 * getters.
 */
package com.pribevan.jmf.model;

public class MessageCenter {

	private String id;
	private String title;
	private String dateTime;
	private String isRead;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDateTime() {
		return dateTime;
	}

	public String getIsRead() {
		return isRead;
	}

}
