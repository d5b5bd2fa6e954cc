/*
 * One page of the user's group-buy orders with total and page count.
 */
package com.meltenex.warmhome.model;

import com.meltenex.warmhome.model.base.BaseModel;

import java.util.List;

/**
 * 用户拼团列表 Model
 */
public class GroupMyListModel extends BaseModel {

	public int total;
	public int pageCount;
	public List<GroupOrderModel> orders;
}
