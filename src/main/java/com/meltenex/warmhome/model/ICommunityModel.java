/*
 * Wraps one residential community record inside BaseModel. The nested type holds id, name, county
 * and two string flags.
 */
package com.meltenex.warmhome.model;

import com.meltenex.warmhome.model.base.BaseModel;

import java.io.Serializable;

/**
 * 小区 Model
 */
public class ICommunityModel extends BaseModel  implements Serializable{
	private static final long serialVersionUID = 1L;

	public CommunityModel community;

	/**
	 * Static nested, so it can be built and serialized without an outer ICommunityModel.
	 */
	public static class CommunityModel implements Serializable {
		private static final long serialVersionUID = 1L;

		public String id;
		public String opened;
		public String name;
		public String county;//区
		public String enabled;
	}
}
