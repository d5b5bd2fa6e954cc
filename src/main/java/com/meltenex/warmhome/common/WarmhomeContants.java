/*
 * Holds the app's backend endpoint URLs, server-defined status and type codes, request codes, and
 * a few process-wide session and configuration values, all as static fields of one class. The
 * endpoint fields start out null and are filled in by setIp. setIp resolves a property-backend
 * host and a shopping-backend host, turns them into base prefixes, and appends a fixed path to a
 * prefix for each endpoint. setMeta then reads the running package name and the manifest
 * meta-data, derives a file-root name, and completes the download URL, which setIp leaves ending
 * in an empty appCode parameter. Callers must run setIp before setMeta and before reading any URL
 * field, and must run setMeta again after any later setIp, because setIp rebuilds the download URL
 * without the package name.
 */
package com.meltenex.warmhome.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.SignAnything;
import com.meltenex.warmhome.model.UserModel;

/**
 * Used only through static members and declares no instance state, so every value here is shared
 * across the process and the most recent assignment wins.
 */
public class WarmhomeContants {
	/**
	 * Starts at 0, and nothing in this class assigns it, so it stays 0 until some caller writes a
	 * value.
	 */
	public static int StatusBarHeight = 0;
	public static String IP = "";
	public static String Cookie = "";
	public static String WH_DOWNLOADURL; 
	/**
	 * @Fields warmhomeuri ：物业地址
	 */
	public static String warmhomeuri;
	/**
	 * @Fields llgUri ：list接口返回地址
	 */
	public static String llgUri;
	/**
	 * @Fields llgcom ：公共接口返回地址
	 */
	public static String llgcom;
	/**
	 * @Fields llgIp ：list返回地址
	 */
	public static String llgIp;
	
	/**
	 * Assigned by setMeta from the string meta-data key "WX_API"; Bundle.getString returns null
	 * for a missing key, so this can change from the initial empty string to null.
	 */
	public static String WXAPI = "";
	/**
	 * Assigned by setMeta from the integer meta-data key "QQ_API", converted to decimal text;
	 * Bundle.getInt returns 0 for a missing key, which gives "0" rather than an empty string.
	 */
	public static String QQAPI = "";
	/**
	 * Set by setMeta to the running package name, except that the default package
	 * "com.meltenex.warmhome" is swapped for a fixed replacement before it is stored.
	 */
	public static String packageName;
	/**
	 * Derived in setMeta as the second dot-separated segment of packageName followed by "owner";
	 * for example, a package "a.b.c" gives "bowner".
	 */
	public static String baseFileName;
	// -------------------------模块接口------------------------------------------------

	public static String arealistparam; // 小区列表


	/**
	 * @Fields url_autoLockSetting ：是否开启自动两日
	 */
	public static String url_autoLockSetting;
	/**
	 * @Fields url_monthCard_bind ：绑定月卡地址
	 */
	public static String url_monthCard_bind;
	/**
	 * @Fields url_monthCard_infoQuery ：查询绑定月卡车辆
	 */
	public static String url_monthCard_infoQuery;
	/**
	 * @Fields url_carSwitchList ：查询车辆列表地址
	 */
	public static String url_carSwitchList;
	/**
	 * @Fields url_carSwitch ：车辆抬杆降杆开关
	 */
	public static String url_carSwitch;
	/**
	 * @Fields url_monthCard_deleteInfo ：删除绑定月卡车辆信息
	 */
	public static String url_monthCard_deleteInfo;
	/**
	 * @Fields url_monthCard_deleteUser ：删除多余月卡车辆
	 */
	public static String url_monthCard_deleteUser;
	/**
	 * @Fields url_carportQuery ：查询车位地址
	 */
	public static String url_carportQuery;
	/**
	 * @Fields url_monthCard_addUser ：添加多余车主地址
	 */
	public static String url_monthCard_addUser;
	/**
	 * @Fields url_isRechargeOrLockCar :是否充值或者是成功上锁车辆
	 */
	public static String url_isRechargeOrLockCar;

	/**
	 * @Fields url_carUserList ：业主车辆列表
	 */
	public static String url_carUserList;
	/**
	 * @Fields url_carNumber_ruleQuery :查询当前用户是添加到绑定月卡还是添加车辆月卡车辆 是否查询车牌规则
	 */
	public static String url_carNumber_ruleQuery;
	/**
	 * @Fields url_queryRecharge ：查询充值余额地址
	 */
	public static String url_queryRecharge;
	/**
	 * @Fields url_goPay ：进入充值页面
	 */
	public static String url_goPay;
	/**
	 * @Fields url_recharge_payRecord ：获取当前业主充值记录
	 */
	public static String url_recharge_payRecord;
	// ////////////////////////////////面板参数start///////////////////////////////////////////////////////////////////
	public static String floorlistparam;
	public static String roomlistparam;
	/**
	 * The four userChecked* endpoints all sit under warmhomeuri + "completeInfo/" and differ only
	 * in their final path segment.
	 */
	public static String userCheckedTypeList;
	public static String userCheckedHouseAuto;
	public static String userCheckedHouseHuman;
	public static String userCheckedHouseInviteCode;

	// ////////////////////////////面板参数end//////////////////////////////////////
	public static String sendSMSCode;
	/**
	 * The registration endpoints, from sendSMSCode through sendSMSCodeForget, are all built under
	 * warmhomeuri + "register/", except registerProtocol, whose path segment is a bare code with
	 * no controller prefix.
	 */
	public static String getTimeMillis;
	public static String submitRegisterUser;
	public static String registerProtocol;
	public static String sendSMSCodeForget;
	/**
	 * Standard Android content URI for the SMS inbox provider. It is final, unlike the endpoint
	 * fields, so setIp never changes it.
	 */
	public final static String SMS_INBOX = "content://sms/inbox";
	/**
	 * setIp gives this field the same URL as url_selectCoupons (llgUri + "selectCoupons.json"), so
	 * either field reaches the same endpoint.
	 */
	public static String selectCoupons;
	/**
	 * @Fields requestType_property ：物业标识
	 */
	public static String requestType_property = "property";
	/**
	 * @Fields requestType_service ：便民标识
	 */
	public static String requestType_service = "service";

