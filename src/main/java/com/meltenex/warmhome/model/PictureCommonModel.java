/*
 * Mutable pair of small and large image URLs; unlike PicModel it has no id and is not
 * Serializable.
 */
package com.meltenex.warmhome.model;

/**
 * 通用图片（大图、小图）
 */
public class PictureCommonModel {

	private String smallPicUrl;
	private String bigPicUrl;

	public String getSmallPicUrl() {
		return smallPicUrl;
	}

	public void setSmallPicUrl(String smallPicUrl) {
		this.smallPicUrl = smallPicUrl;
	}

	public String getBigPicUrl() {
		return bigPicUrl;
	}

	public void setBigPicUrl(String bigPicUrl) {
		this.bigPicUrl = bigPicUrl;
	}
}
