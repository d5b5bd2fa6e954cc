/*
 * Grid adapter for joined communities, fed with maps keyed id, name and smallPicUrl. Each cell
 * picks one of three images: the add icon when id is empty, the no-picture icon when there is no
 * small picture URL, or the picture loaded by Picasso. clearDatas empties the list the caller
 * handed in, since setDatas keeps that same list.
 */
package com.meltenex.warmhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.util.WarmhomeUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 已加入社区的宫格：每格显示社区图片、名称，并把社区 id 放在 R.id.id 里供点击读取。
 * 没有 id 的格子（列表最后的空白项）显示“添加社区”图标。
 */
public class ChooseAreasAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<HashMap<String, String>> areaList;

	public ChooseAreasAdapter(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Keeps the caller's list; the caller notifies.
	 */
	public void setDatas(ArrayList<HashMap<String, String>> areaList) {
		this.areaList = areaList;
	}

	/**
	 * Clears the caller's own list, because setDatas kept the reference; it does nothing before
	 * setDatas.
	 */
	public void clearDatas() {
		if (areaList != null) {
			areaList.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return areaList == null ? 0 : areaList.size();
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_choose_areas_main, null);
			holder.id = (TextView) convertView.findViewById(R.id.id);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.iv_chooseArea = (ImageView) convertView.findViewById(R.id.iv_chooseArea);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		HashMap<String, String> hm = areaList.get(position);
		holder.id.setText(hm.get("id"));
		holder.name.setText(hm.get("name"));
		// An empty id marks the add-community cell, whatever its picture URL.
		if (WarmhomeUtils.isEmpty(hm.get("id"))) {// 注册新社区
			// Cancels any load still pending for this recycled view, so a late picture cannot
			// replace the local icon.
			Picasso.with(mContext).cancelRequest(holder.iv_chooseArea);
			holder.iv_chooseArea.setImageResource(R.drawable.icon_add);
		} else if (WarmhomeUtils.isEmpty(hm.get("smallPicUrl"))) {
			Picasso.with(mContext).cancelRequest(holder.iv_chooseArea);
			holder.iv_chooseArea.setImageResource(R.drawable.icon_picture_no);
		} else {
			// A failed load falls back to the no-picture icon.
			Picasso.with(mContext).load(hm.get("smallPicUrl"))
					.error(R.drawable.icon_picture_no).into(holder.iv_chooseArea);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView id, name;
		ImageView iv_chooseArea;
	}
}