	// ---------------------------超市--------------------------------------
	public static String url_uploadPicture_property; // 物业的图片上传
	/**
	 * The two upload endpoints go to different hosts: the property upload is warmhomeuri +
	 * "appUpload/appUploadFile", while this one is llgcom + "uploadFile.json" on the shopping
	 * host.
	 */
	public static String url_uploadPicture_service; // 便民的图片上传
	public static String url_submitAppFeedback; // 提交反馈信息
	public static String url_queryAppFeedbacks; // 查询反馈信息
	public static String queryCommunity; // 查询小区信息
	public static String querySettings; // 查询超市配置信息
	public static String queryCatalogs; // 查询超市分类信息
	/**
	 * setIp gives this field the same URL as url_querySkus, and searchSkus and querySkuStatus
	 * likewise match their url_-prefixed counterparts.
	 */
	public static String querySkus; // 根据分类查询商品列表
	public static String queryPromoteActivity; // 查询促销活动
	public static String searchSkus; // 商品信息查询
	public static String querySkuStatus; // 商品上下架状态查询
	/**
	 * Most shopping fields in this block point under llgUri and end in ".json". The three
	 * user-address fields are the exception: setIp places them under warmhomeuri +
	 * "registerUserAddress/", on the property host.
	 */
	public static String getUserAddresses; // 查询用户地址列表
	public static String userAddressSave; // 用户地址保存
	public static String deleteUserAddresses; // 删除地址信息
	public static String submitOrder; // 商品下单
	public static String applyWeixinPay; // 微信支付
	public static String applyAliPay; // 支付宝支付
	/**
	 * Same URL as url_queryOrderPayStatus after setIp runs.
	 */
	public static String queryOrderPayStatus; // 查询订单支付状态
	public static String queryOrder; // 查询订单详情
	public static String applyRefund; // 商品退款申请
	public static String cancelOrder; // 取消订单
	/**
	 * Built from "querySku.json", not from a name matching the field, so it points at the same
	 * endpoint as url_querySku.
	 */
	public static String queryProductDetail; // 查询商品详情
	public static String deleteOrder; // 删除订单
	public static String confirmReceipt; // 申请签收
	public static String queryOrders;
	public static String url_selectCoupons; // 可用优惠券列表
	public static String url_queryShops; // 查询商店列表
	public static String url_queryShop; // 查询商店详情
	public static String url_querySkuCatalogs; // 查询商店分类目录
	public static String url_querySkus; // 根据分类查询商品列表
	public static String url_queryShopCoupons; // 查询优惠券
	public static String url_pickupCoupons; // 领取优惠券
	public static String url_searchSkus; // 商品信息搜索
	public static String url_querySkuStatus; // 商品上下架状态查询
	public static String url_querySku; // 查询商品详情
	public static String url_queryOrderStatusCounts; // 查询用户订单数量
	public static String url_queryOrderPayStatus; // 查询订单支付状态
	public static String url_applyOpenShop;
	public static String url_specialActivities_List;
	public static String url_specialActivities;
	/**
	 * These list-filter codes number the stages differently from the LLG_ORDER_STATUS_* codes.
	 * Undelivered is "2" as a filter but "3" as an order status, and unreceived is "3" as a filter
	 * but "5" as a status, so the two families must not be swapped.
	 */
	public static final String LLG_ORDER_LIST_QUERY_STATUS_UNPAY = "1"; // 查询未支付状态
	public static final String LLG_ORDER_LIST_QUERY_STATUS_UNDELIVER = "2"; // 查询未发货状态
	public static final String LLG_ORDER_LIST_QUERY_STATUS_UNRECEIVE = "3"; // 查询未收货状态
	public static final String LLG_ORDER_LIST_QUERY_STATUS_UNCOMMENTED = "4"; // 查询未评论状态
	public static String queryCoupons; // 查询优惠券
	public static String queryModuleSettings; // 获取模块设置信息
	public static String queryAds; // 获取广告列表
	public static String submitComment; // 提交评论信息
	public static final String RENTFREE = "MY20001"; // 免租月份
	public static final String HALL = "MY20002"; // 大厅
	/**
	 * Stock codes are strings, so compare them with equals; "1", "2" and "3" run from normal stock
	 * through warning to out of stock.
	 */
	public static final String LLG_SHOPPING_STOCKSTATUS_NORMAL = "1"; // 正常库存
	public static final String LLG_SHOPPING_STOCKSTATUS_WARN = "2"; // 预警库存
	public static final String LLG_SHOPPING_STOCKSTATUS_LACK = "3"; // 缺货库存
	public static final String LLG_SHOPPING_STATUS_NORMAL = "1"; // 商品正常
	public static final String LLG_SHOPPING_STATUS_INVALID = "2"; // 商品失效
	/**
	 * The expired code is "0", below normal "1" and invalid "2", so a numeric "greater than
	 * normal" test would not catch expired goods.
	 */
	public static final String LLG_SHOPPING_STATUS_PAST = "0"; // 商品过期
	public static final String SHOPPING_STATUS_PRODUCT_UNREFUND = "0"; // 未申请退货
	public static final String SHOPPING_STATUS_PRODUCT_REFUNDING = "1"; // 退货中
	public static final String SHOPPING_STATUS_PRODUCT_REFUNDED = "2"; // 已退货
	/**
	 * Order statuses run "1" to "5", then jump to "9" for finished, with "0" for cancelled. Code
	 * that walks statuses numerically must not assume a contiguous range.
	 */
	public static final String LLG_ORDER_STATUS_UNPAY = "1"; // 未付款状态
	public static final String LLG_ORDER_STATUS_UNACCEPT = "2"; // 未接单
	public static final String LLG_ORDER_STATUS_UNDELIVER = "3"; // 未发货
	public static final String LLG_ORDER_STATUS_DELIVERING = "4"; // 配送中
	public static final String LLG_ORDER_STATUS_UNRECEIVE = "5"; // 未收货
	public static final String LLG_ORDER_STATUS_FINISH = "9"; // 交易完成状态
	public static final String LLG_ORDER_STATUS_CANCEL = "0"; // 交易取消
	/**
	 * Has the same string "0" as LLG_ORDER_STATUS_CANCEL; the two describe different order
	 * attributes, so the field being compared decides which meaning applies.
	 */
	public static final String LLG_ORDER_STATUS_UNCOMMENTED = "0"; // 未评价
	public static final String LLG_ORDER_STATUS_COMMENTED = "1"; // 买家已评价
	public static final String LLG_ORDER_STATUS_REPLYED = "2"; // 卖家已回评
	/**
	 * Refund codes pair up "all" and "part" inconsistently: "1" and "3" are all while "2" and "4"
	 * are part, but "8" is all and "9" is part. Don't infer the scope from whether the code is odd
	 * or even.
	 */
	public static final String LLG_ORDER_REFUND_STATUS_NOTHING = "0"; // 什么都没有
	public static final String LLG_ORDER_REFUND_STATUS_ALL_UNCHECKED = "1"; // 全部待审核
	public static final String LLG_ORDER_REFUND_STATUS_PART_UNCHECKED = "2"; // 部分待审核
	public static final String LLG_ORDER_REFUND_STATUS_ALL_UNCONFIRM = "3"; // 全部退货未收货
	public static final String LLG_ORDER_REFUND_STATUS_PART_UNCONFIRM = "4"; // 部分退货未收货
	public static final String LLG_ORDER_REFUND_STATUS_ALL_FINISH = "8"; // 全部已处理
	public static final String LLG_ORDER_REFUND_STATUS_PART_FINISH = "9"; // 部分已处理
	/**
	 * Compared as text, so only the exact string "001" counts as success; "1" or "01" do not
	 * match. This is separate from REQUEST_SUCCESS_PROPERTY.
	 */
	public static final String LLG_REQUEST_SUCCESS = "001"; // 请求成功标识
	/**
	 * Integer request and result codes 1011 to 1014 used to route activity results.
	 */
	public static final int UPDATEFBROOMRESULTCODE = 1011;
	public static final int CANCELORBACKFBROOMRESULTCODE = 1012;
	public static final int REPORTPRIVATETYPE = 1013;
	public static final int HOUSELISTFORNEWRQCODEREQUESTCODE = 1014;
	/**
	 * Success marker "0", distinct from LLG_REQUEST_SUCCESS "001"; check a response against the
	 * success code that matches the backend it came from.
	 */
	public static final String REQUEST_SUCCESS_PROPERTY = "0";
	/**
	 * Three timeout tiers, ordered longest to shortest; pick one of these named tiers rather than
	 * writing a literal number at the call site.
	 */
	public static final int REQUEST_TIMEOUT_LONG = 30000;
	public static final int REQUEST_TIMEOUT_SHORT = 15000;
	public static final int REQUEST_TIMEOUT_SHORTEST = 3000;

	// ---------------------------超市--------------------------------------

	// --------------------------报修---------------------------------------
	public static String URL_REPORT;
	/**
	 * The url_report* fields are built from URL_REPORT, which equals warmhomeuri + "matter/".
	 * url_reportList ("listCustomerMatter") and reportList ("getCustomerSelfMatterList") are
	 * therefore two different endpoints under the same prefix.
	 */
	public static String url_report_submit; // 创建报修
	public static String url_reportList; // 报修列表
	public static String url_reportDetail; // 报修详情
	public static String url_reportType; // 报修类型
	public static String url_reportEvaluate; // 评价
	public static String url_reportAddressList; // 报修地址
	/**
	 * setIp sets this to warmhomeuri + "register/fastVisit", next to the normal loginUser endpoint
	 * "register/checkLogin".
	 */
	public static String loginUser4Visitor;

