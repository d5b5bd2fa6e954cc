/*
 * Shows a list of dictionary entries, with each entry's value as the visible text and its code in
 * a second text view. An entry whose checked flag is the string "1" gets juhuangse text and a
 * juhuangse line under it. Every other entry, null included, gets the normal text colour and a
 * white line.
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
import com.meltenex.warmhome.model.DicModel;

import java.util.List;

public class NewTopAdapter extends BaseAdapter {
	Context mContext;
	/**
	 * Only getValue, getCode and getChecked are read from each entry. setDatas keeps the caller's
	 * list reference.
	 */
	List<DicModel> dicList;

	public NewTopAdapter(Context pContext) {
		this.mContext = pContext;
	}

	public void setDatas(List<DicModel> pDicList) {
		this.dicList = pDicList;
	}

	@Override
	public int getCount() {
		return null == dicList ? 0 : dicList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_new_top, null);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.tv_id = (TextView) convertView
					.findViewById(R.id.tv_id);
			holder.iv_line = (ImageView) convertView.findViewById(R.id.iv_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_content.setText(dicList.get(position).getValue());
		holder.tv_id.setText(dicList.get(position).getCode());
		
		String code = dicList.get(position).getChecked();
		// Both colours are set in each branch, so a recycled row never keeps the highlight of its
		// last entry.
		if ("1".equals(code)) {
			holder.tv_content.setTextColor(mContext.getResources().getColor(
					R.color.juhuangse));
			holder.iv_line.setBackgroundColor(mContext.getResources().getColor(
					R.color.juhuangse));
		} else {
			holder.tv_content.setTextColor(mContext.getResources().getColor(
					R.color.textColorNormal));
			holder.iv_line.setBackgroundColor(mContext.getResources().getColor(
					R.color.white));
		}

		return convertView;
	}

	static class ViewHolder {
		TextView tv_content;
		TextView tv_id;
		ImageView iv_line;
	}
}
