/*
 * Wraps a list of top-up records, each with status, method, amount, date and room information, all
 * stored as strings.
 */
package com.meltenex.warmhome.model;

import java.io.Serializable;
import java.util.ArrayList;

public class RechargeRecordModel  implements Serializable{

	private ArrayList<RechargeRecordList> recordList;

	public ArrayList<RechargeRecordList> getRecordList() {
		return recordList;
	}

	public void setRecordList(ArrayList<RechargeRecordList> recordList) {
		this.recordList = recordList;
	}

	/**
	 * Same four fields as BillPayRecordModel.PayRecordList plus propertyName, but a separate type,
	 * so a list of one cannot be assigned to a field of the other.
	 */
	public static class RechargeRecordList  implements Serializable{
		/** 状态 */
		public String remark;

		/** 缴费方式 */
		public String payMethodName;

		/** 缴费金额(元) */
		public String paidAmount;

		/** 缴费日期 */
		public String paidDate;

		/** 房间信息 */
		public String propertyName;
	}
}
