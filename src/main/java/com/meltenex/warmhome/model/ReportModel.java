/*
 * Plain holder for one report-and-repair record. Every field is a string kept behind a getter and
 * setter pair, with no checks or conversions, so a setter accepts null and a getter returns
 * whatever was last set.
 */
package com.meltenex.warmhome.model;

/**
 * 报事报修记录
 */
public class ReportModel {

	/** 报事ID */
	private String flowInstanceId;
	/**
	 * Creation time is kept as text exactly as it was set; nothing here parses its format or
	 * checks it.
	 */
	private String createTime;
	/** 报事内容 */
	private String eventDetail;
	/**
	 * Status is held as a display name, not as a code, so callers compare text.
	 */
	private String statusName;
	/** 报事类型 */
	private String matterTypeName;

	public String getFlowInstanceId() {
		return flowInstanceId;
	}

	public void setFlowInstanceId(String flowInstanceId) {
		this.flowInstanceId = flowInstanceId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getEventDetail() {
		return eventDetail;
	}

	public void setEventDetail(String eventDetail) {
		this.eventDetail = eventDetail;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getMatterTypeName() {
		return matterTypeName;
	}

	public void setMatterTypeName(String matterTypeName) {
		this.matterTypeName = matterTypeName;
	}
}