	public static String loginUser;
	/**
	 * Same URL as modPasswd ("register/changePassword") once setIp runs; resetPasswd uses a
	 * separate "register/updatePasswordForget" endpoint.
	 */
	public static String changePassword;
	public static String resetPasswd;
	public static String modPasswd;
	public static String personalInfo;
	public static String savePersonalInfo;
	public static String reportList;
	public static String reportDetail;
	/**
	 * Points at "dictionary/refresh" under warmhomeuri; the dictionary code constants further down
	 * are plain strings and are not built from this URL.
	 */
	public static String updateDicList;
	public static String publicAdressList;
	public static String createCustomerMatter;
	public static String createPublicCustomerMatter;
	public static String createCommunicate;
	public static String attendCommunityList;
	public static String addAttendCommunity;
	public static String updateCurrentCommunity;
	public static String delAttendCommunity;
	public static String findHouseCheckedList;
	public static String findAreadlyCheckedHouseList;
	public static String deleteAreadlyCheckedHouse;
	public static String defaultCheckedHouse;
	public static String findUserAccountList;
	public static String addUserAccount;
	public static String deleteUserAccount;
	public static String certificateUserCheckHouse;
	public static String viewCertificateUserCheckHouse;
	public static String changeMobileNo;
	public static String sendCheckCodeEdit;
	public static String isPushMessage;
	/**
	 * The completeInfo endpoints in this group, from changeMobileNo to setOpenDoor, are all
	 * assigned under warmhomeuri + "completeInfo/" in setIp.
	 */
	public static String setOpenDoor;

	public static String suggestList;
	public static String reportprotocol;
	public static String findEmployyerList;
	public static String createCustomerCoplainEmployee;
	public static String viewSelfComplainDetail;
	public static String complainCreateComplainOpinion;
	/**
	 * The module-list endpoints use the "appconfig/" path, except noDealInfoList, which setIp
	 * places under "register/".
	 */
	public static String findStartPageModuleList;
	public static String findFirstPageModuleList;
	public static String noDealInfoList;
	public static String belowPositionModuleList;
	public static String findMoreModuleList;
	public static String findSelfYelloPageList;
	public static String phoneDialOut;
	public static String getServicePhone;
	public static String findCustomerSelfBill;
	public static String findSelfCustomerBillImport;
	public static String updatePushInfo;
	/**
	 * The rent endpoints, from findSelfRentHouseList through goViewRentHouseTips, are all under
	 * warmhomeuri + "rent/".
	 */
	public static String findSelfRentHouseList;
	public static String createRentHouseInfo;
	public static String getRentCommissionSetting;
	public static String goViewRentHouseTips;

	public static String viewDetailOREdit;
	public static String personalRentProcess;
	public static String rentHouseRefresh;
	public static String rentIntegratedQueryList;
	public static String communicateList;
	public static String submitAppraiseInfo;
	public static String findSelfCommunityBulletin;
	public static String createVisitorInviteRecord;
	public static String getSelfVisitorInviteList;
	public static String findAdvertList;
	public static String findActivityList;
	public static String findCommunityNewsList;
	public static String addCommunityNewsBizModulePraise;
	public static String addCommunityNewsUserFavourite;
	public static String deleteUserFavourite;
	public static String appModuleHitNums;
	public static String recordStays;
	/**
	 * The sign-in and point endpoints share the "point/" path under warmhomeuri.
	 */
	public static String getSigninPoint;
	public static String signinRecordSave;
	public static String signinRecordList;
	public static String goViewSystemPointTips;
	public static String flowDetail;
	/**
	 * Picture type codes are strings; "1001" has the same text as MODULETYPE4ADVERT, but the two
	 * belong to different fields and are never compared with each other in this class.
	 */
	public static final String newReportPicType = "1001";
	public static final String myInfoSetPicType = "1004";
	public static final String publishHousePicType = "1005";
	public static String findMessageList;

	// -------------------------------------------------------houseinfo------------------------------------------------

	public final static String DEPARTCODE = "10011"; // 部门代码
	/**
	 * Dictionary codes are held as strings and compared by exact text, so leading digits and
	 * length matter; "10001" and "100010" are different codes.
	 */
	public final static String SEXCHOOSE = "110000"; // 房间审核默认值
	public final static String SUGGESTPEOPLE = "100000"; // 产看建议联系人
	public final static String PUBLICAREADIC = "10001"; // 公共区域
	public final static String PRIVATEAREADIC = "10012"; // 房间电子围栏
	public final static String ORIENTATION = "10006"; // 建筑方向
	public final static String RENTTYPE = "10005"; // 租金类型
	public final static String HOUSETYPE = "10008"; // 房屋类型
	public final static String DECORATIONTYPE = "10009"; // 装修类型
	public final static String APPLIANCES = "10010";// 家电情况
	public final static String NEWSTYPE4JX = "10017"; // 邻里爆料

	public final static String WLT_MARKS = "10019"; // 物流通房源标识
	/**
	 * The int TYPE_n and the string TYPE_0n constants are not interchangeable.
	 * Integer.parseInt("03") gives 3, but String.valueOf(3) gives "3", not "03", so convert with
	 * explicit padding when moving between them.
	 */
	public final static int TYPE_0 = 0;
	public final static int TYPE_1 = 1;
	public final static int TYPE_2 = 2;
	public final static int TYPE_3 = 3;
	public final static int TYPE_4 = 4;
	public final static int TYPE_5 = 5;
	public final static int TYPE_6 = 6;
	public final static String TYPE_00 = "00";
	public final static String TYPE_01 = "01";
	public final static String TYPE_02 = "02";
	public final static String TYPE_03 = "03";
	public final static String TYPE_04 = "04";
	public final static String TYPE_05 = "05";
	public final static String TYPE_06 = "06";

	/**
	 * Module codes mix two-digit values ("10", "20", "30", "60") with four-digit ones. A
	 * startsWith("60") test would match MODULETYPE4UCENTER as well as every "600x" code, so
	 * compare with equals.
	 */
	public final static String MODULETYPE4COMPLETE = "6004";
	public final static String MODULETYPE4FAV = "6003";
	public final static String MODULETYPE4WY = "20";
	public final static String MODULETYPE4ORDER = "6001";
	public final static String MODULETYPE4USERINHOUSE = "6005";
	public final static String MODULETYPE4HOME = "10";
	public final static String MODULETYPE4UCENTER = "60";
	public final static String MODULETYPE4CHANGEAREA = "6006";
	public final static String MODULETYPE4INVITE = "6007";
	public final static String MODULETYPE4TUAN = "6009";
	public final static String MODULETYPE4SQG = "30";
	public final static String MODULETYPE4ADVERT = "1001";
	public final static String MODULETYPE4ACTION = "1002";
	public final static String MODULETYPE4BLOW = "1003";
	public final static String MODULETYPE4COUPON = "6002";
	public final static String MODULETYPE4SET = "6008";
	/**
	 * Has the same strings as TYPE_02/TYPE_01 and TYPE_PARKING_2/TYPE_PARKING_1; only the field
	 * being compared gives them a meaning.
	 */
	public final static String ALL = "02";
	public final static String OWNER = "01";

	/**
	 * Notification kinds are ints with gaps (3, 6 to 10, then 666), so a switch over them needs
	 * explicit cases rather than a range check.
	 */
	public static final int NOTIFICATION_REPORTDETAIL = 3;
	public static final int NOTIFICATION_NOTICE_DETAIL = 6;
	public static final int NOTIFICATION_COMPLETE_ASK_OWNER = 7;
	public static final int NOTIFICATION_COMPLETE_SUCCESS_OWNER = 8;
	public static final int NOTIFICATION_COMPLETE_SUCCESS_ASKER = 9;
	public static final int NOTIFICATION_COMPLETE_FAIL_ASKER = 10;
	public static final int NOTIFICATION_URL_ALL = 666;

