/*
 * Lists areas from string maps, showing each entry's name and id, and groups them by city. A row
 * whose map has a cityName shows that name as a header with its line, and the row before it trades
 * its bottom divider for a spacing block. update replaces the data and redraws, while setDatas
 * alone does not redraw.
 */
package com.meltenex.warmhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltenex.warmhome.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AreaInfoListAdapter extends BaseAdapter{

	Context mContext ;
	
	public AreaInfoListAdapter(Context mContext) {
		this.mContext = mContext;
	}
	
	ArrayList<HashMap<String, String>> areaList = new ArrayList<HashMap<String,String>>();
	
	public void setDatas(ArrayList<HashMap<String, String>> areaList) {
		this.areaList = areaList;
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_register_area_listview, null);
			holder.afr_name = (TextView) convertView.findViewById(R.id.afr_name);
			holder.afr_id = (TextView) convertView.findViewById(R.id.afr_id);
			holder.cityName = (TextView) convertView.findViewById(R.id.cityName);
			holder.iv_register_line = (ImageView) convertView.findViewById(R.id.iv_register_line);
			holder.iv_register_line1 = (ImageView) convertView.findViewById(R.id.iv_register_line1);
			holder.ll_spacing = (LinearLayout) convertView.findViewById(R.id.ll_spacing);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, String> tempMap = areaList.get(position);
		holder.afr_name.setText(tempMap.get("name"));
		holder.afr_id.setText(tempMap.get("id"));
		// A non-null cityName marks the first row of a city group; both visibility branches are
		// set every time because the view may be recycled from a row of the other kind.
		if(tempMap.get("cityName") != null){
			holder.cityName.setText(tempMap.get("cityName"));
			holder.cityName.setVisibility(View.VISIBLE);
			holder.iv_register_line1.setVisibility(View.VISIBLE);
		}else{
			holder.iv_register_line1.setVisibility(View.GONE);			
			holder.cityName.setVisibility(View.GONE);
		}
		// Looks one row ahead: for rows [A with city X, B, C with city Y], B hides its divider and
		// shows the spacing before C's header, while A keeps its divider. The last row always
		// shows the divider, which also keeps position+1 inside the list.
		if(position < areaList.size() - 1){
			if(areaList.get(position+1).get("cityName") != null){
				holder.iv_register_line.setVisibility(View.GONE);
				holder.ll_spacing.setVisibility(View.VISIBLE);
			}else{
				holder.iv_register_line.setVisibility(View.VISIBLE);
				holder.ll_spacing.setVisibility(View.GONE);
			}
		}else{
			holder.iv_register_line.setVisibility(View.VISIBLE);
			holder.ll_spacing.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Use this rather than setDatas when the list is already on screen, since it also calls
	 * notifyDataSetChanged.
	 */
	public void update(ArrayList<HashMap<String, String>> areaList) {
		setDatas(areaList);
		notifyDataSetChanged();
	}
	static class ViewHolder {
		TextView afr_name, cityName,afr_id;
		ImageView iv_register_line, iv_register_line1;
		LinearLayout ll_spacing;
	}
}
