/*
 * Holds one group-buy activity's details inside BaseModel. The nested type carries name, picture,
 * time window, progress counts and the linked SKU.
 */
package com.meltenex.warmhome.model;

import com.meltenex.warmhome.model.base.BaseModel;

import java.io.Serializable;

/**
 * 拼团详情 Model
 */
public class GroupInfoModel extends BaseModel  implements Serializable{
	private static final long serialVersionUID = 1L;

	public GroupDetailModel activity;

	/**
	 * A non-static inner class, so each instance keeps a reference to an enclosing GroupInfoModel,
	 * and serializing one also serializes that outer object.
	 */
	public class GroupDetailModel implements Serializable {
		private static final long serialVersionUID = 1L;

		// 商品活动ID
		public String id;
		public String name;
		public String pic;
		public String intro;
		public int status; // 0:未开始 1：进行中 2：活动结束
		public String startTime;
		public String endTime;
		public long leftTime;
		public int buyPerson; // 已拼团人数
		public int minPerson; // 最小拼团人数

		public ProductModel.Sku sku;
	}
}
