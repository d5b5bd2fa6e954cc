/*
 * Keeps one process-wide shopping-cart cache in static fields, with a separate entry for each
 * combination of community id, login name and selected shop id. Callers must set shop and fill
 * WarmhomeContants.userInfo before calling putData, getData or removeData. If any part of the key
 * is missing, those methods only log a warning and leave the map untouched. initTip loads the
 * three tip strings from resources once per process.
 */
package com.meltenex.warmhome.view.shequgou;

import android.content.Context;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.MerchantsAroundModel;

import java.util.HashMap;

public class ShoppingCartContants {
	public static String TAG = ShoppingCartContants.class.getSimpleName();
	
	/**
	 * Entries are keyed as communityId + "_" + loginName + "_" + shop.id, so community "12", login
	 * "user1" and shop "7" give "12_user1_7". The same key is rebuilt identically in all three
	 * data methods.
	 */
	public static HashMap<String, Object> shoppingCartData = new HashMap<String, Object>();
	public static String TIP_OUTSTOCK4ADD = "";
	public static String TIP_OUTSTOCK4SUBMIT = "";
	public static String TIP_PRODUCTOVER = "";
	/**
	 * Must be non-null before any data method runs, because shop.id is read without a null check.
	 */
	public static MerchantsAroundModel.Shop shop;
	public static void initTip(Context context){
		// Only the first tip is checked, so once it holds text all three strings are left as they
		// are on later calls.
		if(WarmhomeUtils.isEmpty(TIP_OUTSTOCK4ADD)){
			TIP_OUTSTOCK4ADD = WarmhomeUtils.getResourcesString(context, R.string.string_shopping_stockLess);
			TIP_OUTSTOCK4SUBMIT = WarmhomeUtils.getResourcesString(context, R.string.string_shopping_productLess);
			TIP_PRODUCTOVER = WarmhomeUtils.getResourcesString(context, R.string.string_shopping_productCellOver);
		}
	}
	
	
	/**
	 * 购物车数据，添加
	 * @param object
	 */
	public static void putData(Object object){
		if(WarmhomeContants.userInfo == null){
			LogUtil.w(TAG, "购物车数据缓存");
			
		}else if(WarmhomeUtils.isEmpty(WarmhomeContants.userInfo.getCommunityId())){
			LogUtil.w(TAG, "购物车数据缓存");
			
		}else if(WarmhomeUtils.isEmpty(WarmhomeContants.userInfo.getLoginName())){
			LogUtil.w(TAG, "购物车数据缓存");
			
		}else if(WarmhomeUtils.isEmpty(shop.id)){
			LogUtil.w(TAG, "购物车数据缓存");
			
		}else if(object != null){
			shoppingCartData.put(WarmhomeContants.userInfo.getCommunityId() + "_" +WarmhomeContants.userInfo.getLoginName() + "_" +shop.id,object);
		}else {
			LogUtil.w(TAG, "购物车数据缓存");
		}
	}
	
	
	/**
	 * 购物车数据，获取
	 * @return
	 */
	public static Object getData(){
		// Stays null when a key part is missing or when nothing has been stored for the key.
		Object object = null;
		
		if(WarmhomeContants.userInfo == null){
			LogUtil.w(TAG, "购物车数据获取");
			
		}else if(WarmhomeUtils.isEmpty(WarmhomeContants.userInfo.getCommunityId())){
			LogUtil.w(TAG, "购物车数据获取");
			
		}else if(WarmhomeUtils.isEmpty(WarmhomeContants.userInfo.getLoginName())){
			LogUtil.w(TAG, "购物车数据获取");
			
		}else if(WarmhomeUtils.isEmpty(shop.id)){
			LogUtil.w(TAG, "购物车数据获取");
			
		}else {
			object = shoppingCartData.get(WarmhomeContants.userInfo.getCommunityId() + "_" +WarmhomeContants.userInfo.getLoginName() + "_" +shop.id);
		}
		
		return object;
	}
	
	
	/**
	 * 购物车数据，移除
	 */
	public static void removeData(){
			
		if(WarmhomeContants.userInfo == null){
			LogUtil.w(TAG, "购物车数据移除");
			
		}else if(WarmhomeUtils.isEmpty(WarmhomeContants.userInfo.getCommunityId())){
			LogUtil.w(TAG, "购物车数据移除");
			
		}else if(WarmhomeUtils.isEmpty(WarmhomeContants.userInfo.getLoginName())){
			LogUtil.w(TAG, "购物车数据移除");
			
		}else if(WarmhomeUtils.isEmpty(shop.id)){
			LogUtil.w(TAG, "购物车数据移除");
			
		}else {
			shoppingCartData.remove(WarmhomeContants.userInfo.getCommunityId() + "_" +WarmhomeContants.userInfo.getLoginName() + "_" +shop.id);
		}
		
	}
	
}
