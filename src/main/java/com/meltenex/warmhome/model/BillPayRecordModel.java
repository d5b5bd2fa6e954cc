/*
 * Wraps a list of past bill payments, each with status text, payment method, amount and date, all
 * kept as strings.
 */
package com.meltenex.warmhome.model;

import java.io.Serializable;
import java.util.ArrayList;

public class BillPayRecordModel  implements Serializable{

	/**
	 * Null until setRecordList is called; the getter hands back this same list object.
	 */
	private ArrayList<PayRecordList> recordList;

	public ArrayList<PayRecordList> getRecordList() {
		return recordList;
	}

	public void setRecordList(ArrayList<PayRecordList> recordList) {
		this.recordList = recordList;
	}

	public static class PayRecordList  implements Serializable{
		/** 状态 */
		public String remark;

		/** 缴费方式 */
		public String payMethodName;

		/** 缴费金额(元) */
		public String paidAmount;

		/** 缴费日期 */
		public String paidDate;
	}
}
