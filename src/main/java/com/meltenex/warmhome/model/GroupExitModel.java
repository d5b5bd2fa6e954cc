/*
 * Reports the group-buy status and refund status after leaving a group, on top of BaseModel.
 */
package com.meltenex.warmhome.model;

import com.meltenex.warmhome.model.base.BaseModel;

/**
 * 退出拼团 Model
 */
public class GroupExitModel extends BaseModel {
	public String status; // 拼团状态
	public String refundStatus; // 退款状态
}