	/**
	 * Home module positions are single-digit strings "1" to "4".
	 */
	public static final String MODULE_HOME_WINDOW = "1"; // 首页弹出封面
	public static final String MODULE_HOME_BANNER_PAGER = "2"; // 底部banner分页
	public static final String MODULE_STARTPAGE = "3";// 封面
	public static final String MODULE_HOME_BANNER_STATIC = "4"; // 底部banner静态

	/**
	 * Advert page codes are two-digit strings, while ADVERT_FORWARDTYPE_* codes are single-digit,
	 * so "04" (a page) never equals "4" (a forward type).
	 */
	public static final String ADVERT_FIRSTPAGE = "01";// 首页轮播
	public static final String ADVERT_ZF = "05"; // 租房广告
	public static final String ADVERT_FORWARDTYPE_NOLINK = "5"; // 无链接
	public static final String ADVERT_POINT = "06"; // 赚取金币广告
	public static final String ADVERT_FORWARDTYPE_OWNER = "6"; // 物业
	public static final String ADVERT_NEWS = "04"; // 爆料
	public static final String ADVERT_FORWARDTYPE_LINK = "4"; // 链接
	public static final String ADVERT_WY = "03"; // 物业展示
	public static final String ADVERT_FORWARDTYPE_SKU = "3"; // 商品广告
	public static final String ADVERT_FORWARDTYPE_SHOP_CATALOG = "2"; // 商店分类
	public static final String ADVERT_FORWARDTYPE_SHOP = "1"; // 商店广告

	/**
	 * Coupon result codes arrive as strings and are matched by exact text against a response's
	 * code.
	 */
	public static final String resultCode_coupons_existed = "147";
	public static final String resultCode_coupons_isOver = "357";
	public static final String DATETIME_UNIT_MINUTE = "1";
	public static final String DATETIME_UNIT_HOUR = "2";
	public static final String DATETIME_UNIT_DAY = "3";
	/**
	 * Order click actions are consecutive ints 1 to 8, one per button action.
	 */
	public static final int LLG_ORDER_CLICK_CANCEL = 1;
	public static final int LLG_ORDER_CLICK_PAY = 2;
	public static final int LLG_ORDER_CLICK_CALL_SELLER = 3;
	public static final int LLG_ORDER_CLICK_CALL_DELIVERY = 4;
	public static final int LLG_ORDER_CLICK_REFUND = 5;
	public static final int LLG_ORDER_CLICK_ARRIVED = 6;
	public static final int LLG_ORDER_CLICK_DEL = 7;
	public static final int LLG_ORDER_CLICK_COMMENT = 8;

	public static final String TYPE_PARKING_1 = "01";
	public static final String TYPE_PARKING_2 = "02";

	/**
	 * All hint flags start true, and this class never clears them, so they stay true until a
	 * caller sets them false.
	 */
	public static boolean SUGGESTHINT = true;
	public static boolean REPORTHINT = true;
	public static boolean ZUFANGHINT = true;
	public static boolean FABUHINT = true;
	public static boolean REGISTERHINT = true;
	public static boolean USERINHOUSEHINT = true;

	/**
	 * Holds its own name as its value, for use as a key.
	 */
	public static final String APPSTARTPICNAME = "APPSTARTPICNAME";
	/**
	 * setIp builds both door endpoints under warmhomeuri + "accesscontrol/".
	 */
	public static String updateOpenTheDoorRecord;
	public static String url_doorList;

	// 通行密码
	public static String URL_THROUGHPASSWORD;
	public static String url_throughPassword_getVisitCode;
	public static String url_throughPassword_recordList;

	// 停车场
	public static String URL_PARKINGLOT;

	// 账单
	public static String URL_BILL;
	/**
	 * Bill endpoints are built from URL_BILL, whose value equals warmhomeuri; most are under
	 * "fee/", and the three payment-request fields use separate provider paths.
	 */
	public static String url_bill_payCommunitySet;
	public static String url_bill_receivableList;
	public static String url_bill_chargeMonthDetail;
	public static String url_bill_receivablePayList;
	public static String url_bill_goPay;
	public static String url_bill_payRequestWFT;
	public static String url_bill_payRequestWechat;
	public static String url_bill_payRequestALi;
	public static String url_bill_payRecord;
	public static String url_bill_payResult;

	// 团购
	public static String url_queryGroupActivity;
	/**
	 * Group-buying endpoints all sit under llgUri on the shopping host and end in ".json".
	 */
	public static String url_queryGroupActivities;
	public static String url_submitGroupOrder;
	public static String url_queryGroupOrders;
	public static String url_cancelGroupOrder;

	/**
	 * Built from llgcom ("/api/commons/"), not llgUri, so it shares a prefix only with
	 * url_uploadPicture_service.
	 */
	public static String queryAppVersion;

