/*
 * Holds one community notice for a list: its id, title, H5 link, importance level, send time,
 * summary and read flag. Each field has a plain getter and setter, and the coded fields keep their
 * string form.
 */
package com.meltenex.warmhome.model;

/**
 * 消息列表
 */
public class NoticeListModel {

	private String communityBulletinId; // CommunityBulletinID	
	private String title; 	//消息名称
	private String url; //H5链接
	/**
	 * Importance arrives as the string "1", "2" or "3", not an int, so compare with equals.
	 */
	private String importantLevelCode; //重要等级标识	1：重要；2：一般；3：不重要
	private String sendTime; //发送时间	
	private String introduction; //简介	
	/**
	 * "0" means unread and "1" read; null before being set, which matches neither.
	 */
	private String readFlag;	// 0未读，1已读
	
	
	public String getCommunityBulletinId() {
		return communityBulletinId;
	}
	public void setCommunityBulletinId(String communityBulletinId) {
		this.communityBulletinId = communityBulletinId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getImportantLevelCode() {
		return importantLevelCode;
	}
	public void setImportantLevelCode(String importantLevelCode) {
		this.importantLevelCode = importantLevelCode;
	}
	public String getSendTime() {
		return sendTime;
	}
	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}
	public String getIntroduction() {
		return introduction;
	}
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	public String getReadFlag() {
		return readFlag;
	}
	/**
	 * Only changes the local copy; nothing in this class reports the change anywhere else.
	 */
	public void setReadFlag(String readFlag) {
		this.readFlag = readFlag;
	}
	
	
	
}
