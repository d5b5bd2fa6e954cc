/*
 * Coupon-exchange response: exposes the code and msg inherited from BaseModel, plus the total
 * amount as a string.
 */
package com.meltenex.warmhome.model;

import com.meltenex.warmhome.model.base.BaseModel;

/**
 * 兑换优惠券
 */
public class CouponsExchangeModel extends BaseModel {

	private String totalAmount;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getTotalAmount() {
		return totalAmount;
	}
}
