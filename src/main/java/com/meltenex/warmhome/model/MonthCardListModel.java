/*
 * Holds one monthly parking card record as strings: plate, lock state, card type, entry flag,
 * validity window, renewal flag, several ids, owner details and a list of owner users. Each field
 * has a plain getter and setter. toString builds a one-line dump of every field, which is how an
 * instance prints in logs or debugging. No field is parsed or checked here, so flags and times
 * keep the exact text received.
 */
package com.meltenex.warmhome.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class MonthCardListModel  implements Serializable{
	
	
	private String plateNo; //车牌号	
	/**
	 * The two states are the strings "00" and "01"; leading zeros matter, so compare as strings.
	 */
	private String lockStatus; //00:升起01：放下
	private String cardType; //卡类型名称	
	private String cardTypeCode; //卡类型编码	
	/**
	 * Held as "Y" or "N" text, not a boolean; any other string is stored unchanged.
	 */
	private String isInPark; //{Y 已入场, N 未入场}	
	/**
	 * Kept as the raw 14-digit text shown in the field comment; nothing here parses it, so callers
	 * must convert it themselves.
	 */
	private String beginTime; //{如:“20130206231515”此处为开始时间}	
	private String endTime; //结束时间	
	private String autoFlag; //1-自动续费，0-不显示  此字查询才有
	private String parkInfoId; //停车规则id
	private String parkId; //车辆id
	private String cardId; //缴费id
	private String isOwner; //是否是业主 Y：是 N：否
	private String ownerMobile; //业主手机号
	/**
	 * Each map uses the keys userId and name per the field comment. The list and maps are stored
	 * and returned by reference, so changes a caller makes show up here.
	 */
	private ArrayList<HashMap<String,String>> userList; //【userId–业主ID, name–名称】业主列表
	
	

	public String getPlateNo() {
		return plateNo;
	}
	public void setPlateNo(String plateNo) {
		this.plateNo = plateNo;
	}	
	public String getLockStatus() {
		return lockStatus;
	}
	public void setLockStatus(String lockStatus) {
		this.lockStatus = lockStatus;
	}
	public String getCardType() {
		return cardType;
	}
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
	public String getCardTypeCode() {
		return cardTypeCode;
	}
	public void setCardTypeCode(String cardTypeCode) {
		this.cardTypeCode = cardTypeCode;
	}
	public String getIsInPark() {
		return isInPark;
	}
	public void setIsInPark(String isInPark) {
		this.isInPark = isInPark;
	}
	public String getBeginTime() {
		return beginTime;
	}
	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getAutoFlag() {
		return autoFlag;
	}
	public void setAutoFlag(String autoFlag) {
		this.autoFlag = autoFlag;
	}
	public String getParkInfoId() {
		return parkInfoId;
	}
	public void setParkInfoId(String parkInfoId) {
		this.parkInfoId = parkInfoId;
	}
	public String getParkId() {
		return parkId;
	}
	public void setParkId(String parkId) {
		this.parkId = parkId;
	}
	public String getCardId() {
		return cardId;
	}
	public void setCardId(String cardId) {
		this.cardId = cardId;
	}	
	public String getIsOwner() {
		return isOwner;
	}
	public void setIsOwner(String isOwner) {
		this.isOwner = isOwner;
	}
	public String getOwnerMobile() {
		return ownerMobile;
	}
	public void setOwnerMobile(String ownerMobile) {
		this.ownerMobile = ownerMobile;
	}
	
	public ArrayList<HashMap<String, String>> getUserList() {
		return userList;
	}
	public void setUserList(ArrayList<HashMap<String, String>> userList) {
		this.userList = userList;
	}
	/**
	 * Null fields print as "null". userList prints through ArrayList and HashMap toString, so the
	 * key order inside each map is not fixed.
	 */
	@Override
	public String toString() {
		return "MonthCardListModel [plateNo=" + plateNo + ", lockStatus="
				+ lockStatus + ", cardType=" + cardType + ", cardTypeCode="
				+ cardTypeCode + ", isInPark=" + isInPark + ", beginTime="
				+ beginTime + ", endTime=" + endTime + ", autoFlag="
				+ autoFlag + ", parkInfoId=" + parkInfoId + ", parkId="
				+ parkId + ", cardId=" + cardId + ", isOwner=" + isOwner
				+ ", ownerMobile=" + ownerMobile + ", userList=" + userList
				+ "]";
	}

	
	
	
}
