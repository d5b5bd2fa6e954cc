/*
 * Describes a hot group-buy activity for the home list, with timing, progress counts and its SKU.
 */
package com.meltenex.warmhome.model;

/**
 * 首页 hot拼团商品 Model
 */
public class HomeListHotGroupModel {

	// 商品活动ID
	public String id;
	public String name;
	public String pic;
	public String intro;

	public static final int UNSTART = 0;
	public static final int STARTING = 1;
	public static final int END = 2;
	/**
	 * Takes the values of UNSTART, STARTING and END (0, 1, 2). An unset int is also 0, so an unset
	 * instance reads as not started.
	 */
	public int status; // 0:未开始 1：进行中 2：活动结束
	public String startTime;
	public String endTime;
	public long leftTime;
	public int buyPerson; // 已拼团人数
	public int minPerson; // 最小拼团人数

	public ProductModel.Sku sku;

}
