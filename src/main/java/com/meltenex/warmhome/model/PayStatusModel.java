/*
 * Reports which payment features are switched on for the current scope: access fee, property fee
 * and three payment channels. All five flags are strings with plain getters and setters.
 */
package com.meltenex.warmhome.model;

import java.io.Serializable;

/**
 * 查询缴费开通状态
 */
public class PayStatusModel  implements Serializable{

	// openFee 云门禁费开通状态
	// openPay 物业缴费开通状态
	// isAli 支付宝是否开通
	// isWft 威富通开通状态
	// isWx 微信开通状态

	private String openFee;
	private String openPay;
	private String isAli;
	private String isWft;
	private String isWx;

	/**
	 * Returns null until set; the class defines no on or off value, so callers decide how to read
	 * the text.
	 */
	public String getOpenFee() {
		return openFee;
	}

	public void setOpenFee(String openFee) {
		this.openFee = openFee;
	}

	public String getOpenPay() {
		return openPay;
	}

	public void setOpenPay(String openPay) {
		this.openPay = openPay;
	}

	public String getIsAli() {
		return isAli;
	}

	public void setIsAli(String isAli) {
		this.isAli = isAli;
	}

	public String getIsWft() {
		return isWft;
	}

	public void setIsWft(String isWft) {
		this.isWft = isWft;
	}

	public String getIsWx() {
		return isWx;
	}

	public void setIsWx(String isWx) {
		this.isWx = isWx;
	}

}
