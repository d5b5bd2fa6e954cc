/*
 * Grid adapter for buildings or rooms, fed with maps keyed id and name. Each cell shows the name
 * and puts the id into the afr_id view, where a click handler can read it. update swaps the list
 * and redraws.
 */
package com.meltenex.warmhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltenex.warmhome.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 楼栋/房间宫格：每格显示名称，id 放在 afr_id 里供点击读取。
 */
public class FloorAndRoomInfoListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<HashMap<String, String>> list;

	public FloorAndRoomInfoListAdapter(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Keeps the caller's list and redraws at once; null shows an empty grid.
	 */
	public void update(ArrayList<HashMap<String, String>> list) {
		this.list = list;
		notifyDataSetChanged();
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_completeinfo_floor_room_listview, null);
			holder.afr_id = (TextView) convertView.findViewById(R.id.afr_id);
			holder.afr_name = (TextView) convertView.findViewById(R.id.afr_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, String> tempMap = list.get(position);
		// A missing id or name gives empty text.
		holder.afr_id.setText(tempMap.get("id"));
		holder.afr_name.setText(tempMap.get("name"));
		return convertView;
	}

	static class ViewHolder {
		TextView afr_id, afr_name;
	}
}
