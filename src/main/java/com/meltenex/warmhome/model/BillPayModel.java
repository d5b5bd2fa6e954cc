/*
 * Read-only result of placing a property-bill payment order: a status, the order id and a status
 * message.
 */
package com.meltenex.warmhome.model;

/**
 * 物业缴费下单
 */
public class BillPayModel {

	private String status;
	private String orderId;
	private String statusMsg;

	public String getStatus() {
		return status;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getStatusMsg() {
		return statusMsg;
	}
}
