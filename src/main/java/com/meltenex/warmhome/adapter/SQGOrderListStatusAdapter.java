/*
 * Renders the order-status tab strip. Each tab comes from a HashMap with "count", "selected" and
 * "status" keys. getView shows the count badge unless it is empty or "0", then picks the label and
 * icon by status. Selected tabs get the highlighted icon, orange text and a visible underline.
 * clearDatas does not call notifyDataSetChanged, so the caller must refresh after it.
 */
package com.meltenex.warmhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.util.WarmhomeUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SQGOrderListStatusAdapter extends BaseAdapter{

	private Context mContext;
	private ArrayList<HashMap<String, String>> myList;

	public SQGOrderListStatusAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	public void setDatas(ArrayList<HashMap<String, String>> myList) {
		// Keeps the caller's list reference; clearDatas empties that same list object.
		this.myList = myList;
	}

	public void clearDatas() {
		if(myList != null)
			myList.clear();
	}

	@Override
	public int getCount() {
		int len = myList == null?0:myList.size();
		return len;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_sqg_orderlist_status, null);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.pic = (ImageView) convertView.findViewById(R.id.pic);
			holder.line = (ImageView) convertView.findViewById(R.id.line);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		HashMap<String, String> hm = myList.get(position);
		
		String count = hm.get("count");
		// The badge is hidden for a missing, empty or "0" count and shows the raw string
		// otherwise, so "3" shows as "3".
		if(WarmhomeUtils.isEmpty(count) || "0".equals(hm.get("count"))) {
			holder.count.setVisibility(View.GONE);
		} else {
			holder.count.setText(hm.get("count"));
			holder.count.setVisibility(View.VISIBLE);
		}

		String selected = hm.get("selected");
		String status = hm.get("status");
		
		// Only "1" counts as selected; any other value, including null, draws the tab unselected.
		if("1".equals(selected)) { 
			holder.line.setVisibility(View.VISIBLE);
			holder.name.setTextColor(mContext.getResources().getColor(R.color.juhuangse));
			
			// Tab status codes 1 to 4 map to pay, deliver, receive and evaluate. Any other value,
			// including null, is the "all" tab. These codes differ from the order codes in
			// SQGOrderListAdapter, where "2" means awaiting acceptance.
			if("1".equals(status)) {
				holder.name.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_shopping_waitPay));
				holder.pic.setBackgroundResource(R.drawable.icon_02_2);
			} else if("2".equals(status)) {
				holder.name.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_shopping_waitDeliverGoods));
				holder.pic.setBackgroundResource(R.drawable.icon_03_3);
			} else if("3".equals(status)) {
				holder.name.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_shopping_waitReceiveGoods));
				holder.pic.setBackgroundResource(R.drawable.icon_04_4);
			} else if("4".equals(status)) {
				holder.name.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_shopping_waitEvaluate));
				holder.pic.setBackgroundResource(R.drawable.icon_05_5);
			} else {
				holder.name.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_shopping_all));
				holder.pic.setBackgroundResource(R.drawable.llg_icon_01_1);
			}
			} else {
				// INVISIBLE rather than GONE keeps the underline's space, so selected and
				// unselected tabs keep the same height.
				holder.line.setVisibility(View.INVISIBLE);
				holder.name.setTextColor(mContext.getResources().getColor(R.color.textColorNormal));
				
				if("1".equals(status)) {
					holder.name.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_shopping_waitPay));
					holder.pic.setBackgroundResource(R.drawable.icon_02);
				} else if("2".equals(status)) {
					holder.name.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_shopping_waitDeliverGoods));
					holder.pic.setBackgroundResource(R.drawable.icon_03);
				} else if("3".equals(status)) {
					holder.name.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_shopping_waitReceiveGoods));
					holder.pic.setBackgroundResource(R.drawable.icon_04);
				} else if("4".equals(status)) {
					holder.name.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_shopping_waitEvaluate));
					holder.pic.setBackgroundResource(R.drawable.icon_05);
				} else {
					holder.name.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_shopping_all));
					holder.pic.setBackgroundResource(R.drawable.llg_icon_01);
				}
			}
		
		return convertView;
	}

	class ViewHolder {
		TextView count;
		TextView name;
		ImageView pic;
		ImageView line;
	}

}
