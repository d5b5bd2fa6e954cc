package com.meltenex.warmhome.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.util.WarmhomeUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter for the second "me" row layout, which has a red mark in place of a visible count.
 */
public class MeAdapter3 extends BaseAdapter {
	private ArrayList<HashMap<String, String>> lists = new ArrayList<HashMap<String, String>>();
	private Activity activity;

	public MeAdapter3(Activity activity) {
		this.activity = activity;
	}

	public void setDatas(ArrayList<HashMap<String, String>> lists1) {
		// Replaces the list without notifyDataSetChanged, so the caller must notify.
		this.lists = lists1;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.layout_me_item2, null);
			new ViewHolder(convertView);
		}
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();

		HashMap<String, String> map = lists.get(position);

		String count = map.get("count"); 
		// "status" holds the icon's drawable resource id
			int resId = 0;
			try {
				// A null or non-numeric status throws NumberFormatException, which leaves resId at
				// 0.
				resId = Integer.parseInt(map.get("status"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			// Both 0 and -1 skip setting the icon, so the recycled icon stays.
			if(resId != 0 && resId != -1) {
				viewHolder.iv_me_item_icon.setImageResource(resId);
		}
		if (!WarmhomeUtils.isEmpty(map.get("statusName")))
			viewHolder.tv_me_item_name.setText(map.get("statusName"));
		// Count only toggles the red mark. tv_me_item_count is never written.
		if (!WarmhomeUtils.isEmpty(count) && !"0".equals(count)) {
			viewHolder.iv_me_redmark.setVisibility(View.VISIBLE);
		} else {
			viewHolder.iv_me_redmark.setVisibility(View.GONE);
		}

		return convertView;
	}

	private class ViewHolder {
		private ImageView iv_me_item_icon;
		private TextView tv_me_item_name;
		private TextView tv_me_item_count;
		private ImageView iv_me_redmark;

		public ViewHolder(View v) {
			iv_me_item_icon = (ImageView) v.findViewById(R.id.iv_me_item_icon);
			tv_me_item_name = (TextView) v.findViewById(R.id.tv_me_item_name);
			tv_me_item_count = (TextView) v.findViewById(R.id.tv_me_item_count);
			iv_me_redmark = (ImageView) v.findViewById(R.id.iv_me_redmark);
			v.setTag(this);
		}
	}

}
