/*
 * Read-only carrier of the one parameter string returned by the Alipay bill order.
 */
package com.meltenex.warmhome.model;

/**
 * 物业缴费 支付宝下单
 */
public class BillALiPayModel {

	/** 支付宝支付参数 */
	private String params;

	public String getParams() {
		return params;
	}
}
