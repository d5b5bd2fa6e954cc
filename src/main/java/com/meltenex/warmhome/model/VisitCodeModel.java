/*
 * Serializable holder for visitor pass codes, read through getDataList. Each DataList entry
 * exposes its code, door name and validity period as public string fields with no accessors.
 */
package com.meltenex.warmhome.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 访客通行授权码
 */
public class VisitCodeModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 授权码列表 */
	private ArrayList<DataList> dataList;

	public ArrayList<DataList> getDataList() {
		return dataList;
	}

	/**
	 * Must be Serializable as well, since the outer model serializes the list together with its
	 * entries.
	 */
	public static class DataList implements Serializable {
		private static final long serialVersionUID = 1L;

		public String visitCode; // 授权码
		public String deviceName; // 门禁名称
		public String effectDate; // 有效期
	}
}
