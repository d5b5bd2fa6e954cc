/*
 * Lists first-level product categories. Each row shows a Category name. The row whose selected
 * field is "1" gets a white background, orange text and a visible marker line; the other rows get
 * the other background colour and normal text with the line hidden. setDatas keeps the caller's
 * ArrayList, and clearDatas empties that same list in place, so the caller's reference is emptied
 * too.
 */
package com.meltenex.warmhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.model.ProductCategoryModel.Category;

import java.util.ArrayList;

/**
 * 商家 左侧商品一级分类列表：selected 为 "1" 的分类高亮
 */
public class ProductCategoryAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<Category> myList;

	public ProductCategoryAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	/**
	 * Keeps the caller's list; the caller notifies.
	 */
	public void setDatas(ArrayList<Category> myList) {
		this.myList = myList;
	}

	/**
	 * Unlike setDatas, this method notifies by itself after clearing. When no list has been set it
	 * does nothing at all, including no notify.
	 */
	public void clearDatas() {
		if (myList != null) {
			myList.clear();
			this.notifyDataSetChanged();
		}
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_sqg_category, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.line = (ImageView) convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Category category = myList.get(position);
		holder.name.setText(category.name);
		// The background, the text colour and the line visibility are all reset in each branch. A
		// recycled row keeps whatever the category it showed before had set.
		if ("1".equals(category.selected)) {
			convertView.setBackgroundResource(R.color.white);
			holder.name.setTextColor(mContext.getResources().getColor(R.color.juhuangse));
			holder.line.setVisibility(View.VISIBLE);
		} else {
			convertView.setBackgroundResource(R.color.bjuhuangse);
			holder.name.setTextColor(mContext.getResources().getColor(R.color.textColorNormal));
			// INVISIBLE rather than GONE keeps the line's space, so selected and unselected rows
			// lay out the same way.
			holder.line.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView name;
		ImageView line;
	}
}
