/*
 * Shopping cart state: a list of selected SKUs, plus totals and a coupon id that callers set. The
 * totals are not derived from the list in this class, so callers must keep them in step with it.
 */
package com.meltenex.warmhome.model;

import java.util.ArrayList;

/**
 * 购物车
 */
public class CartModel {

	/**
	 * Created together with the object and never reassigned in this class, so getSkusList does not
	 * return null and callers add to it directly.
	 */
	private ArrayList<ProductModel.Sku> skusList = new ArrayList<ProductModel.Sku>();
	private int totalCount;
	private double totalPrice;
	private double payAmount;
	private String couponId;

	public ArrayList<ProductModel.Sku> getSkusList() {
		return skusList;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}

	public double getPayAmount() {
		return payAmount;
	}

	public void setPayAmount(double payAmount) {
		this.payAmount = payAmount;
	}

	public String getCouponId() {
		return couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	/** 清空购物车 */
	public void clear() {
		// Empties the existing list instead of replacing it, so any reference already obtained
		// from getSkusList also sees the cart as empty.
		skusList.clear();
		totalCount = 0;
		totalPrice = 0;
		payAmount = 0;
		couponId = null;
	}
}