	/**
	 * Rebuilds the hosts, prefixes and endpoint fields from the two host arguments. Each
	 * assignment reads prefixes set earlier in the same call, so order matters: if llgUri were
	 * assigned below a shopping endpoint, that endpoint would take the previous call's prefix, or
	 * the text "null" on the first call, since Java turns a null operand into "null" during
	 * concatenation. Calling it again with other hosts rewrites the fields it assigns.
	 */
	public static void setIp(String wyip, String llgip) {
		// WarmhomeUtils.isEmpty decides whether to fall back to a built-in default property host.
		if (WarmhomeUtils.isEmpty(wyip)) {
			WarmhomeContants.IP = "www.owner-portal.example";
		} else
			WarmhomeContants.IP = wyip;// 物业ip
		// Handled separately from wyip, so one host can fall back to its default while the other
		// keeps the caller's value.
		if (WarmhomeUtils.isEmpty(llgip)) {
			WarmhomeContants.llgIp = "cc.owner-portal.example";
		} else
			WarmhomeContants.llgIp = llgip;
		// Rebuilt on every call, which drops any package name setMeta appended earlier; call
		// setMeta again afterwards.
		WH_DOWNLOADURL = "http://"+WarmhomeContants.llgIp+"/apk-download?appCode=";

		WarmhomeContants.warmhomeuri = "http://" + WarmhomeContants.IP
				+ "/backend/ws/";
		// ------------------------------------------------面板参数start-----------------------------------------------------------------------------------------

		WarmhomeContants.arealistparam = WarmhomeContants.warmhomeuri
				+ "community/find"; // 小区信息
		WarmhomeContants.floorlistparam = WarmhomeContants.warmhomeuri
				+ "building/find";// 栋
		WarmhomeContants.roomlistparam = WarmhomeContants.warmhomeuri
				+ "house/find";// 房间列表
		// --------------------------------------------面板参数end----------------------------------------------------------------------------------------------------
		WarmhomeContants.userCheckedTypeList = WarmhomeContants.warmhomeuri
				+ "completeInfo/userCheckedTypeList"; // 查询用户获取房屋方式
		WarmhomeContants.userCheckedHouseAuto = WarmhomeContants.warmhomeuri
				+ "completeInfo/userCheckedHouseAuto"; // 根据手机号来获取房屋信息
		WarmhomeContants.userCheckedHouseHuman = WarmhomeContants.warmhomeuri
				+ "completeInfo/userCheckedHouseHuman"; // 根据房屋地址来获取房屋信息
		WarmhomeContants.userCheckedHouseInviteCode = WarmhomeContants.warmhomeuri
				+ "completeInfo/userCheckedHouseInviteCode"; // 根据房屋邀请码来获取房屋信息
		// 注册页面
		WarmhomeContants.sendSMSCode = WarmhomeContants.warmhomeuri
				+ "register/sendSMSCode"; // 发送短信验证码
		WarmhomeContants.getTimeMillis = WarmhomeContants.warmhomeuri
				+ "register/getTimeMillis"; // 获取当前时间毫秒
		WarmhomeContants.submitRegisterUser = WarmhomeContants.warmhomeuri
				+ "register/registerUser"; // 提交注册信息
		// The path here is a bare code rather than a controller/action pair like its neighbours.
		WarmhomeContants.registerProtocol = WarmhomeContants.warmhomeuri
				+ "IF_REGISTER_004";// 注册档约数据
		WarmhomeContants.sendSMSCodeForget = WarmhomeContants.warmhomeuri
				+ "register/sendSMSCodeForget"; // 忘记密码,发送验证码
		// 报修
		WarmhomeContants.reportList = WarmhomeContants.warmhomeuri
				+ "matter/getCustomerSelfMatterList";// 报修列表
		WarmhomeContants.updateDicList = WarmhomeContants.warmhomeuri
				+ "dictionary/refresh";// 获取数据字典
		WarmhomeContants.createCustomerMatter = WarmhomeContants.warmhomeuri
				+ "matter/createCustomerMatter";
		WarmhomeContants.reportprotocol = WarmhomeContants.warmhomeuri
				+ "complain/goViewCustomerMatterTips"; // 报修档约数据
		WarmhomeContants.suggestList = WarmhomeContants.warmhomeuri
				+ "complain/getCustomerSelfComplainList";
		WarmhomeContants.createCustomerCoplainEmployee = WarmhomeContants.warmhomeuri
				+ "complain/createCustomerCoplainEmployee";

		WarmhomeContants.createPublicCustomerMatter = WarmhomeContants.warmhomeuri
				+ "matter/createPublicCustomerMatter"; // 创建公共事务
		WarmhomeContants.publicAdressList = WarmhomeContants.warmhomeuri
				+ "appMatter/publicAdressList"; // 获取公共地址

		WarmhomeContants.reportDetail = WarmhomeContants.warmhomeuri
				+ "matter/viewSelfMatterDetail";
		// Uses the "appMatter/" path, like publicAdressList and communicateList, rather than
		// "matter/".
		WarmhomeContants.createCommunicate = WarmhomeContants.warmhomeuri+"appMatter/createCommunicate";
		// 建议
		WarmhomeContants.findEmployyerList = WarmhomeContants.warmhomeuri+"complain/findEmployyerList";
		WarmhomeContants.viewSelfComplainDetail = WarmhomeContants.warmhomeuri
				+ "complain/viewSelfComplainDetail";
		//流程图
		WarmhomeContants.flowDetail= WarmhomeContants.warmhomeuri+"matter/viewFlowDetail";
		// 评价
		WarmhomeContants.submitAppraiseInfo = WarmhomeContants.warmhomeuri
				+ "matter/createMatterOpinion";
		WarmhomeContants.complainCreateComplainOpinion = WarmhomeContants.warmhomeuri
				+ "complain/createComplainOpinion";

		//登录
		WarmhomeContants.loginUser = WarmhomeContants.warmhomeuri+"register/checkLogin";	// 登录
		WarmhomeContants.loginUser4Visitor = WarmhomeContants.warmhomeuri+"register/fastVisit";// 访客登录
		// Same URL as changePassword a few lines below, so both fields reach one endpoint.
		WarmhomeContants.modPasswd = WarmhomeContants.warmhomeuri+"register/changePassword";	// 修改密码
		WarmhomeContants.resetPasswd = WarmhomeContants.warmhomeuri+"register/updatePasswordForget";	// 重置密码
		WarmhomeContants.changePassword = WarmhomeContants.warmhomeuri
				+ "register/changePassword";// 修改密码

		WarmhomeContants.personalInfo = WarmhomeContants.warmhomeuri
				+ "completeInfo/personalInfo"; // 个人信息
		WarmhomeContants.savePersonalInfo = WarmhomeContants.warmhomeuri
				+ "completeInfo/savePersonalInfo"; // 个人信息存储
		WarmhomeContants.changeMobileNo = WarmhomeContants.warmhomeuri
				+ "completeInfo/changeMobileNo";// 校验验证码
		WarmhomeContants.sendCheckCodeEdit = WarmhomeContants.warmhomeuri
				+ "completeInfo/sendCheckCodeEdit";// 发送验证码
		WarmhomeContants.attendCommunityList = WarmhomeContants.warmhomeuri
				+ "completeInfo/attendCommunityList";// 关注的小区列表
		WarmhomeContants.addAttendCommunity = WarmhomeContants.warmhomeuri
				+ "completeInfo/addAttendCommunity";// 添加关注的小区
		WarmhomeContants.updateCurrentCommunity = WarmhomeContants.warmhomeuri
				+ "completeInfo/updateCurrentCommunity";// 设置当前的账号所对应的小区
		WarmhomeContants.delAttendCommunity = WarmhomeContants.warmhomeuri
				+ "completeInfo/delAttendCommunity";// 删除当前的账号所对应的小区
		WarmhomeContants.findAreadlyCheckedHouseList = WarmhomeContants.warmhomeuri
				+ "completeInfo/findAreadlyCheckedHouseList"; // 查询已认证列表
		WarmhomeContants.findHouseCheckedList = WarmhomeContants.warmhomeuri
				+ "completeInfo/findHouseCheckedList"; // 根据栋和单元查询业主地址列表
		WarmhomeContants.deleteAreadlyCheckedHouse = WarmhomeContants.warmhomeuri
				+ "completeInfo/deleteAreadlyCheckedHouse"; // 业主地址下记录的删除
		WarmhomeContants.defaultCheckedHouse = WarmhomeContants.warmhomeuri
				+ "completeInfo/defaultCheckedHouse"; // 设置业主地址默认值
		WarmhomeContants.findUserAccountList = WarmhomeContants.warmhomeuri
				+ "completeInfo/findUserAccountList"; // 查询家庭账户列表
		WarmhomeContants.addUserAccount = WarmhomeContants.warmhomeuri
				+ "completeInfo/addUserAccount"; // 添加家庭账户
		WarmhomeContants.deleteUserAccount = WarmhomeContants.warmhomeuri
				+ "completeInfo/deleteUserAccount"; // 家庭账户下删除记录
		WarmhomeContants.certificateUserCheckHouse = WarmhomeContants.warmhomeuri
				+ "completeInfo/certificateUserCheckHouse";
		WarmhomeContants.viewCertificateUserCheckHouse = WarmhomeContants.warmhomeuri
				+ "completeInfo/viewCertificateUserCheckHouse"; // 资料审核信息查看
		WarmhomeContants.isPushMessage = WarmhomeContants.warmhomeuri
				+ "completeInfo/isPushMessage";// 获取及设置是否接是否接收物业推送消息
		WarmhomeContants.setOpenDoor = WarmhomeContants.warmhomeuri
				+ "completeInfo/setOpenDoor";// 开门设置

		// 获取首页快速直达activityFourIcon
		WarmhomeContants.findStartPageModuleList = WarmhomeContants.warmhomeuri
				+ "appconfig/findStartPageModuleList";
		WarmhomeContants.belowPositionModuleList = WarmhomeContants.warmhomeuri
				+ "appconfig/belowPositionModuleList";
		WarmhomeContants.findFirstPageModuleList = WarmhomeContants.warmhomeuri
				+ "appconfig/findFirstPageModuleList";
		WarmhomeContants.noDealInfoList = WarmhomeContants.warmhomeuri
				+ "register/noDealInfoList";
		WarmhomeContants.findMoreModuleList = WarmhomeContants.warmhomeuri
				+ "appconfig/findMoreModuleList";
		WarmhomeContants.findSelfYelloPageList = WarmhomeContants.warmhomeuri
				+ "appconfig/findSelfYelloPageList";
		WarmhomeContants.phoneDialOut = WarmhomeContants.warmhomeuri
				+ "appconfig/phoneDialOut";
		WarmhomeContants.findCustomerSelfBill = WarmhomeContants.warmhomeuri
				+ "customerbillimport/findCustomerSelfBill";
		WarmhomeContants.findSelfCustomerBillImport = WarmhomeContants.warmhomeuri
				+ "customerbillimport/findSelfCustomerBillImport";
		WarmhomeContants.updatePushInfo = WarmhomeContants.warmhomeuri
				+ "register/updatePushInfo";
		WarmhomeContants.findSelfRentHouseList = WarmhomeContants.warmhomeuri
				+ "rent/findSelfRentHouseList";
		WarmhomeContants.createRentHouseInfo = WarmhomeContants.warmhomeuri
				+ "rent/createRentHouseInfo";
		WarmhomeContants.getRentCommissionSetting = WarmhomeContants.warmhomeuri
				+ "rent/getRentCommissionSetting";
		WarmhomeContants.viewDetailOREdit = WarmhomeContants.warmhomeuri
				+ "rent/viewDetailOREdit";
		WarmhomeContants.personalRentProcess = WarmhomeContants.warmhomeuri
				+ "rent/personalRentProcess";
		WarmhomeContants.rentHouseRefresh = WarmhomeContants.warmhomeuri
				+ "rent/rentHouseRefresh";
		WarmhomeContants.rentIntegratedQueryList = WarmhomeContants.warmhomeuri
				+ "rent/rentIntegratedQueryList";
		WarmhomeContants.goViewRentHouseTips = WarmhomeContants.warmhomeuri
				+ "rent/goViewRentHouseTips";
		// //////////////////////////////公共url end////////////
		// 市场交易url start///////////////
		WarmhomeContants.communicateList = WarmhomeContants.warmhomeuri
				+ "appMatter/communicateList";
		// 市场交易url end///////////////
		// 业主社区公告
		WarmhomeContants.findSelfCommunityBulletin = WarmhomeContants.warmhomeuri
				+ "communitybulletin/findSelfCommunityBulletin";
		// 访客
		WarmhomeContants.createVisitorInviteRecord = WarmhomeContants.warmhomeuri
				+ "visitor/createVisitorInviteRecord";
		WarmhomeContants.getSelfVisitorInviteList = WarmhomeContants.warmhomeuri
				+ "visitor/getSelfVisitorInviteList";
		WarmhomeContants.findAdvertList = WarmhomeContants.warmhomeuri
				+ "appconfig/findAdvertList"; // 首页广告
		WarmhomeContants.findActivityList = WarmhomeContants.warmhomeuri
				+ "activity/findActivityList";
		WarmhomeContants.findCommunityNewsList = WarmhomeContants.warmhomeuri
				+ "communitynews/findCommunityNewsList";
		WarmhomeContants.addCommunityNewsBizModulePraise = WarmhomeContants.warmhomeuri
				+ "communitynews/addCommunityNewsBizModulePraise"; // 爆料点赞
		WarmhomeContants.addCommunityNewsUserFavourite = WarmhomeContants.warmhomeuri
				+ "communitynews/addCommunityNewsUserFavourite"; // 邻里爆料收藏新增
		WarmhomeContants.deleteUserFavourite = WarmhomeContants.warmhomeuri
				+ "communitynews/deleteUserFavourite"; // 邻里爆料收藏删除
		WarmhomeContants.getServicePhone = WarmhomeContants.warmhomeuri
				+ "register/getServicePhone";// 便民服务电话
		WarmhomeContants.appModuleHitNums = WarmhomeContants.warmhomeuri
				+ "appconfig/appModuleHitNums";// 后台点击次数统计
		WarmhomeContants.recordStays = WarmhomeContants.warmhomeuri
				+ "register/recordStays";// 后台统计停留时间
		// -------------------------------------------------------signin
		// start--------------------------------------------------------------------------------------
		WarmhomeContants.getSigninPoint = WarmhomeContants.warmhomeuri
				+ "point/getSigninPoint";// 签到获取积分
		WarmhomeContants.signinRecordSave = WarmhomeContants.warmhomeuri
				+ "point/signinRecordSave";// 上传sign签名，并返回积分
		WarmhomeContants.signinRecordList = WarmhomeContants.warmhomeuri
				+ "point/signinRecordList";// 签到记录列表
		WarmhomeContants.goViewSystemPointTips = WarmhomeContants.warmhomeuri
				+ "point/goViewSystemPointTips";// 积分规则
		WarmhomeContants.findMessageList = WarmhomeContants.warmhomeuri
				+ "message/findMessageList";// 信息提示列表

		// -------------------------------------------------------超市
		// start--------------------------------------------------------------------------------------
		WarmhomeContants.llgUri = "http://" + WarmhomeContants.llgIp
				+ "/api/life/v1/";
		WarmhomeContants.llgcom= "http://" + WarmhomeContants.llgIp
				+ "/api/commons/";
		// Sits in the shopping block but is built from warmhomeuri, so it uploads to the property
		// host.
		WarmhomeContants.url_uploadPicture_property = WarmhomeContants.warmhomeuri
				+ "appUpload/appUploadFile"; // 物业图片上传
		WarmhomeContants.url_uploadPicture_service = WarmhomeContants.llgcom+
				"uploadFile.json"; // 便民图片上传
		WarmhomeContants.url_submitAppFeedback = WarmhomeContants.llgUri
				+ "submitAppFeedback.json";// 提交反馈信息
		WarmhomeContants.url_queryAppFeedbacks = WarmhomeContants.llgUri
				+ "queryAppFeedbacks.json";// 查询反馈信息

		WarmhomeContants.queryCommunity = WarmhomeContants.llgUri
				+ "queryCommunity.json";// 查询小区信息
		WarmhomeContants.querySettings = WarmhomeContants.llgUri
				+ "querySettings.json";// 查询超市配置信息
		WarmhomeContants.queryCatalogs = WarmhomeContants.llgUri
				+ "queryCatalogs.json";// 查询超市分类信息
		WarmhomeContants.querySkus = WarmhomeContants.llgUri
				+ "querySkus.json";// 根据分类查询商品列表
		WarmhomeContants.queryPromoteActivity = WarmhomeContants.llgUri
				+ "queryPromoteActivity.json";// 查询促销活动

		WarmhomeContants.searchSkus = WarmhomeContants.llgUri
				+ "searchSkus.json";// 商品信息搜索
		WarmhomeContants.querySkuStatus = WarmhomeContants.llgUri
				+ "querySkuStatus.json";// 商品上下架状态查询
		// Built from warmhomeuri despite its position among the shopping endpoints.
		WarmhomeContants.getUserAddresses = WarmhomeContants.warmhomeuri
				+ "registerUserAddress/getUserAddresses";// 查询用户地址列表
		WarmhomeContants.userAddressSave = WarmhomeContants.warmhomeuri
				+ "registerUserAddress/userAddressSave";// 新增用户地址信息
		WarmhomeContants.deleteUserAddresses = WarmhomeContants.warmhomeuri
				+ "registerUserAddress/deleteUserAddresses";// 删除地址信息
		WarmhomeContants.submitOrder = WarmhomeContants.llgUri
				+ "submitOrder.json";// 商品下单support
		WarmhomeContants.applyWeixinPay = WarmhomeContants.llgUri
				+ "applyWeixinPay.json";// 微信支付
		WarmhomeContants.applyAliPay = WarmhomeContants.llgUri
				+ "applyAliPay.json";// 支付宝支付
		WarmhomeContants.queryOrderPayStatus = WarmhomeContants.llgUri
				+ "queryOrderPayStatus.json";// 查询订单支付状态
		WarmhomeContants.queryOrder = WarmhomeContants.llgUri
				+ "queryOrder.json";// 查询订单详情
		WarmhomeContants.applyRefund = WarmhomeContants.llgUri
				+ "applyRefund.json";// 申请退货
		WarmhomeContants.cancelOrder = WarmhomeContants.llgUri
				+ "cancelOrder.json";// 取消订单
		WarmhomeContants.deleteOrder = WarmhomeContants.llgUri
				+ "deleteOrder.json";// 删除订单
		WarmhomeContants.confirmReceipt = WarmhomeContants.llgUri
				+ "confirmReceipt.json";// 申请签收
		WarmhomeContants.queryOrders = WarmhomeContants.llgUri
				+ "queryOrders.json";
		WarmhomeContants.queryCoupons = WarmhomeContants.llgUri
				+ "queryCoupons.json";// 查询优惠券
		WarmhomeContants.selectCoupons = WarmhomeContants.llgUri
				+ "selectCoupons.json";// 可用优惠券列表
		WarmhomeContants.queryModuleSettings = WarmhomeContants.llgUri
				+ "queryModuleSettings.json";// 获取模块设置信息
		WarmhomeContants.queryAds = WarmhomeContants.llgUri + "queryAds.json";// 获取广告列表
		WarmhomeContants.submitComment = WarmhomeContants.llgUri
				+ "submitComment.json";// 提交评论信息
		// Uses "querySku.json", the same endpoint that url_querySku gets further down.
		WarmhomeContants.queryProductDetail = WarmhomeContants.llgUri
				+ "querySku.json";// 查询商品详情

		// Same value as selectCoupons, assigned again under its url_ name.
		WarmhomeContants.url_selectCoupons = WarmhomeContants.llgUri
				+ "selectCoupons.json";// 可用优惠券列表
		WarmhomeContants.url_queryShops = WarmhomeContants.llgUri
				+ "queryShops.json";// 查询商店列表
		WarmhomeContants.url_queryShop = WarmhomeContants.llgUri
				+ "queryShop.json";// 查询商店详情
		WarmhomeContants.url_querySkuCatalogs = WarmhomeContants.llgUri
				+ "querySkuCatalogs.json";// 查询商店分类目录
		WarmhomeContants.url_querySkus = WarmhomeContants.llgUri
				+ "querySkus.json";// 根据分类查询商品列表
		WarmhomeContants.url_queryShopCoupons = WarmhomeContants.llgUri
				+ "queryShopCoupons.json";// 查询优惠券
		WarmhomeContants.url_pickupCoupons = WarmhomeContants.llgUri
				+ "pickupCoupons.json";// 领取优惠券
		WarmhomeContants.url_searchSkus = WarmhomeContants.llgUri
				+ "searchSkus.json";// 商品信息搜索
		WarmhomeContants.url_querySkuStatus = WarmhomeContants.llgUri
				+ "querySkuStatus.json";// 商品上下架状态查询
		WarmhomeContants.url_querySku = WarmhomeContants.llgUri
				+ "querySku.json";// 查询商品详情
		WarmhomeContants.url_queryOrderStatusCounts = WarmhomeContants.llgUri
				+ "queryOrderStatusCounts.json";// 查询用户订单数量
		WarmhomeContants.url_queryOrderPayStatus = WarmhomeContants.llgUri
				+ "queryOrderPayStatus.json";// 查询订单支付状态
		WarmhomeContants.url_applyOpenShop = WarmhomeContants.llgUri
				+ "applyOpenShop.json";
		WarmhomeContants.url_specialActivities_List = WarmhomeContants.llgUri
						+ "querySpecialActivities.json";
		WarmhomeContants.url_specialActivities = WarmhomeContants.llgUri
						+ "querySpecialActivity.json";

		// 通行密码-------

		WarmhomeContants.URL_THROUGHPASSWORD = "http://" +WarmhomeContants.IP
				+ "/backend/ws/accessShareRecord/";
		// URL_THROUGHPASSWORD is built straight from IP instead of from warmhomeuri, but the
		// result has the same prefix, so both fields follow any change to IP.
		WarmhomeContants.url_throughPassword_getVisitCode = URL_THROUGHPASSWORD
				+ "getVisitCode";// 获取访问密码
		WarmhomeContants.url_throughPassword_recordList = URL_THROUGHPASSWORD
				+ "listRecords";// 通行密码记录列表

		// Parking-lot prefix, built from IP; every url_monthCard_*, url_car* and recharge field
		// below is this prefix plus an action name.
		WarmhomeContants.URL_PARKINGLOT = "http://" +WarmhomeContants.IP
				+ "/backend/ws/parkingLot/";
		WarmhomeContants.url_carNumber_ruleQuery = URL_PARKINGLOT
				+ "goBindingCarCard";// 查询当前用户是添加到绑定月卡还是添加车辆月卡车辆
		WarmhomeContants.url_monthCard_bind = URL_PARKINGLOT + "bindingCarCard"; // 绑定月卡
		WarmhomeContants.url_monthCard_addUser = URL_PARKINGLOT + "addUser";
		WarmhomeContants.url_monthCard_infoQuery = URL_PARKINGLOT
				+ "goPlateNoList";// 查询绑定月卡车辆
		WarmhomeContants.url_carSwitchList = URL_PARKINGLOT + "goLockCarList";// 主用户查询车辆列表
		WarmhomeContants.url_carSwitch = URL_PARKINGLOT + "lockCar";// 车辆抬杆降杆开关
		WarmhomeContants.url_monthCard_deleteInfo = URL_PARKINGLOT
				+ "deleteCard";// 删除绑定月卡车辆信息
		WarmhomeContants.url_monthCard_deleteUser = URL_PARKINGLOT
				+ "deleteUser";
		WarmhomeContants.url_carportQuery = URL_PARKINGLOT + "freeSpaceNum";// 查询车位地址
		WarmhomeContants.url_isRechargeOrLockCar = URL_PARKINGLOT
				+ "checkAutoPay";// 是否充值或者是成功上锁车辆
		WarmhomeContants.url_carUserList = URL_PARKINGLOT + "goCarAccountList";// 业主查询车辆列表
		WarmhomeContants.url_autoLockSetting = URL_PARKINGLOT + "autoLock";// 主用户自动降档开关
		WarmhomeContants.url_queryRecharge = URL_PARKINGLOT + "queryRecharge";// 查询充值余额
		WarmhomeContants.url_goPay = URL_PARKINGLOT + "goPay";// 进入充值页面
		WarmhomeContants.url_recharge_payRecord = URL_PARKINGLOT
				+ "payRecord";// 获取当前业主充值记录

		// Door-access endpoints under warmhomeuri + "accesscontrol/".
		WarmhomeContants.updateOpenTheDoorRecord = WarmhomeContants.warmhomeuri
				+ "accesscontrol/openDoorRecord";
		WarmhomeContants.url_doorList = WarmhomeContants.warmhomeuri+"accesscontrol/doorList";

		// ---------------------------------------------- 报修
		// -----------------------------------------------------------------------------------
		WarmhomeContants.URL_REPORT = "http://" +WarmhomeContants.IP
				+ "/backend/ws/matter/";
		// URL_REPORT is warmhomeuri + "matter/", assigned before the six url_report* fields that
		// read it.
		WarmhomeContants.url_reportList = URL_REPORT + "listCustomerMatter"; // 报修列表
		WarmhomeContants.url_reportDetail = URL_REPORT + "viewMatter"; // 报修详情
		WarmhomeContants.url_report_submit = URL_REPORT + "createMatter"; // 报修提交
		WarmhomeContants.url_reportType = URL_REPORT + "getMatterTypes"; // 报修类型
		WarmhomeContants.url_reportEvaluate = URL_REPORT + "createAppraise"; // 报修评价
		WarmhomeContants.url_reportAddressList = URL_REPORT
				+ "matterAdressList"; // 报修地址

		// ---------------------------------------------- 账单
		// -----------------------------------------------------------------------------------
		WarmhomeContants.URL_BILL = "http://" +WarmhomeContants.IP
				+ "/backend/ws/";
		// URL_BILL has the same text as warmhomeuri, so the bill paths add their own "fee/",
		// "wftpay/", "wxpay/" or "alipay/" segment.
		WarmhomeContants.url_bill_payCommunitySet = URL_BILL
				+ "fee/payCommunitySet"; // 是否开启线上缴费
		WarmhomeContants.url_bill_receivableList = URL_BILL
				+ "fee/receivableList"; // 业主应收账单
		WarmhomeContants.url_bill_chargeMonthDetail = URL_BILL
				+ "fee/chargeMonthDetail";// 应收账单
		WarmhomeContants.url_bill_receivablePayList = URL_BILL
				+ "fee/receivablePayList"; // 获取应收信息
		WarmhomeContants.url_bill_goPay = URL_BILL + "fee/goPay"; // 进入支付页面
		// Three payment-request endpoints, one per payment provider path; each is built from
		// URL_BILL and ends in "payRequest".
		WarmhomeContants.url_bill_payRequestWFT = URL_BILL
				+ "wftpay/payRequest"; // 威富通支付请求
		WarmhomeContants.url_bill_payRequestWechat = URL_BILL
				+ "wxpay/payRequest"; // 微信支付请求
		WarmhomeContants.url_bill_payRequestALi = URL_BILL
				+ "alipay/payRequest"; // 支付宝支付请求
		WarmhomeContants.url_bill_payRecord = URL_BILL + "fee/payRecord"; // 缴费记录
		WarmhomeContants.url_bill_payResult = URL_BILL + "fee/orderStatus"; // 支付结果查询

		// ---------------------------------------------- 团购
		// ----------------------------------------------------------------------------------------
		WarmhomeContants.url_queryGroupActivity = WarmhomeContants.llgUri
				+ "queryGroupActivity.json"; // 查询团购活动
		// The list endpoint uses the plural "queryGroupActivities.json", while
		// url_queryGroupActivity uses the singular for one activity.
		WarmhomeContants.url_queryGroupActivities = WarmhomeContants.llgUri
				+ "queryGroupActivities.json"; // 查询团购列表
		WarmhomeContants.url_submitGroupOrder = WarmhomeContants.llgUri
				+ "submitGroupOrder.json"; // 下团购单
		WarmhomeContants.url_queryGroupOrders = WarmhomeContants.llgUri
				+ "queryGroupOrders.json"; // 团购单列表
		WarmhomeContants.url_cancelGroupOrder = WarmhomeContants.llgUri
				+ "cancelGroupOrder.json"; // 取消团购单支付请求

		// ---------------------------------------------- 公共
		// ----------------------------------------------------------------------------------------
		WarmhomeContants.queryAppVersion = WarmhomeContants.llgcom
				+ "queryAppVersion.json"; // 查询升级版本信息

	}

