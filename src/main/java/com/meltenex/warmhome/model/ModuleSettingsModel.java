/*
 * Describes one tile in the home settings grid: a name, an icon and a forward type, URL and params
 * triple that says where the tile leads. The constants list the forward types and module codes
 * that callers can match against these values. Nothing in this class reads the constants or checks
 * the fields.
 */
package com.meltenex.warmhome.model;

/**
 * 家设置模板
 */
public class ModuleSettingsModel {

	/**
	 * Codes meant for matching forwardType. The setter accepts any string, so a value outside "1"
	 * and "2" can be stored.
	 */
	public static final String FORWARDTYPE_APP = "1";
	public static final String FORWARDTYPE_H5 = "2";

	
	//门禁管理
	public static final String MODULE_CODE_OPENDOOR = "10000";
	public static final String MODULE_CODE_VISITOR = "10001";
	public static final String MODULE_CODE_THROUGH_PASSWORD = "10002";
	public static final String MODULE_CODE_OPENDOOR_REMOTE = "10003";
	
	/**
	 * Module codes are Strings, so they must be compared with equals, and "00000" keeps its
	 * leading zeros only because it is not an int.
	 */
	public static final String MODULE_CODE_BILL = "10010";
	public static final String MODULE_CODE_REPORT = "10011";
	public static final String MODULE_CODE_RENT = "10012";
	public static final String MODULE_CODE_YELLOW = "20001";
	
	//停车管理
	public static final String MODULE_CODE_CARLOCK = "10020";//车位锁
	public static final String MODULE_CODE_CARMANAGER = "10021";//车辆管理
	//资讯
	public static final String MODULE_CODE_NOTICE = "10030";
	public static final String MODULE_CODE_ACTIVITY = "10031";
	public static final String MODULE_CODE_NEWS = "10032";
	
	public static final String MODULE_CODE_ACTIVITIES = "10050";
	//商城
	public static final String MODULE_CODE_SHOP = "30002";
	//今日热拼
	public static final String MODULE_CODE_GROUP_HOT = "50004";
	//商城更多
	public static final String MODULE_CODE_SHOP_CATALOGS = "50001";
	//热销超市
	public static final String MODULE_CODE_SHOP_HOT = "50002";
	//热销商品
	public static final String MODULE_CODE_SKUS_HOT = "50003";
	//更多格子
	public static final String MODULE_CODE_MORE = "00000";
	
	/**
	 * Unset fields stay null; no setter trims or validates its argument.
	 */
	private String name;
	private String icon;
	private String forwardType;
	private String forwardUrl;
	private String forwardParams;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getForwardType() {
		return forwardType;
	}
	public void setForwardType(String forwardType) {
		this.forwardType = forwardType;
	}
	public String getForwardUrl() {
		return forwardUrl;
	}
	public void setForwardUrl(String forwardUrl) {
		this.forwardUrl = forwardUrl;
	}
	public String getForwardParams() {
		return forwardParams;
	}
	public void setForwardParams(String forwardParams) {
		this.forwardParams = forwardParams;
	}

}
