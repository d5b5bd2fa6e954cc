/*
 * Serializable picture record: an id plus small and large image URLs, all stored as strings.
 */
package com.meltenex.warmhome.model;

import java.io.Serializable;

/**
 * 图片
 */
public class PicModel implements Serializable {

	/**
	 * Fixed serialization version; altering it breaks the reading of instances written before the
	 * change.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String smallPicUrl;
	private String bigPicUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSmallPicUrl() {
		return smallPicUrl;
	}

	public void setSmallPicUrl(String smallPicUrl) {
		this.smallPicUrl = smallPicUrl;
	}

	public void setBigPicUrl(String bigPicUrl) {
		this.bigPicUrl = bigPicUrl;
	}
}
