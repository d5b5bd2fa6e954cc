/*
 * Community-purchase order response: the inherited code and msg, a total, an order list and a
 * single order detail. It is built from the nested Order and Comment records.
 */
package com.meltenex.warmhome.model;

import com.meltenex.warmhome.model.base.BaseModel;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 社区购 订单
 */
public class OrderListModel extends BaseModel {

	/** 订单总数 */
	private String total;
	private ArrayList<Order> orders;
	/** 订单详情 */
	private Order order;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getTotal() {
		return total;
	}

	public ArrayList<Order> getOrders() {
		return orders;
	}

	public Order getOrder() {
		return order;
	}

	/**
	 * Serializable record. Every object it holds is Serializable too (the Shop, the Sku list and
	 * the Comment), which Java serialization requires before the whole order can be written.
	 */
	public static class Order implements Serializable {
		private static final long serialVersionUID = 1L;

		public String id;
		public String type;
		public String status;
		public String refundStatus;
		public String commented;
		public String statusTip;
		public String bn;
		public String createTime;
		public String payTime;
		public String payMode;
		public String deliveryTime;
		public String completeTime;
		public String remark;
		public String receiver;
		public String receiveTel;
		public String receiveAddr;
		public String deliveryFee;
		public String couponAmount;
		public String skuCount;
		public String payAmount;
		public String consumerTel;
		public String groupActivityId;
		public MerchantsAroundModel.Shop shop;
		public ArrayList<ProductModel.Sku> skus;
		public Comment comment;
		/**
		 * These three ints sit in the same object as the order's own data, so they are serialized
		 * along with it.
		 */
		public int button1click; // 列表按钮的动作，由 adapter 设置
		public int button2click;
		public int button3click;
	}

	/**
	 * All fields are strings, including the score, and imgs is a single string, not a list.
	 */
	public static class Comment implements Serializable {
		private static final long serialVersionUID = 1L;

		public String score;
		public String problems;
		public String content;
		public String imgs;
		public String reply;
	}
}
