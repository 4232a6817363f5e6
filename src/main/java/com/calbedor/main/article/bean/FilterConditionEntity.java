/*
 * One selectable filter option with a display name, an int code and a checked flag, each reached
 * through plain accessors.
 */
package com.calbedor.main.article.bean;

public class FilterConditionEntity {
	private String conditionname;
	private int conditionCode;
	/**
	 * Starts false, so a new condition is unchecked until setChecked(true).
	 */
	private boolean isChecked ;
	public String getConditionname() {
		return conditionname;
	}
	public void setConditionname(String conditionname) {
		this.conditionname = conditionname;
	}
	public int getConditionCode() {
		return conditionCode;
	}
	public void setConditionCode(int conditionCode) {
		this.conditionCode = conditionCode;
	}
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	
}
