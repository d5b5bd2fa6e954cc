/*
 * Uses the same row scheme as the order rows, but for a second group of entries. Each map supplies
 * status, statusName and count, and status "1", "2" or "3" selects one of three icons. setDatas
 * stores the list without a refresh, and the holder tags the view in its constructor so getView
 * can read it back on reuse.
 */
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

public class MeAdapter2 extends BaseAdapter {
	private ArrayList<HashMap<String, String>> lists = new ArrayList<HashMap<String, String>>();
	private Activity activity;

	public MeAdapter2(Activity activity) {
		this.activity = activity;
	}

	public void setDatas(ArrayList<HashMap<String, String>> lists1) {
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
			convertView = View.inflate(activity, R.layout.layout_me_item1, null);
			new ViewHolder(convertView);
		}
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();

		HashMap<String, String> map = lists.get(position);

		String status = map.get("status");
		String count = map.get("count");
		// Status "-1" is skipped like an empty one and leaves the row untouched, so a recycled row
		// keeps its previous name, icon and badge.
		if (!WarmhomeUtils.isEmpty(status)&&!"-1".equals(status)) {// 获取状态值
			if (!WarmhomeUtils.isEmpty(map.get("statusName")))
				viewHolder.tv_me_item_name.setText(map.get("statusName"));

			// A status other than "1" to "3" sets no icon, so the inflated or recycled image stays
			// while the name and badge still update.
			if ("1".equals(status)) {
				viewHolder.iv_me_item_icon
						.setImageResource(R.drawable.icon_me_myintegral);
			} else if ("2".equals(status)) {
				viewHolder.iv_me_item_icon
						.setImageResource(R.drawable.icon_me_myredenvelope);
			} else if ("3".equals(status)) {
				viewHolder.iv_me_item_icon
						.setImageResource(R.drawable.my_grouplist);
			} 


			// A count of "0" hides the badge with GONE rather than showing a zero.
			if (!WarmhomeUtils.isEmpty(count) && !"0".equals(count)) {
				viewHolder.tv_me_item_count.setVisibility(View.VISIBLE);
				viewHolder.tv_me_item_count.setText(count);
			} else {
				viewHolder.tv_me_item_count.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	private class ViewHolder {
		private ImageView iv_me_item_icon;
		private TextView tv_me_item_name;
		private TextView tv_me_item_count;

		public ViewHolder(View v) {
			iv_me_item_icon = (ImageView) v.findViewById(R.id.iv_me_item_icon);
			tv_me_item_name = (TextView) v.findViewById(R.id.tv_me_item_name);
			tv_me_item_count = (TextView) v.findViewById(R.id.tv_me_item_count);
			v.setTag(this);
		}
	}

}
