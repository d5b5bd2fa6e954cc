/*
 * Shows a strip of second-level product catalogs. Each cell is one TextView holding the catalog
 * name, coloured orange when the catalog's selected field is "1". The adapter reads the list
 * passed to setDatas directly, so a selection change is made on those Catalog objects and followed
 * by a notify.
 */
package com.meltenex.warmhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.model.ProductCategoryModel.Catalog;

import java.util.ArrayList;

/**
 * 商家 顶部商品二级分类横条：selected 为 "1" 的分类橘黄色
 */
public class ProductCatalogsAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<Catalog> myList;

	public ProductCatalogsAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	/**
	 * Keeps the caller's list; the caller notifies.
	 */
	public void setDatas(ArrayList<Catalog> myList) {
		this.myList = myList;
	}

	@Override
	public int getCount() {
		return myList == null ? 0 : myList.size();
	}

	@Override
	public Object getItem(int position) {
		return myList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView name;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_sqg_catalog, null);
			name = (TextView) convertView.findViewById(R.id.name);
			// The row has only one child worth caching, so the TextView itself is stored as the
			// tag instead of a holder object.
			convertView.setTag(name);
		} else {
			name = (TextView) convertView.getTag();
		}

		Catalog catalog = myList.get(position);
		name.setText(catalog.name);
		// Both colours are set explicitly because a recycled cell may still show the highlight of
		// another catalog. A null selected value counts as not selected.
		if ("1".equals(catalog.selected)) {
			name.setTextColor(mContext.getResources().getColor(R.color.juhuangse));
		} else {
			name.setTextColor(mContext.getResources().getColor(R.color.textColorNormal));
		}
		return convertView;
	}
}
