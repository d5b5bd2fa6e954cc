/*
 * Holds the list of door access points a user may open remotely. Each entry carries device type,
 * room number, door point, display name and a flag for whether the validity period is checked. The
 * entry fields are public and also have getters and setters, so both paths reach the same storage.
 * The outer toString renders the list through JSONHelper.
 */
package com.meltenex.warmhome.model;

import com.meltenex.warmhome.common.util.JSONHelper;

import java.io.Serializable;
import java.util.ArrayList;

public class OpenDoorRetomeModel implements Serializable {
	private ArrayList<AccessList> accessList;

	public ArrayList<AccessList> getAccessList() {
		return accessList;
	}

	public void setAccessList(ArrayList<AccessList> accessList) {
		this.accessList = accessList;
	}

	/**
	 * A non-static inner class, so each entry holds a reference to its OpenDoorRetomeModel, and
	 * serializing an entry also serializes that outer object.
	 */
	public class AccessList implements Serializable {

		public String deviceType; // 设备类型(字典表)	5741	楼栋闸机
		public String getDeviceType() {
			return deviceType;
		}
		public void setDeviceType(String deviceType) {
			this.deviceType = deviceType;
		}
		public String getRoomNo() {
			return roomNo;
		}
		public void setRoomNo(String roomNo) {
			this.roomNo = roomNo;
		}
		public String getDoor() {
			return door;
		}
		public void setDoor(String door) {
			this.door = door;
		}
		public String getAccessName() {
			return accessName;
		}
		public void setAccessName(String accessName) {
			this.accessName = accessName;
		}
		/**
		 * Declared after the accessors that use them; Java fields are visible anywhere in the
		 * class, so this order changes nothing.
		 */
		public String roomNo; // 房间号	
		public String door; // 门点	
		public String accessName; // 用户开门设备名称	智能安全识别单元2号楼下单元门
		/**
		 * "1" means check and "0" means no check. As a string, any other value is stored
		 * unchanged.
		 */
		public String isCheckTime; // 是否校验有效期		 1：是 0：否
		public String getIsCheckTime() {
			return isCheckTime;
		}
		public void setIsCheckTime(String isCheckTime) {
			this.isCheckTime = isCheckTime;
		}
		/**
		 * Wraps each value in single quotes; a null field prints as 'null' inside the quotes.
		 */
		@Override
		public String toString() {
			return "AccessList{" +
					"deviceType='" + deviceType + '\'' +
					", roomNo='" + roomNo + '\'' +
					", door='" + door + '\'' +
					", accessName='" + accessName + '\'' +
					", isCheckTime='" + isCheckTime + '\'' +
					'}';
		}
	}

	/**
	 * The list goes through JSONHelper.toJSON instead of ArrayList.toString, so its text form
	 * depends on that helper rather than on AccessList.toString.
	 */
	@Override
	public String toString() {
		return "OpenDoorRetomeModel{" +
				"accessList=" + JSONHelper.toJSON(accessList) +
				'}';
	}
}
