package com.meltenex.warmhome.model;

/**
 * 标记位，是否有更新项
 */
public class SignAnything {

	/**
	 * all is set on its own and is not computed from the other counters in this class.
	 */
	public int all = 0;// 总数量
	public int myOrder = 0;// 我的订单
	public int myCoupon = 0;// 我的优惠券
	public int myFav = 0;// 我的收藏
	public int completemyinfo = 0;// 完善个人资料
	public int myAccounts = 0;
	public int systemSet = 0;
	public int chooseArea = 0;
	public int invite = 0;
	public int myGBuy = 0;// 我的拼团
	public int messageCenter = 0;// 消息中心
}
