/*
 * Turns module setting models into cells that show an icon and a name, and keeps each model's
 * forward URL, type and params in the cell's views. setDatas and clearDatas replace or empty the
 * list and refresh. getView inflates the cell from the layout field only for a new view, caches
 * its five views by findViewById in a tagged holder, then refills them. An entry whose forward URL
 * is "00000" gets the bundled more icon; others get their remote icon.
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
import com.meltenex.warmhome.model.ModuleSettingsModel;

import java.util.List;

public class HomeOperate2Adapter extends BaseAdapter {

	Context mContext;
	List<ModuleSettingsModel> list; 
	private int width; 
	/** Cell layout: the operate1/operate2 items and the more screen's cells share the same views. */
	int layout = R.layout.layout_homelist_operate2_item;
	public HomeOperate2Adapter(Context mContext) {
		this.mContext = mContext; 
		// One 37dp size in pixels serves as both the width and the height of the icon.
		width = WarmhomeUtils.dip2px(mContext, 37); 
	} 
 
	public void setDatas(List<ModuleSettingsModel> list) {
		this.list = list; 
		notifyDataSetChanged();
	} 
	
	
	public void clearDatas() {
		if(null != list) {
			list.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return null==list?0:list.size();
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
			convertView = LayoutInflater.from(mContext).inflate(layout, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.forwardUrl = (TextView) convertView.findViewById(R.id.forwardUrl);
			holder.forwardType = (TextView) convertView.findViewById(R.id.forwardType);
			holder.forwardParam = (TextView) convertView.findViewById(R.id.forwardParam);
			holder.showPic = (ImageView) convertView.findViewById(R.id.showPic); 
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		} 
		
		holder.forwardUrl.setText(list.get(position).getForwardUrl());
		holder.forwardType.setText(list.get(position).getForwardType());
		holder.name.setText(list.get(position).getName());
		holder.forwardParam.setText(list.get(position).getForwardParams());
		// The "00000" entry uses a local drawable that Picasso resizes to width by width, e.g. 74
		// by 74 if 37dp converts to 74.
		if("00000".equals(list.get(position).getForwardUrl())) {
			Picasso.with(mContext)
			.load(R.drawable.icon_main_more)
			.resize(width, width)
			.into(holder.showPic);
		}else {
			// Remote icons ask for their size through the URL suffix instead, e.g. icon!74x74 for
			// that same width.
			Picasso.with(mContext)
			.load(list.get(position).getIcon()+"!"+width+"x"+width)
			.into(holder.showPic);
		}
		
		return convertView;
	}
	
	class ViewHolder {
		ImageView showPic;
		TextView name;
		TextView forwardUrl;
		TextView forwardType;
		TextView forwardParam;
	}
}
