/*
 * Carries the area, floor and room chosen during registration or verification, each as an id and a
 * name. It implements Parcelable so the selection can be passed between Android components.
 */
package com.meltenex.warmhome.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 注册/认证时选择的小区、楼栋、房间
 */
public class RegisterModel implements Parcelable {

	private String areaId;
	private String areaName;
	private String floorId;
	private String floorName;
	private String roomId;
	private String roomName;

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getFloorId() {
		return floorId;
	}

	public void setFloorId(String floorId) {
		this.floorId = floorId;
	}

	public void setFloorName(String floorName) {
		this.floorName = floorName;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public RegisterModel() {
	}

	/**
	 * Reads the six strings in exactly the order writeToParcel writes them; changing one order
	 * without the other shifts every later value into the wrong field.
	 */
	protected RegisterModel(Parcel in) {
		areaId = in.readString();
		areaName = in.readString();
		floorId = in.readString();
		floorName = in.readString();
		roomId = in.readString();
		roomName = in.readString();
	}

	@Override
	public int describeContents() {
		// Zero means the parcel contents hold no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(areaId);
		dest.writeString(areaName);
		dest.writeString(floorId);
		dest.writeString(floorName);
		dest.writeString(roomId);
		dest.writeString(roomName);
	}

	/**
	 * Android looks up this static CREATOR to rebuild instances from a Parcel and to allocate
	 * typed arrays of them.
	 */
	public static final Creator<RegisterModel> CREATOR = new Creator<RegisterModel>() {
		@Override
		public RegisterModel createFromParcel(Parcel in) {
			return new RegisterModel(in);
		}

		@Override
		public RegisterModel[] newArray(int size) {
			return new RegisterModel[size];
		}
	};
}
