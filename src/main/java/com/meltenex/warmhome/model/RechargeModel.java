/*
 * Monthly-card recharge options: a read-only list of choices, each with months, an amount and a
 * string selection flag.
 */
package com.meltenex.warmhome.model;

import java.util.ArrayList;

/**
 * 月卡充值选项
 */
public class RechargeModel {

	/** 可选充值月数 */
	private ArrayList<RechargeList> mapList;

	public ArrayList<RechargeList> getMapList() {
		return mapList;
	}

	public static class RechargeList {
		public String month;
		public String amount; // 金额(元)
		public String isSelected; // "1"选中
	}
}
