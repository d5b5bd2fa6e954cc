/*
 * Lists report types stored as maps. Each row shows an icon loaded with Picasso from "iconUrl",
 * the name from "matterTypeName" and the description from "matterTypeDesc". The URL of each icon
 * request gets a size suffix built from a pixel width, which is computed once in the constructor.
 * A row without an icon URL shows a placeholder image instead.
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
 * 报事类型列表：图标（iconUrl）、类型名称（matterTypeName）、说明（matterTypeDesc）。
 */
public class ReportTypeAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<HashMap<String, Object>> list;
	/**
	 * The icon edge in pixels: 40dp converted by WarmhomeUtils.dip2px when the adapter is
	 * constructed. It is used only to build the size suffix of the icon URL.
	 */
	private int width;

	public ReportTypeAdapter(Context context) {
		this.mContext = context;
		width = WarmhomeUtils.dip2px(context, 40);
	}

	/**
	 * Keeps the caller's list; the caller notifies.
	 */
	public void setDatas(ArrayList<HashMap<String, Object>> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_reporttype_item, null);
			holder.iv_reportType_icon = (ImageView) convertView.findViewById(R.id.iv_reportType_icon);
			holder.tv_reportType_name = (TextView) convertView.findViewById(R.id.tv_reportType_name);
			holder.tv_reportType_desc = (TextView) convertView.findViewById(R.id.tv_reportType_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, Object> hm = list.get(position);
		// The values are cast to String, so a value stored as any other type throws
		// ClassCastException here.
		holder.tv_reportType_name.setText((String) hm.get("matterTypeName"));
		holder.tv_reportType_desc.setText((String) hm.get("matterTypeDesc"));
		if (WarmhomeUtils.isEmpty(hm.get("iconUrl"))) {
			// The row view may be recycled, so any pending load aimed at this ImageView is
			// cancelled first. Otherwise an earlier row's icon could arrive after the placeholder
			// is set and replace it.
			Picasso.with(mContext).cancelRequest(holder.iv_reportType_icon);
			holder.iv_reportType_icon.setImageResource(R.drawable.icon_picture_no);
		} else {
			// Appends "!", the width, "x" and the width to the URL. For example, if width is 80
			// the request is the URL followed by "!80x80". A failed load shows the same
			// placeholder as a missing URL.
			Picasso.with(mContext).load(hm.get("iconUrl") + "!" + width + "x" + width)
					.error(R.drawable.icon_picture_no).into(holder.iv_reportType_icon);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView iv_reportType_icon;
		TextView tv_reportType_name, tv_reportType_desc;
	}
}
