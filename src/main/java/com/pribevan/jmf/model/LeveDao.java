/*
 * Level entry with an id, a name and an is_up flag, all read through getters.
 */
package com.pribevan.jmf.model;

public class LeveDao {

	private String levelId;
	private String levelName;
	private String is_up;

	public String getLevelId() {
		return levelId;
	}

	public String getLevelName() {
		return levelName;
	}

	public String getIs_up() {
		return is_up;
	}

}
