/*
 * Holds the logged-in user's profile, current community, door-access settings, upgrade notice and
 * daily sign-in state as plain fields. The getters and setters store and return the values
 * unchanged. Several flags are strings such as Y/N or two-digit codes rather than booleans, while
 * birthday and lastLoginTime are longs in milliseconds and the upgrade flags are ints, so callers
 * must compare each by its own encoding. The fields versionDesc, upgradeRemind, pointIsRecord and
 * pointTomorrowRecordDesc have setters here but no getters.
 */
package com.meltenex.warmhome.model;

import java.util.HashMap;
import java.util.List;

/**
 * 登录用户信息
 */
public class UserModel {

	/** 登录账号 */
	private String loginName;
	/** 手机号 */
	private String mobileNo;
	/**
	 * The nickname is separate from userName; nothing keeps the two in step.
	 */
	private String nickName;
	private String userName;
	/**
	 * Sex is free text; no set of allowed values is checked here.
	 */
	private String sex;
	/** 生日（毫秒） */
	private long birthday;
	/** 个性签名 */
	private String personalMark;
	/** 爱好 */
	private String favorite;
	/**
	 * The email is stored as given, with no format check.
	 */
	private String email;
	/** 上次登录时间（毫秒） */
	private long lastLoginTime;
	/**
	 * The password is held as a plain string, exactly as passed to setPasswd.
	 */
	private String passwd;
	/** 当前小区 */
	private String communityId;
	/**
	 * Display name paired with communityId. Both are set independently of each other and of the
	 * community field, so nothing here keeps the three consistent.
	 */
	private String communityName;
	/** 认证类型 01业主 02/03家属 04注册未认证 05游客 */
	private String checkType;
	/**
	 * Text for the checkType code, set separately from it, so the two can disagree if only one is
	 * updated.
	 */
	private String checkTypeDesc;
	/** 头像 */
	private String emSmallPicUrl;
	/**
	 * Remote large avatar URL; localEmBigPicUrl below holds its cached copy.
	 */
	private String emBigPicUrl;
	/** 头像本地缓存 */
	private String localEmSmallPicUrl;
	/**
	 * Local cache path of the big avatar, set apart from emBigPicUrl.
	 */
	private String localEmBigPicUrl;
	/** 摇一摇开门 Y/N */
	private String isOpenDoor;
	/** 蓝牙门禁列表 */
	private String accessControlList;
	/** 门禁有效期 */
	private String accessTermEnd;
	/** 已认证房屋 {communityId, communityName, list} */
	private List<HashMap<String, Object>> houseModels;
	/** 当前小区信息 */
	private ICommunityModel.CommunityModel community;
	/** 是否有新版本 0/1 */
	private int upgrade;
	/** 是否强制升级 0/1 */
	private int forceUpgrade;
	/**
	 * Version string of the offered upgrade, meant to be read together with upgrade and
	 * forceUpgrade.
	 */
	private String version;
	/**
	 * Upgrade description; it can be set but has no getter in this class.
	 */
	private String versionDesc;
	/**
	 * Upgrade reminder text; it can be set but has no getter in this class.
	 */
	private String upgradeRemind;
	/** 新版本下载地址 */
	private String url;
	/** 今日是否已签到 Y/N */
	private String pointIsRecord;
	/**
	 * Description of tomorrow's sign-in reward; it can be set but has no getter here.
	 */
	private String pointTomorrowRecordDesc;

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	/**
	 * Birthday in milliseconds as a long; it reads 0 until a value is set.
	 */
	public long getBirthday() {
		return birthday;
	}

	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}

	public String getPersonalMark() {
		return personalMark;
	}

	public void setPersonalMark(String personalMark) {
		this.personalMark = personalMark;
	}

	public String getFavorite() {
		return favorite;
	}

	public void setFavorite(String favorite) {
		this.favorite = favorite;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Uses the same millisecond encoding as birthday and is 0 until set.
	 */
	public long getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(long lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public String getCommunityId() {
		return communityId;
	}

	public void setCommunityId(String communityId) {
		this.communityId = communityId;
	}

	public String getCommunityName() {
		return communityName;
	}

	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}

	public String getCheckType() {
		return checkType;
	}

	public void setCheckType(String checkType) {
		this.checkType = checkType;
	}

	public String getCheckTypeDesc() {
		return checkTypeDesc;
	}

	public void setCheckTypeDesc(String checkTypeDesc) {
		this.checkTypeDesc = checkTypeDesc;
	}

	public String getEmSmallPicUrl() {
		return emSmallPicUrl;
	}

	public void setEmSmallPicUrl(String emSmallPicUrl) {
		this.emSmallPicUrl = emSmallPicUrl;
	}

	public String getEmBigPicUrl() {
		return emBigPicUrl;
	}

	public void setEmBigPicUrl(String emBigPicUrl) {
		this.emBigPicUrl = emBigPicUrl;
	}

	public String getLocalEmSmallPicUrl() {
		return localEmSmallPicUrl;
	}

	public void setLocalEmSmallPicUrl(String localEmSmallPicUrl) {
		this.localEmSmallPicUrl = localEmSmallPicUrl;
	}

	public String getLocalEmBigPicUrl() {
		return localEmBigPicUrl;
	}

	public void setLocalEmBigPicUrl(String localEmBigPicUrl) {
		this.localEmBigPicUrl = localEmBigPicUrl;
	}

	public String getIsOpenDoor() {
		return isOpenDoor;
	}

	public void setIsOpenDoor(String isOpenDoor) {
		this.isOpenDoor = isOpenDoor;
	}

	public String getAccessControlList() {
		return accessControlList;
	}

	public void setAccessControlList(String accessControlList) {
		this.accessControlList = accessControlList;
	}

	public String getAccessTermEnd() {
		return accessTermEnd;
	}

	public void setAccessTermEnd(String accessTermEnd) {
		this.accessTermEnd = accessTermEnd;
	}

	/**
	 * Returns the stored list reference itself, so edits a caller makes to it show up in this
	 * model.
	 */
	public List<HashMap<String, Object>> getHouseModels() {
		return houseModels;
	}

	/**
	 * Stores the caller's list reference as given, with null accepted.
	 */
	public void setHouseModels(List<HashMap<String, Object>> houseModels) {
		this.houseModels = houseModels;
	}

	public ICommunityModel.CommunityModel getCommunity() {
		return community;
	}

	/**
	 * The community object is set separately from communityId and communityName.
	 */
	public void setCommunity(ICommunityModel.CommunityModel community) {
		this.community = community;
	}

	public int getUpgrade() {
		return upgrade;
	}

	public void setUpgrade(int upgrade) {
		this.upgrade = upgrade;
	}

	public int getForceUpgrade() {
		return forceUpgrade;
	}

	public void setForceUpgrade(int forceUpgrade) {
		this.forceUpgrade = forceUpgrade;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setVersionDesc(String versionDesc) {
		this.versionDesc = versionDesc;
	}

	public void setUpgradeRemind(String upgradeRemind) {
		this.upgradeRemind = upgradeRemind;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setPointIsRecord(String pointIsRecord) {
		this.pointIsRecord = pointIsRecord;
	}

	public void setPointTomorrowRecordDesc(String pointTomorrowRecordDesc) {
		this.pointTomorrowRecordDesc = pointTomorrowRecordDesc;
	}
}
