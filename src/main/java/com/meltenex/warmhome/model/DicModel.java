/*
 * One dictionary entry: a code, a parent code, a value and a selection flag, all mutable strings
 * with plain getters and setters.
 */
package com.meltenex.warmhome.model;

/**
 * 字典数据
 */
public class DicModel {

	private String code;
	private String parentCode;
	private String value;
	/** "1"选中 "0"未选中 */
	private String checked;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getParentCode() {
		return parentCode;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getChecked() {
		return checked;
	}

	/**
	 * The flag is a string, so callers compare it against "1" instead of testing a boolean.
	 */
	public void setChecked(String checked) {
		this.checked = checked;
	}
}
