/*
 * Pairs a home-list row type with that row's items; the list is untyped, so readers must cast its
 * elements according to the type.
 */
package com.meltenex.warmhome.model;

import java.util.List;

/**
 * 首页不同类型的列表行
 */
public class DifferenceListModel {

	/** 首页列表行类型 */
	private int type;
	/** 该行的数据 */
	private List<?> list;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<?> getList() {
		return list;
	}

	public void setList(List<?> list) {
		this.list = list;
	}
}
