/*
 * Describes one group-buy order: its state, the activity it belongs to, an id, a phone number and
 * a refund state. The state and refund fields hold strings matching the constants declared here.
 */
package com.meltenex.warmhome.model;

/**
 * 拼团订单 Model
 */
public class GroupOrderModel {

	/**
	 * Holds one of the STATUS_ string codes "1" to "4", so compare with equals, not ==.
	 */
	public String status; // 拼团状态
	public static final String STATUS_GROUPING = "1";
	public static final String STATUS_GROUPED = "2";
	public static final String STATUS_UNGROUPED = "3";
	public static final String STATUS_EXITED = "4";

	public HomeListHotGroupModel activity;

	public String id;
	public String consumerTel;

	// 退款
	public static final String REFUNDSTATUS_NOREFUND = "0";
	public static final String REFUNDSTATUS_UNREFUND = "1";
	public static final String REFUNDSTATUS_REFUNDED = "2";
	/**
	 * Starts as the empty string rather than null, so equals called on it cannot throw, but ""
	 * matches none of the three REFUNDSTATUS codes.
	 */
	public String refundStatus = ""; // 退款状态
}
