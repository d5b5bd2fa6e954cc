/*
 * Merchant coupon response: the inherited code and msg plus a list of coupons, each one a view
 * item.
 */
package com.meltenex.warmhome.model;

import com.meltenex.warmhome.model.base.BaseModel;
import com.meltenex.warmhome.model.base.ViewBaseModel;
import java.util.ArrayList;

/**
 * 商家优惠券
 */
public class MerchantCouponsModel extends BaseModel {

	private ArrayList<Coupon> coupons;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public ArrayList<Coupon> getCoupons() {
		return coupons;
	}

	/** 列表中 type=0 为优惠券 */
	public static class Coupon extends ViewBaseModel {
		public String id;
		public String faceAmount; // 面额
		public String consumeAmount; // 满多少可用
		public String consumeCode; // 兑换码
		public String expireTime;
		public String selected; // "1"选中

		/**
		 * Calls setType so that every newly constructed coupon already carries its type before it
		 * is put in a list.
		 */
		public Coupon() {
			setType();
		}

		/**
		 * Fixes the type at 0, which keeps coupons apart from ProductModel.Sku items, which set 1.
		 */
		@Override
		public void setType() {
			type = 0;
		}
	}
}
