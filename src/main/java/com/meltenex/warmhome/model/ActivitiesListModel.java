/*
 * Holds one community activity entry as plain mutable fields, with a getter and setter for each
 * field. It does no validation or conversion, so whatever a caller or parser assigns is returned
 * unchanged.
 */
package com.meltenex.warmhome.model;

/**
 * 社区活动
 */
public class ActivitiesListModel {

	/**
	 * This is an int, so an instance whose id was never set reads back as 0, not null.
	 */
	private int activityId;
	private String title;
	private String status;
	private String statusDesc;
	private String smallPicUrl;
	/**
	 * The time is kept as text; this class does no parsing or formatting of it.
	 */
	private String createTime;
	private String detailUrl;
	private String loginName;

	public int getActivityId() {
		return activityId;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatusDesc() {
		return statusDesc;
	}

	public void setStatusDesc(String statusDesc) {
		this.statusDesc = statusDesc;
	}

	public String getSmallPicUrl() {
		return smallPicUrl;
	}

	public void setSmallPicUrl(String smallPicUrl) {
		this.smallPicUrl = smallPicUrl;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
}
