/*
 * Mutable model of a popular shop on the home list, with getters and setters for its identity,
 * delivery terms and description.
 */
package com.meltenex.warmhome.model;

/**
 * 首页 热门商家 Model
 */
public class HomeListHotShopModel {

	private String id;
	private String name;
	private String logo;
	/** 配送时长 */
	private int deliveryPeriod;
	private String deliveryPeriodUnit;
	private String deliveryDesc;
	/** 起送金额 */
	private double deliveryAmount;
	/** 配送费 */
	private double deliveryFee;
	private String address;
	private String shopDesc;
	/**
	 * Kept as a string, not a boolean; this class gives its values no meaning.
	 */
	private String opened;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public int getDeliveryPeriod() {
		return deliveryPeriod;
	}

	public void setDeliveryPeriod(int deliveryPeriod) {
		this.deliveryPeriod = deliveryPeriod;
	}

	public String getDeliveryPeriodUnit() {
		return deliveryPeriodUnit;
	}

	public void setDeliveryPeriodUnit(String deliveryPeriodUnit) {
		this.deliveryPeriodUnit = deliveryPeriodUnit;
	}

	public void setDeliveryDesc(String deliveryDesc) {
		this.deliveryDesc = deliveryDesc;
	}

	public double getDeliveryAmount() {
		return deliveryAmount;
	}

	public void setDeliveryAmount(double deliveryAmount) {
		this.deliveryAmount = deliveryAmount;
	}

	public double getDeliveryFee() {
		return deliveryFee;
	}

	public void setDeliveryFee(double deliveryFee) {
		this.deliveryFee = deliveryFee;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getShopDesc() {
		return shopDesc;
	}

	public void setShopDesc(String shopDesc) {
		this.shopDesc = shopDesc;
	}

	public void setOpened(String opened) {
		this.opened = opened;
	}
}
