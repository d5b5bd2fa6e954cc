/*
 * Pay-mode response: the inherited code and msg plus the available modes as one string that
 * callers split.
 */
package com.meltenex.warmhome.model;

import com.meltenex.warmhome.model.base.BaseModel;

/**
 * 订单支付方式
 */
public class OrderPayStatusModel extends BaseModel {

	/** 可用支付方式，逗号分隔 */
	private String payModes;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getPayModes() {
		return payModes;
	}
}
