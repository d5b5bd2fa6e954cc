/*
 * Shop category with an id, a name and an icon. Its checked flag is a boolean that defaults to
 * false, unlike the "1"/"0" strings other models use for selection.
 */
package com.meltenex.warmhome.model;

/**
 * 首页 商家分类 Model
 */
public class HomeListShopCatalogsModel {

	private String id;
	private String name;
	private String icon;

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

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	/** 商家页分类标签是否选中 */
	private boolean checked;

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
