/*
 * Read-only summary of a property account: the prepaid balance, the arrears totals and the unpaid
 * bills, each unpaid bill a small record with public fields.
 */
package com.meltenex.warmhome.model;

import java.util.ArrayList;

/**
 * 物业账单
 */
public class BillModel {

	/** 预存余额 */
	private String balance;
	/** 欠费合计 */
	private String totalAmount;
	private String beforeAmountDesc;
	/** 往期欠费 */
	private String beforeAmount;
	/** 未缴账单 */
	private ArrayList<NoPaymentList> dataList;

	public String getBalance() {
		return balance;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public String getBeforeAmountDesc() {
		return beforeAmountDesc;
	}

	public String getBeforeAmount() {
		return beforeAmount;
	}

	public ArrayList<NoPaymentList> getDataList() {
		return dataList;
	}

	/**
	 * Plain record with public fields and no accessors; the period and the amounts are all kept as
	 * strings.
	 */
	public static class NoPaymentList {
		public String chargeMonth; // 账期
		public String status;
		public String totalAmount;
		public String payAmount;
	}
}
