/*
 * Read-only recharge order result: the order id, the order number and a result message.
 */
package com.meltenex.warmhome.model;

/**
 * 月卡充值下单结果
 */
public class RechargePayModel {

	private String orderId;
	private String orderNo;
	private String resMsg;

	public String getOrderId() {
		return orderId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getResMsg() {
		return resMsg;
	}
}