	/**
	 * Integer request codes 1007 to 1010, plus 10091, passed to startActivityForResult-style calls
	 * and matched on return.
	 */
	public static final int MYINFOSETREQUESTCODE = 1007;
	public static final int ADDHOUSEREQUESTCODE = 1008;
	public static final int ADDUSERINHOUSEREQUESTCODE = 1009;
	public static final int ADDFBROOMREQUESTCODE = 1010;
	public static final int CHECKUSERINHOUSEREQUESTCODE = 10091;
	/**
	 * Request code 1003, used separately from MYINFOSETREQUESTCODE (1007).
	 */
	public static final int myInfoSetRequestCode = 1003;
	public static final int reportCommunicateRequest= 1014;

	/**
	 * Request codes 1015 and 1016 for the floor/area and house-list pickers.
	 */
	public final static int REQUESTCODE_FLOORANDAREA = 1015;
	public final static int REQUESTCODE_HOUSELIST = 1016;

	/**
	 * Logged-in user model; null until a caller assigns it, since this class never sets it.
	 */
	public static UserModel userInfo;
	/**
	 * Starts at 0, with no login recorded; this class never updates it.
	 */
	public static long LOGINTIME = 0;
	/**
	 * Starts null; this class never assigns it, so readers must handle null before the first
	 * assignment.
	 */
	public static String token = null;
	/**
	 * Starts null and is never assigned in this class.
	 */
	public static SignAnything signs = null;
	/**
	 * Starts true; this class never clears it.
	 */
	public static boolean IFFIRSTLOADFROMSERVER = true;

