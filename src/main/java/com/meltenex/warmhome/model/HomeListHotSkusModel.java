/*
 * Mutable model of a popular product on the home list, linking the product's name, picture and
 * prices to the shop that sells it.
 */
package com.meltenex.warmhome.model;

/**
 * 首页 热门商品 Model
 */
public class HomeListHotSkusModel {

	private String id;
	private String name;
	private String pic;
	private double origPrice;
	private double salePrice;
	/** 所属商家 */
	private MerchantsAroundModel.Shop shop;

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

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setOrigPrice(double origPrice) {
		this.origPrice = origPrice;
	}

	public double getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(double salePrice) {
		this.salePrice = salePrice;
	}

	public MerchantsAroundModel.Shop getShop() {
		return shop;
	}

	public void setShop(MerchantsAroundModel.Shop shop) {
		this.shop = shop;
	}
}
