/*
 * Sends app usage events to the UMeng MobclickAgent and builds a device-info JSON string. Callers
 * pass one of the integer constants 1 to 43. statisticsEventCount1 maps the constant to an event
 * id string equal to its name, plus a localized label read from string resources.
 * statisticsEventCount2 sends a caller-supplied attribute map instead, for two of those events.
 * getDeviceInfo does not depend on the event methods and returns the MAC address and a device
 * identifier as JSON.
 */
package com.meltenex.warmhome.common.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.meltenex.warmhome.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

public class UMengAnalyticsUtils {
	/*
	 * 底部table，table选中的事件ID： table_me：我的 table_home：首页 table_shop：商店
	 */
	public static final int table_me = 1;
	/**
	 * The values are only switch keys, so each must stay unique; a repeated number would repeat a
	 * case label and fail to compile.
	 */
	public static final int table_home = 2;
	public static final int table_shop = 3;

	/* 注册/登录模块 */
	public static final int login = 4;
	/**
	 * Numbers continue without gaps from the tab constants. A new constant needs its own case
	 * below, or the default branch silently ignores it.
	 */
	public static final int sign_up = 5;
	public static final int visitor = 6;
	public static final int forgot_password = 7;
	public static final int get_code = 8;
	public static final int confirm = 9;

	/* 首页 */
	public static final int banner_click = 10;
	public static final int service_center = 11;
	public static final int module_click = 12;
	public static final int central_ads = 13;
	public static final int shop_sort = 14;
	public static final int hot_shop = 15;
	public static final int hot_groupBuys = 16;
	public static final int more_groupBuys = 17;
	public static final int hot_goods = 18;

	/* 商店 */
	public static final int search_goods = 19;

	/* 我的店 */
	public static final int service_call = 20;
	public static final int shop_bulletin = 21;

	/* 购物车 */
	public static final int shopping_cart = 22;
	public static final int add_goods = 23;
	public static final int clear_click = 24;
	public static final int selected_click = 25;
	public static final int confirm_order = 26;

	/* 我的 */
	public static final int me_setting = 27;
	public static final int me_authentication = 28;
	public static final int me_myOrder = 29;
	public static final int me_houseAccount = 30;
	public static final int me_communitySwitch = 31;
	public static final int me_myIntegral = 32;
	public static final int me_lucky = 33;
	public static final int me_groupBuys = 34;
	public static final int me_information = 35;
	public static final int me_invite = 36;
	public static final int me_feedback = 37;

	/* 订单 */
	public static final int platfrom_call = 38;
	public static final int property = 39;
	public static final int pay_order = 40;
	public static final int pay_success = 41;
	public static final int join_groupBuys = 42;
	public static final int confirm_joinGroupBuys = 43;

