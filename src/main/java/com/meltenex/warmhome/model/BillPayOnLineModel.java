/*
 * Carries the result of an online bill query: the total amount due and a list of unpaid months.
 * Each month's entry holds its own amounts and the receivable ids it covers.
 */
package com.meltenex.warmhome.model;

import java.io.Serializable;
import java.util.ArrayList;

public class BillPayOnLineModel  implements Serializable{

	/** 应付总金额(元) */
	private String payAmount;

	/** 未缴费月份清单 */
	private ArrayList<NoPaymentBillList> dataList;

	public String getPayAmount() {
		return payAmount;
	}

	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}

	public ArrayList<NoPaymentBillList> getDataList() {
		return dataList;
	}

	public void setDataList(ArrayList<NoPaymentBillList> dataList) {
		this.dataList = dataList;
	}

	/**
	 * Amounts stay as the strings received; nothing here parses or sums them, so the outer
	 * payAmount is never checked against the entries.
	 */
	public static class NoPaymentBillList  implements Serializable{
		/** 月若是汇总的，则显示起始~结束月 */
		public String chargeMonth;

		/** 应付金额(元) */
		public String payAmount;

		/** 所属月账单总额(元) */
		public String totalAmount;

		/** 收费项目对应的应收账单标识 */
		public String receivableIds;
	}
}
