/*
 * My-merchants response: direct and indirect counts, a level, and its display text levelStr. All
 * are strings, so a caller must convert the counts before doing any arithmetic with them.
 */
package com.pribevan.jmf.bean;

public class ResponseparamsMyMer extends BaseResponseParams {

	private String indirectCount;
	private String level;
	private String directCount;
	private String levelStr;
	
	
	
	public String getLevelStr() {
		return levelStr;
	}

	public void setLevelStr(String levelStr) {
		this.levelStr = levelStr;
	}

	public String getDirectCount() {
		return directCount;
	}

	public void setDirectCount(String directCount) {
		this.directCount = directCount;
	}

	public String getIndirectCount() {
		return indirectCount;
	}

	public void setIndirectCount(String indirectCount) {
		this.indirectCount = indirectCount;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}
}
