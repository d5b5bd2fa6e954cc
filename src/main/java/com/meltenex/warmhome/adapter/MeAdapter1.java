/*
 * Builds the order-status rows from a list of string maps, each read through the keys status,
 * statusName and count. setDatas swaps in the caller's list without notifying, so the caller must
 * refresh the view. getView inflates a row once and lets the ViewHolder constructor store itself
 * in the tag. Each row then picks an icon for status 1 to 4 and shows the count badge only when
 * count is neither empty nor "0".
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

/**
 * 功能描述：我的---订单管理
 */

public class MeAdapter1 extends BaseAdapter {
	/**
	 * Starts empty, so getCount is 0 before setDatas. Passing null to setDatas makes getCount
	 * throw.
	 */
	private ArrayList<HashMap<String, String>> lists = new ArrayList<HashMap<String, String>>();
	private Activity activity;

	public MeAdapter1(Activity activity) {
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
			// The holder tags the view in its own constructor, which is why the new instance isn't
			// kept here.
			new ViewHolder(convertView);
		}
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();

		HashMap<String, String> map = lists.get(position);

		String status = map.get("status");
		String count = map.get("count");
		// Rows whose status isEmpty accepts keep whatever name, icon and badge the view last had.
		// A status outside 1 to 4 likewise keeps the old icon.
		if (!WarmhomeUtils.isEmpty(status)) {// 获取状态值
			if (!WarmhomeUtils.isEmpty(map.get("statusName")))
				viewHolder.tv_me_item_name.setText(map.get("statusName"));
			// 1 待付款 2待发货 3 待收货 4待评价
			if ("1".equals(status)) {
				viewHolder.iv_me_item_icon
						.setImageResource(R.drawable.icon_me_daifukuan);
			} else if ("2".equals(status)) {
				viewHolder.iv_me_item_icon
						.setImageResource(R.drawable.icon_me_daifahuo);
			} else if ("3".equals(status)) {
				viewHolder.iv_me_item_icon
						.setImageResource(R.drawable.icon_me_daishouhuo);
			} else if ("4".equals(status)) {
				viewHolder.iv_me_item_icon
						.setImageResource(R.drawable.icon_me_daipingjia);
			}

			// A count of "3" shows a badge reading 3, while "0" or an empty count hides it with
			// GONE so it takes no space.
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
