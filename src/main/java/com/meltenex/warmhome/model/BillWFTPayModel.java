/*
 * Carries four string values for a payment request: a token id, an order number, a key and an app
 * id. Each has a plain getter and setter with no validation.
 */
package com.meltenex.warmhome.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape, and adding or
 * removing fields changes it.
 */
public class BillWFTPayModel  implements Serializable{
	private String wftPayTokenId;
	private String orderNo;
	private String wxKey;
	private String appid;

	public String getWftPayTokenId() {
		return wftPayTokenId;
	}

	public void setWftPayTokenId(String wftPayTokenId) {
		this.wftPayTokenId = wftPayTokenId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getWxKey() {
		return wxKey;
	}

	public void setWxKey(String wxKey) {
		this.wxKey = wxKey;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}



}