	/**
	 * Each case passes a fixed event id string and the label text from getText, so the label
	 * follows the device language. An ID with no case, such as 0 or 44, falls to default and
	 * nothing is sent.
	 */
	public static void statisticsEventCount1(Context context, int eventID) {
		switch (eventID) {

			case table_me:
				// Example: table_me (1) sends event id table_me with the text of string_umeng_me
				// as its label.
				MobclickAgent.onEvent(context, "table_me",
						getText(context, R.string.string_umeng_me));
				break;
			case table_home:
				MobclickAgent.onEvent(context, "table_home",
						getText(context, R.string.string_umeng_homePage));
				break;
			case table_shop:
				MobclickAgent.onEvent(context, "table_shop",
						getText(context, R.string.string_umeng_shop));
				break;
			case login:
				MobclickAgent.onEvent(context, "login",
						getText(context, R.string.string_umeng_login));
				break;
			case sign_up:
				MobclickAgent.onEvent(context, "sign_up",
						getText(context, R.string.string_umeng_register));
				break;
			case visitor:
				MobclickAgent.onEvent(context, "visitor",
						getText(context, R.string.string_umeng_visitor));
				break;
			case forgot_password:
				MobclickAgent.onEvent(context, "forgot_password",
						getText(context, R.string.string_umeng_forgotPassword));
				break;
			case get_code:
				MobclickAgent.onEvent(context, "get_code",
						getText(context, R.string.string_umeng_getCheckCode));
				break;
			case confirm:
				MobclickAgent.onEvent(context, "confirm",
						getText(context, R.string.string_umeng_sureRegister));
				break;
			case banner_click:
				MobclickAgent.onEvent(context, "banner_click",
						getText(context, R.string.string_umeng_banner));
				break;
			case service_center:
				MobclickAgent.onEvent(context, "service_center",
						getText(context, R.string.string_umeng_serviceCenter));
				break;
			// module_click and shop_sort also have attribute variants in statisticsEventCount2;
			// this one only sends the label.
			case module_click:
				MobclickAgent.onEvent(context, "module_click",
						getText(context, R.string.string_umeng_module));
				break;
			case central_ads:
				MobclickAgent.onEvent(context, "central_ads",
						getText(context, R.string.string_umeng_centralAds));
				break;
			case shop_sort:
				MobclickAgent.onEvent(context, "shop_sort",
						getText(context, R.string.string_umeng_shopType));
				break;
			case hot_shop:
				MobclickAgent.onEvent(context, "hot_shop",
						getText(context, R.string.string_umeng_hotShop));
				break;
			case hot_groupBuys:
				MobclickAgent.onEvent(context, "hot_groupBuys",
						getText(context, R.string.string_umeng_hotGroupBuys));
				break;
			case more_groupBuys:
				MobclickAgent.onEvent(context, "more_groupBuys",
						getText(context, R.string.string_umeng_moreGroupBuys));
				break;
			case hot_goods:
				MobclickAgent.onEvent(context, "hot_goods",
						getText(context, R.string.string_umeng_hotGoods));
				break;

			case search_goods:
				MobclickAgent.onEvent(context, "search_goods",
						getText(context, R.string.string_umeng_searchGoods));
				break;
			case service_call:
				MobclickAgent.onEvent(context, "service_call",
						getText(context, R.string.string_umeng_serviceCall));

				break;
			case shop_bulletin:
				MobclickAgent.onEvent(context, "shop_bulletin",
						getText(context, R.string.string_umeng_shopBulletin));

				break;
			case shopping_cart:
				MobclickAgent.onEvent(context, "shopping_cart",
						getText(context, R.string.string_umeng_shoppingCart));

				break;
			case add_goods:
				MobclickAgent.onEvent(context, "add_goods",
						getText(context, R.string.string_umeng_addShoppingCart));

				break;
			case clear_click:
				MobclickAgent.onEvent(context, "clear_click",
						getText(context, R.string.string_umeng_clearShoppingCart));

				break;
			case selected_click:
				MobclickAgent.onEvent(context, "selected_click",
						getText(context, R.string.string_umeng_selected));

				break;
			case confirm_order:
				MobclickAgent.onEvent(context, "confirm_order",
						getText(context, R.string.string_umeng_confirmOrder));

				break;
			case me_setting:
				MobclickAgent.onEvent(context, "me_setting",
						getText(context, R.string.string_umeng_setting));

				break;
			case me_authentication:
				MobclickAgent.onEvent(context, "me_authentication",
						getText(context, R.string.string_umeng_userAttestation));

				break;
			case me_myOrder:
				MobclickAgent.onEvent(context, "me_myOrder",
						getText(context, R.string.string_umeng_myOrder));

				break;
			case me_houseAccount:
				MobclickAgent.onEvent(context, "me_houseAccount",
						getText(context, R.string.string_umeng_houseAccount));

				break;
			case me_communitySwitch:
				MobclickAgent.onEvent(context, "me_communitySwitch",
						getText(context, R.string.string_umeng_switchVillage));

				break;
			case me_myIntegral:
				MobclickAgent.onEvent(context, "me_myIntegral",
						getText(context, R.string.string_umeng_myIntegral));

				break;
			// me_lucky takes its label from the string_umeng_myCoupons resource.
			case me_lucky:
				MobclickAgent.onEvent(context, "me_lucky",
						getText(context, R.string.string_umeng_myCoupons));

				break;
			case me_groupBuys:
				MobclickAgent.onEvent(context, "me_groupBuys",
						getText(context, R.string.string_umeng_myGroupBuys));

				break;
			case me_information:
				MobclickAgent.onEvent(context, "me_information",
						getText(context, R.string.string_umeng_informationCenter));

				break;
			case me_invite:
				MobclickAgent.onEvent(context, "me_invite",
						getText(context, R.string.string_umeng_inviteFriend));

				break;
			case me_feedback:
				MobclickAgent.onEvent(context, "me_feedback",
						getText(context, R.string.string_umeng_feedback));

				break;
			// The id string is sent exactly as written, so renaming the constant alone does not
			// change the reported id.
			case platfrom_call:
				MobclickAgent.onEvent(context, "platfrom_call",
						getText(context, R.string.string_umeng_platfromCall));

				break;
			case property:
				MobclickAgent.onEvent(context, "property",
						getText(context, R.string.string_umeng_property));

				break;
			case pay_order:
				MobclickAgent.onEvent(context, "pay_order",
						getText(context, R.string.string_umeng_payOrder));

				break;
			case pay_success:
				MobclickAgent.onEvent(context, "pay_success",
						getText(context, R.string.string_umeng_paySuccess));

				break;
			case join_groupBuys:
				MobclickAgent.onEvent(context, "join_groupBuys",
						getText(context, R.string.string_umeng_joinGroupBuys));

				break;
			case confirm_joinGroupBuys:
				MobclickAgent.onEvent(context, "confirm_joinGroupBuys",
						getText(context, R.string.string_umeng_confirmJoinGroupBuys));

				break;
			// Unknown IDs are ignored without logging.
			default:
				break;
		}
	}

