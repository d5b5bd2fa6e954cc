/*
 * Feeds a list view with promotion rows held as string-keyed maps, drawing each row's listPic
 * image at screen width and height and a status badge chosen from the map's status value. Screen
 * size is measured once in the constructor; rows are supplied through setDatas and rebuilt in
 * getView with a recycled view holder.
 */
package com.meltenex.warmhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.file.PicLoadTool;
import com.meltenex.warmhome.common.util.WarmhomeUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivitiesPromtionListAdapter extends BaseAdapter {
	private Context mContext;
	private PicLoadTool picLoadTool;
	int width, height;

	public ActivitiesPromtionListAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		picLoadTool = new PicLoadTool(mContext);

		width = WarmhomeUtils.getScreenWidth(mContext);
		height = WarmhomeUtils.getScreenHeight(mContext);

	}

	private ArrayList<HashMap<String, Object>> lists = new ArrayList<HashMap<String, Object>>();

	/**
	 * Replaces the list without notifying the view, so the caller must call notifyDataSetChanged;
	 * null makes getCount return zero.
	 */
	public void setDatas(ArrayList<HashMap<String, Object>> lists) {
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return lists == null ? 0 : lists.size();
	}

	@Override
	public Object getItem(int position) {
		// No item or id is exposed; rows are only reachable through the list handed to setDatas.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_activities_promtion, null);
			holder.iv_activitiesPromtionItem_bgImage = (ImageView) convertView
					.findViewById(R.id.iv_activitiesPromtionItem_bgImage);
			holder.iv_activitiesPromtionItem_status = (ImageView) convertView
					.findViewById(R.id.iv_activitiesPromtionItem_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		HashMap<String, Object> map = lists.get(position);
		// Both values are cast to String, so a map holding another type under listPic or status
		// throws ClassCastException here.
		String listPic = (String) map.get("listPic");
		String status = (String) map.get("status");

		if (!WarmhomeUtils.isEmpty(listPic)) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1,
					height);
			holder.iv_activitiesPromtionItem_bgImage.setLayoutParams(lp);
			picLoadTool.loadImage4List4Activities(listPic, "",
					holder.iv_activitiesPromtionItem_bgImage, width, 0);
		}

		// Only the strings 0, 1 and 2 set a badge; any other non-empty status leaves the image
		// view untouched.
		if (!WarmhomeUtils.isEmpty(status)) {

			if ("0".equals(status)) {// 0为未开始
				holder.iv_activitiesPromtionItem_status
						.setImageResource(R.drawable.icon_activities_nostart);
			} else if ("1".equals(status)) {// 1为进行中
				holder.iv_activitiesPromtionItem_status
						.setImageResource(R.drawable.icon_activities_shopping);
			} else if ("2".equals(status)) {// 2为已结束
				holder.iv_activitiesPromtionItem_status
						.setImageResource(R.drawable.icon_activities_stopped);
			}
		}

		return convertView;
	}

	class ViewHolder {
		ImageView iv_activitiesPromtionItem_bgImage,
				iv_activitiesPromtionItem_status;
	}

}
