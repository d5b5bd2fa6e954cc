/*
 * Product-category response: the inherited code and msg plus a two-level tree in which each
 * first-level Category holds its second-level Catalogs.
 */
package com.meltenex.warmhome.model;

import com.meltenex.warmhome.model.base.BaseModel;
import java.util.ArrayList;

/**
 * 商品分类
 */
public class ProductCategoryModel extends BaseModel {

	/** 商品一级分类 */
	private ArrayList<Category> categorys;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public ArrayList<Category> getCategorys() {
		return categorys;
	}

	public static class Category {
		public String id;
		public String name;
		/**
		 * A string flag rather than a boolean, the same convention Catalog uses.
		 */
		public String selected; // "1"选中
		public ArrayList<Catalog> catalogs; // 二级分类
	}

	public static class Catalog {
		public String id;
		public String name;
		public String selected; // "1"选中
	}
}
