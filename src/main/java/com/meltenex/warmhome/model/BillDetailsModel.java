/*
 * Read-only bill detail: totals as strings plus this period's charge items, each item a record
 * with public fields.
 */
package com.meltenex.warmhome.model;

import java.util.ArrayList;

/**
 * 物业账单详情
 */
public class BillDetailsModel {

	/**
	 * Amounts are strings, so any arithmetic on them needs parsing by the caller first.
	 */
	private String totalAmount;
	private String payAmount;
	/** 本期收费项 */
	private ArrayList<ThisPeriodChargeList> dataList;

	public String getTotalAmount() {
		return totalAmount;
	}

	public String getPayAmount() {
		return payAmount;
	}

	public ArrayList<ThisPeriodChargeList> getDataList() {
		return dataList;
	}

	public static class ThisPeriodChargeList {
		public String feeType;
		public String chargeItemName;
		public String status;
		public String receivableAmount;
		public String receivablePenalty; // 滞纳金
		public String totalAmount;
		public String recordMsg;
	}
}
