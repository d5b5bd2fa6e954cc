/*
 * Record of a verified house, with mutable string fields. It implements Serializable so instances
 * can go through Java serialization.
 */
package com.meltenex.warmhome.model;

import java.io.Serializable;

/**
 * 已认证房屋
 */
public class HouseModel implements Serializable {

	/**
	 * Fixed version id; changing it makes instances serialized under the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/** 认证ID */
	private String checkId;
	private String houseId;
	/** 房屋地址 */
	private String houseDetail;
	/** 认证类型 */
	private String checkType;
	/** 是否默认房屋 */
	private String isDefault;
	/** 认证状态 */
	private String certificateStatus;
	private String remark;

	public String getCheckId() {
		return checkId;
	}

	public void setCheckId(String checkId) {
		this.checkId = checkId;
	}

	public String getHouseId() {
		return houseId;
	}

	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}

	public String getHouseDetail() {
		return houseDetail;
	}

	public void setHouseDetail(String houseDetail) {
		this.houseDetail = houseDetail;
	}

	public String getCheckType() {
		return checkType;
	}

	public void setCheckType(String checkType) {
		this.checkType = checkType;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	public String getCertificateStatus() {
		return certificateStatus;
	}

	public void setCertificateStatus(String certificateStatus) {
		this.certificateStatus = certificateStatus;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
