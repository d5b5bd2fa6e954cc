/*
 * Serializable bean that gathers the outcome and timings of one phone door-opening attempt. Most
 * setters simply overwrite their field. The connect, service, signature and write timings instead
 * use -1 to mean not yet measured, and each later value is added to the running total.
 * phoneVersion is taken from the running Android release when the object is built and has no
 * setter, and clietType starts as "01".
 */
package com.meltenex.warmhome.view.bluetooth;

import android.os.Build;

import java.io.Serializable;

/**
 * 描述：	手机蓝牙实体类
 */
public class BlueOpenDoorData implements Serializable{

	private String version;// 本地软件版本号 必填
	private String userAccount;//	关键字 必填
	private String userType;// 用户权限 必填
	/**
	 * Starts as an empty string rather than null, as do base64String and singalDegree.
	 */
	private String deviceId="";//	设备ID 必填
	private String communityId;// 小区ID 必填
	private String openTimeStr;// 开门时间 必填
	private String openType;// 开门方式 01-表示蓝牙开门，02-表示声波开门 必填
	private String base64String="";// 基站 必填
	private String isOpen;// 开门结果 必填
	private String phoneModel;// 开门手机型号 必填
	private String openDuration;// 开门耗时 必填
	private String singalDegree="";// 信号值 必填
	private String clietType="01";// 手机类型 必填
	private String phoneVersion=Build.VERSION.RELEASE;// 手机版本号 必填
	private String failoverTimes;// 失败重试次数，如为1-3次，则用逗号相隔 选填
	/**
	 * -1 means not measured; unlike the four timings below, setScanningTime overwrites instead of
	 * adding.
	 */
	private long scanningTime=-1;// 安卓扫描周期 毫秒数 选填
	private long connectTime=-1;// 安卓连接周期 毫秒数 选填
	private long serviceTime=-1;// 安卓获取服务周期 毫秒数 选填
	private long getSignatureTime=-1;// 安卓获取字符串 毫秒数 选填
	private long openDoorTime=-1;// 安卓写入字符串周期 毫秒数 选填
	private String openFail;// 开门失败代码 选填
	/**
	 * Starts as "-1", while openFail stays null until it is set.
	 */
	private String openFailInformation="-1";// 开门失败原因 选填
	/**
	 * Starts at 0 rather than -1 and is overwritten on each set.
	 */
	private long waitTime;//开门等待时间
	
	/**
	 * Fixed from Build.VERSION.RELEASE at construction; no setter can change it.
	 */
	public String getPhoneVersion() {
		return phoneVersion;
	}



	public String getClietType() {
		return clietType;
	}


	public void setClietType(String clietType) {
		this.clietType = clietType;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getCommunityId() {
		return communityId;
	}

	public void setCommunityId(String communityId) {
		this.communityId = communityId;
	}

	public String getOpenTimeStr() {
		return openTimeStr;
	}

	public void setOpenTimeStr(String openTimeStr) {
		this.openTimeStr = openTimeStr;
	}

	public String getOpenType() {
		return openType;
	}

	public void setOpenType(String openType) {
		this.openType = openType;
	}

	public String getBase64String() {
		return base64String;
	}

	public void setBase64String(String base64String) {
		this.base64String = base64String;
	}

	public String getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(String isOpen) {
		this.isOpen = isOpen;
	}

	public String getPhoneModel() {
		return phoneModel;
	}

	public void setPhoneModel(String phoneModel) {
		this.phoneModel = phoneModel;
	}

	public String getOpenDuration() {
		return openDuration;
	}

	public void setOpenDuration(String openDuration) {
		this.openDuration = openDuration;
	}

	public String getFailoverTimes() {
		return failoverTimes;
	}

	public void setFailoverTimes(String failoverTimes) {
		this.failoverTimes = failoverTimes;
	}

	public String getSingalDegree() {
		return singalDegree;
	}

	public void setSingalDegree(String singalDegree) {
		this.singalDegree = singalDegree;
	}


	public long getScanningTime() {
		return scanningTime;
	}



	public void setScanningTime(long scanningTime) {
		this.scanningTime = scanningTime;
	}



	public long getConnectTime() {
		return connectTime;
	}



	/**
	 * The first call replaces the -1 sentinel, and later calls add to it. For example,
	 * setConnectTime(120) then setConnectTime(80) leaves 200. Passing -1 while the field is unset
	 * leaves it unset, so the next value replaces it.
	 */
	public void setConnectTime(long connectTime) {
		if(this.connectTime!=-1){
			this.connectTime+=connectTime;
		}else{
			this.connectTime = connectTime;
		}
	}



	public long getServiceTime() {
		return serviceTime;
	}



	/**
	 * Follows the same rule as setConnectTime: it replaces -1 first, then adds each later value.
	 */
	public void setServiceTime(long serviceTime) {
		if(this.serviceTime!=-1){// 已有值时累加耗时
			this.serviceTime+=serviceTime;
		}else{
			this.serviceTime = serviceTime;
		}
	}



	public long getGetSignatureTime() {
		return getSignatureTime;
	}



	/**
	 * Follows the same accumulate rule for the signature step: after 50 and then 30, the field
	 * holds 80.
	 */
	public void setGetSignatureTime(long getSignatureTime){
		if(this.getSignatureTime!=-1){
			this.getSignatureTime+=getSignatureTime;
		}else{
			this.getSignatureTime = getSignatureTime;
		}
	}



	public long getOpenDoorTime() {
		return openDoorTime;
	}



	/**
	 * Follows the same accumulate rule for the write step, so repeated writes add into one total.
	 */
	public void setOpenDoorTime(long openDoorTime) {
		if(this.openDoorTime!=-1){
			this.openDoorTime+=openDoorTime;
		}else{
			this.openDoorTime = openDoorTime;
		}
		
	}



	public String getOpenFail() {
		return openFail;
	}



	public void setOpenFail(String openFail) {
		this.openFail = openFail;
	}



	public String getOpenFailInformation() {
		return openFailInformation;
	}



	public void setOpenFailInformation(String openFailInformation) {
		this.openFailInformation = openFailInformation;
	}



	public long getWaitTime() {
		return waitTime;
	}



	/**
	 * Plain overwrite, with no accumulation, unlike the timing setters above.
	 */
	public void setWaitTime(long waitTime){
			this.waitTime = waitTime;
	}
	
}
