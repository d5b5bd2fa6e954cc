/*
 * One page of results: the page index, the total match count and the items of type T, all
 * read-only to callers.
 */
package com.meltenex.warmhome.model;

import java.util.ArrayList;

/**
 * 分页列表（Gson）
 */
public class ListModel<T> {

	private int pageIndex;
	private int matchTotal;
	private ArrayList<T> listModel;

	public int getPageIndex() {
		return pageIndex;
	}

	public int getMatchTotal() {
		return matchTotal;
	}

	public ArrayList<T> getListModel() {
		return listModel;
	}
}
