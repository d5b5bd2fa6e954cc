/*
 * Community-purchase product response: the inherited code and msg, a total, a product list and a
 * single product detail, plus separate name and status fields.
 */
package com.meltenex.warmhome.model;

import com.meltenex.warmhome.model.base.BaseModel;
import com.meltenex.warmhome.model.base.ViewBaseModel;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 社区购 商品
 */
public class ProductModel extends BaseModel {

	/** 商品总数 */
	private String total;
	private ArrayList<Sku> skus;
	/** 商品详情 */
	private Sku sku;
	/** 特价活动的名称和状态 */
	private String name;
	private String status;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getTotal() {
		return total;
	}

	public ArrayList<Sku> getSkus() {
		return skus;
	}

	public Sku getSku() {
		return sku;
	}

	public String getName() {
		return name;
	}

	public String getStatus() {
		return status;
	}

	/** 列表中 type=1 为商品 */
	public static class Sku extends ViewBaseModel implements Serializable {
		private static final long serialVersionUID = 1L;

		public String id;
		public String name;
		public String pic;
		public String imgs; // 详情图片，逗号分隔
		public String spec; // 规格
		public String intro;
		/**
		 * Count, stock and the order limit are strings, so any quantity check must parse them
		 * first.
		 */
		public String count; // 购买数量
		public String stock; // 库存
		public String stockStatus;
		public String shelved;
		public String salePrice;
		public String origPrice;
		public String orderLimit; // 限购数量
		public String activityStatus;
		public String select;
		public String refundStatus;
		public MerchantsAroundModel.Shop shop;

		public Sku() {
			setType();
		}

		@Override
		public void setType() {
			// Fixed at 1 and applied from the constructor, so each new Sku carries it.
			type = 1;
		}
	}
}
