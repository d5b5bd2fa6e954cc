/*
 * Fills a grid of facility names for a room detail page, one DicModel per cell showing its
 * getValue(). setDatas keeps the caller's list and does not notify.
 */
package com.meltenex.warmhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.model.DicModel;

import java.util.ArrayList;

/**
 * 房源详情的配套设施：每格一个设施名称（value）。
 */
public class ZFRoomDetailAppliancesAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<DicModel> dicList;

	public ZFRoomDetailAppliancesAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Only stores the reference; the caller must call notifyDataSetChanged for the grid to show
	 * the new list.
	 */
	public void setDatas(ArrayList<DicModel> list) {
		dicList = list;
	}

	@Override
	public int getCount() {
		return dicList == null ? 0 : dicList.size();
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
		TextView tv_content;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_zufang_roomdetail_appliances, null);
			tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			// The single TextView is cached as the view's tag in place of a holder object.
			convertView.setTag(tv_content);
		} else {
			tv_content = (TextView) convertView.getTag();
		}
		tv_content.setText(dicList.get(position).getValue());
		return convertView;
	}
}