	/**
	 * Photo-picker and camera request codes, 1004 and 1005.
	 */
	public static final int PHOTOSREQUESTCODE = 1004;
	public static final int CAMERAREQUESTCODE = 1005;
	public static final int ADDAREAREQUESTCODE = 1006;

	/**
	 * Request codes 1 and 2, much lower than the 1000-range codes above.
	 */
	public static final int APPRAISEREQUESTCODE = 1;
	public static final int BIGPICREQUESTCODE = 2;
	/**
	 * Has the value -1, the same as Android's Activity.RESULT_OK.
	 */
	public static final int resultCode = -1;

	/**
	 * Starts at 0 and is not changed by this class.
	 */
	public static int APPSTART = 0;
	/**
	 * Default push preference "Y"; the isPushMessage endpoint is separate and does not update this
	 * field.
	 */
	public static String isPushAble = "Y";

	/**
	 * Fixed full URLs that setIp never rebuilds, so they keep their own host whatever IP and llgIp
	 * are set to.
	 */
	public static String OPENDOOR_HELP_IMAGE = "http://images.owner-portal.example/cc/images/door-help.jpg";
	public static String SHOP_IMAGE = "http://images.owner-portal.example/cc/images/shop-flow.jpg";
	/**
	 * Has the same string "01" as TYPE_01, OWNER and TYPE_PARKING_1, but is not final, so a caller
	 * may change it.
	 */
	public static String TYPE_REPORT = "01";

