/*
 * Holds one launch-screen advert: an id, a picture reference, a forward type, URL and parameters
 * that together say where a tap leads, and how long the advert stays on screen. Each field has a
 * plain getter and setter with no checks.
 */
package com.meltenex.warmhome.model;

/**
 * 启动页广告
 */
public class AdvertModel {
	private String id;
	private String pic;
	private String forwardType;
	private String forwardUrl;
	private String forwardParams;
	/** 显示时长（秒） */
	private int playTime = 5;
	/**
	 * playTime starts at 5, so an instance whose play time is never set still reports 5 from
	 * getPlayTime.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getForwardType() {
		return forwardType;
	}
	public void setForwardType(String forwardType) {
		this.forwardType = forwardType;
	}
	public String getForwardUrl() {
		return forwardUrl;
	}
	public void setForwardUrl(String forwardUrl) {
		this.forwardUrl = forwardUrl;
	}
	public String getForwardParams() {
		return forwardParams;
	}
	public void setForwardParams(String forwardParams) {
		this.forwardParams = forwardParams;
	}
	public int getPlayTime() {
		return playTime;
	}
	/**
	 * Stores any value as given; zero or negative durations are not rejected here.
	 */
	public void setPlayTime(int playTime) {
		this.playTime = playTime;
	}
	
}
