/*
 * Holds the list of identity-type options for house authentication. Each option has a code, a
 * display value and a checked flag, and only the checked flag can be changed from outside.
 */
package com.meltenex.warmhome.model;

import java.util.ArrayList;

/**
 * 房屋认证身份类型
 */
public class RoomAuthenticationTypeModel {

	private ArrayList<TypeModel> matchList;

	public ArrayList<TypeModel> getMatchList() {
		return matchList;
	}

	public static class TypeModel {
		private String code;
		private String value;
		/**
		 * Kept as a string, not a boolean; setChecked stores whatever text it is given.
		 */
		private String checked;

		public String getCode() {
			return code;
		}

		public String getValue() {
			return value;
		}

		public String getChecked() {
			return checked;
		}

		public void setChecked(String checked) {
			this.checked = checked;
		}
	}
}
