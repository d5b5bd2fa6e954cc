/*
 * Nearby-merchants response: the inherited code and msg, a total count, a list of shops for
 * listings and a single shop for detail. The list and the single shop both use the nested Shop
 * type.
 */
package com.meltenex.warmhome.model;

import com.meltenex.warmhome.model.base.BaseModel;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 周边商家
 */
public class MerchantsAroundModel extends BaseModel {

	/** 商家总数 */
	private String total;
	private ArrayList<Shop> shops;
	/** 商家详情 */
	private Shop shop;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getTotal() {
		return total;
	}

	public ArrayList<Shop> getShops() {
		return shops;
	}

	public Shop getShop() {
		return shop;
	}

	/**
	 * All values here, including amounts and times, are strings. It is Serializable, which
	 * OrderListModel.Order and ProductModel.Sku need because they hold a Shop and are serialized
	 * themselves.
	 */
	public static class Shop implements Serializable {
		private static final long serialVersionUID = 1L;

		public String id;
		public String name;
		public String logo;
		public String opened;
		public String address;
		public String consumerTel;
		public String consumerNotice;
		public String shopDesc;
		public String deliveryAmount;
		public String deliveryFee;
		public String deliveryPeriod;
		public String deliveryPeriodUnit;
		public String freeDeliveryAmount;
		public String openTime;
		public String closeTime;
	}
}