	/**
	 * 
	 * 首页下拉标识
	 */
	public final static int PULL = 1;
	/**
	 * 首页刷新标识
	 */
	public final static int REFRESH = 0;

	/**
	 * 
	 * @param context
	 *            设置包名、下载地址和分享配置
	 */
	public static void setMeta(Context context) {
		// Reads the installed package name first, because the manifest meta-data lookup below
		// needs the real name.
		packageName = context.getPackageName();//设置包名
		// Starts null and is filled by the lookup below.
		ApplicationInfo appInfo = null;
		try {
			// GET_META_DATA makes the PackageManager fill ApplicationInfo.metaData, which the
			// QQ_API and WX_API reads at the end depend on.
			appInfo = context.getPackageManager().getApplicationInfo(
					packageName, PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			// A NameNotFoundException is printed and then execution continues to the next steps.
			e.printStackTrace();
		}

		// The swap happens after the meta-data lookup, so the lookup uses the installed package
		// name while the file root and download URL use the replacement.
		if (packageName.equals("com.meltenex.warmhome")) {// 默认包名替换为正式包名
			packageName = "com.51eaj.owner";
		} 
		// The name must contain at least one dot, or index 1 of the split result does not exist;
		// for "x.y.z" the result is "yowner".
		baseFileName = packageName.split("\\.")[1] + "owner";//设置文件根目录名称
		// Needs setIp to have run first, because WH_DOWNLOADURL is built there. The contains check
		// stops a second setMeta call from appending the package name twice, so "…appCode="
		// becomes "…appCode=" + packageName only once.
		if(!WH_DOWNLOADURL.contains(packageName)) {
			WH_DOWNLOADURL = WH_DOWNLOADURL+packageName;
		}
		// getInt returns an int, and concatenating it with "" turns it into decimal text; a
		// missing key yields "0".
		QQAPI = appInfo.metaData.getInt("QQ_API") + "";// 设置QQ分享
		// Read as a string, so a value stored in the manifest as a number would not be returned
		// here.
		WXAPI = appInfo.metaData.getString("WX_API");// 设置微信分享
	}
}
