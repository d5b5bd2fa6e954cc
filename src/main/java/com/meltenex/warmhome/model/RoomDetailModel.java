/*
 * Holds the full detail of one rental listing: ids, community, layout counts, area, rent and
 * deposit, rent mode, contact, floors, orientation, decoration, layout type, appliances, pictures
 * and tracking status. Every value except the picture array is a string, so counts, prices and
 * codes keep the text received and nothing here parses them. Each field has a plain getter and
 * setter, and the class adds a static getter for its serialVersionUID. Several attributes come in
 * pairs of a code and a display value, and the code is what gets compared.
 */
package com.meltenex.warmhome.model;

import java.io.Serializable;

/**
 * 房屋详情
 */
public class RoomDetailModel implements Serializable{
	/**
	 * Fixed at 1L so that adding fields does not change the stream id; a serialized form stays
	 * readable unless the fields change in an incompatible way.
	 */
	private static final long serialVersionUID = 1L;
	private String houseId;// ：房源id
	private String houseName;// ：房源名称
	/**
	 * Codes "0" for any, "1" for male, "2" for female, kept as strings and compared with equals.
	 */
	private String coRentSex;// ：室友性别：0-所有，1-男，2-女
	private String coRentDesc;// ：室友描述
	private String rentInfoId;// ：出租信息id
	private String communityName;// ：小区名称
	/**
	 * The three layout counts are strings, so arithmetic needs a parse that fails on empty or
	 * non-numeric text.
	 */
	private String layoutRooms;// ：卧室
	private String layoutHalls;// ：客厅（厅）
	private String layoutToilets;// ：卫生间
	/**
	 * Area, rent and deposit stay as received text; for example "35.5" must be parsed before any
	 * comparison or sum.
	 */
	private String area;// ：面积
	private String rentFee;// ：租金（价格）
	private String guarantyType;// ：押金类型
	private String guarantyValue;// ：押金
	/**
	 * "0" whole unit, "1" single room, "2" bed. A value outside these is stored as given.
	 */
	private String rentType;// ：出租方式：0-整租，1-单间出租，2-床位
	private String createTime;// ：信息发布日期
	private String contactPerson;// ：联系人
	private String contactPhone;// ：联系电话
	private String floor;// ：所在楼层
	private String totalFloor;// ：总楼层
	/**
	 * Each attribute pairs a code with a display value: faceDirection with faceDirectionValue,
	 * decorationType with decorationValue, houseType with houseValue.
	 */
	private String faceDirection;// ：朝向
	private String faceDirectionValue;// ：朝向值
	private String decorationType;// ：装修类型
	private String decorationValue;// ：装修值
	private String houseType;// ：户型
	private String houseValue;// ：户型值
	/**
	 * Comma-separated ASCII ids such as "1,2,3". Splitting on "," gives the ids, and
	 * electricIdNames carries the text shown for them.
	 */
	private String electricIds;// ：电器（用逗号分隔，不能为中文，如：1,2,3）
	private String electricIdNames;// ：电器名称（显示使用）
	private String remark;// ：备注
	/**
	 * The array is stored and returned by reference, so writing into it from outside changes this
	 * object's pictures.
	 */
	private PicModel[] picModels;
	/**
	 * statusCode is the value to compare; statusDesc is its readable text.
	 */
	private String statusCode;//房屋跟踪状态标识
	private String statusDesc;//状态描述
	private String traceUserPhone;//最后跟踪人电话
	private String commissionContent;

	public String getCommissionContent() {
		return commissionContent;
	}

	public void setCommissionContent(String commissionContent) {
		this.commissionContent = commissionContent;
	}

