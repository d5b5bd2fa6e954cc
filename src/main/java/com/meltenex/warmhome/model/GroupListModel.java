/*
 * One page of group-buy activities, with the total count and number of pages.
 */
package com.meltenex.warmhome.model;

import com.meltenex.warmhome.model.base.BaseModel;

import java.util.List;

/**
 * 拼团列表 Model
 */
public class GroupListModel extends BaseModel {

	public List<HomeListHotGroupModel> activities;
	/**
	 * Both counts default to 0 when never set.
	 */
	public int total;
	public int pageCount;
}