	/**
	 * Sends an event with caller attributes instead of a label. Only shop_sort and module_click
	 * are handled; any other ID sends nothing, even one that statisticsEventCount1 accepts.
	 */
	public static void statisticsEventCount2(Context context, int eventID,
											 HashMap<String, String> paramsMap) {
		switch (eventID) {
			case shop_sort:
				// paramsMap is passed straight through, and its keys become the event's attribute
				// names.
				MobclickAgent.onEvent(context, "shop_sort", paramsMap);
				break;
			case module_click:
				MobclickAgent.onEvent(context, "module_click", paramsMap);
				break;
			default:
				break;
		}
	}

	/**
	 * 获取设备信息（mac、device_id）的JSON字符串
	 */
	public static String getDeviceInfo(Context context) {
		// Stays null when any exception occurs, so callers get null rather than a partial JSON
		// string.
		String result = null;
		try {
			JSONObject json = new JSONObject();
			// getDeviceId needs phone-state permission. A SecurityException or a null service ends
			// up in the catch below.
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			// A null MAC leaves the mac key out, because JSONObject.put with a null value removes
			// the key.
			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);
			// A null device id is normalized to the empty string first.
			if (WarmhomeUtils.isEmpty(device_id)) {
				device_id = "";
			}
			// Example: getDeviceId returns null, becomes "", and is then replaced by the
			// Settings.Secure ANDROID_ID value.
			if (WarmhomeUtils.isEmpty(device_id)) {
				device_id = Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			}
			json.put("device_id", device_id);
			result = json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Thin wrapper around WarmhomeUtils.getResourcesString, used for every event label.
	 */
	private static String getText(Context context, int rid) {
		String result = WarmhomeUtils.getResourcesString(context, rid);
		return result;
	}

}