	/**
	 * A static accessor for the constant, so it can be read without an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getHouseName() {
		return houseName;
	}

	public void setHouseName(String houseName) {
		this.houseName = houseName;
	}

	public String getCoRentDesc() {
		return coRentDesc;
	}

	public void setCoRentDesc(String coRentDesc) {
		this.coRentDesc = coRentDesc;
	}

	public String getRentInfoId() {
		return rentInfoId;
	}

	public void setRentInfoId(String rentInfoId) {
		this.rentInfoId = rentInfoId;
	}

	public String getCommunityName() {
		return communityName;
	}

	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}

	public String getHouseId() {
		return houseId;
	}

	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}

	public String getLayoutRooms() {
		return layoutRooms;
	}

	public void setLayoutRooms(String layoutRooms) {
		this.layoutRooms = layoutRooms;
	}

	public String getLayoutHalls() {
		return layoutHalls;
	}

	public void setLayoutHalls(String layoutHalls) {
		this.layoutHalls = layoutHalls;
	}

	public String getLayoutToilets() {
		return layoutToilets;
	}

	public void setLayoutToilets(String layoutToilets) {
		this.layoutToilets = layoutToilets;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getRentFee() {
		return rentFee;
	}

	public void setRentFee(String rentFee) {
		this.rentFee = rentFee;
	}

	public String getGuarantyType() {
		return guarantyType;
	}

	public void setGuarantyType(String guarantyType) {
		this.guarantyType = guarantyType;
	}

	public String getGuarantyValue() {
		return guarantyValue;
	}

	public void setGuarantyValue(String guarantyValue) {
		this.guarantyValue = guarantyValue;
	}

	public String getRentType() {
		return rentType;
	}

	public void setRentType(String rentType) {
		this.rentType = rentType;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getContactPerson() {
		return contactPerson;
	}

	public void setContactPerson(String contactPerson) {
		this.contactPerson = contactPerson;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getTotalFloor() {
		return totalFloor;
	}

	public void setTotalFloor(String totalFloor) {
		this.totalFloor = totalFloor;
	}

	public String getFaceDirection() {
		return faceDirection;
	}

	public void setFaceDirection(String faceDirection) {
		this.faceDirection = faceDirection;
	}

	public String getFaceDirectionValue() {
		return faceDirectionValue;
	}

	public void setFaceDirectionValue(String faceDirectionValue) {
		this.faceDirectionValue = faceDirectionValue;
	}

	public String getDecorationType() {
		return decorationType;
	}

	public void setDecorationType(String decorationType) {
		this.decorationType = decorationType;
	}

	public String getDecorationValue() {
		return decorationValue;
	}

	public void setDecorationValue(String decorationValue) {
		this.decorationValue = decorationValue;
	}

	public String getHouseType() {
		return houseType;
	}

	public void setHouseType(String houseType) {
		this.houseType = houseType;
	}

	public String getHouseValue() {
		return houseValue;
	}

	public void setHouseValue(String houseValue) {
		this.houseValue = houseValue;
	}

	public String getElectricIds() {
		return electricIds;
	}

	public void setElectricIds(String electricIds) {
		this.electricIds = electricIds;
	}

	public String getElectricIdNames() {
		return electricIdNames;
	}

	public void setElectricIdNames(String electricIdNames) {
		this.electricIdNames = electricIdNames;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCoRentSex() {
		return coRentSex;
	}

	public void setCoRentSex(String coRentSex) {
		this.coRentSex = coRentSex;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getStatusDesc() {
		return statusDesc;
	}

	public void setStatusDesc(String statusDesc) {
		this.statusDesc = statusDesc;
	}

	public String getTraceUserPhone() {
		return traceUserPhone;
	}

	public void setTraceUserPhone(String traceUserPhone) {
		this.traceUserPhone = traceUserPhone;
	}

	/**
	 * traceUserName is declared further down; field order in a Java class does not affect these
	 * accessors.
	 */
	public String getTraceUserName() {
		return traceUserName;
	}

	public void setTraceUserName(String traceUserName) {
		this.traceUserName = traceUserName;
	}

	private String traceUserName;//最后跟踪人姓名

	/**
	 * Returns the stored array itself, not a copy, so callers must not modify it unless they mean
	 * to change this model.
	 */
	public PicModel[] getPicModels() {
		return picModels;
	}

	public void setPicModels(PicModel[] picModels) {
		this.picModels = picModels;
	}


}
