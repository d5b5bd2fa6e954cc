/*
 * Lists selectable entries held as string-keyed maps. setDatas stores the list together with two
 * flags, and update does the same and then calls notifyDataSetChanged. getView uses the flags to
 * choose which key pair to show. typeFlag 1 with levelFlag 1 shows buildingName and buildingId,
 * typeFlag 1 with levelFlag 2 shows unitName and unitId, and typeFlag 2 shows areaName and areaId.
 * The row's holder is kept in the view's tag.
 */
package com.meltenex.warmhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.util.WarmhomeUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class BuildingAreaSelectAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * 1 or 2 selects the building/unit keys or the area keys; levelFlag matters only when this is
	 * 1.
	 */
	private int typeFlag;
	private int levelFlag;
	private ArrayList<HashMap<String, Object>> lists = new ArrayList<HashMap<String, Object>>();

	public BuildingAreaSelectAdapter(Context unitSellectActivity) {
		this.mContext = unitSellectActivity;
	}

	/**
	 * Does not refresh the view; use update when the list is already on screen.
	 */
	public void setDatas(ArrayList<HashMap<String, Object>> lists, int typeFlag, int levelFlag) {
		this.lists = lists;
		this.typeFlag = typeFlag;
		this.levelFlag = levelFlag;
	}

	@Override
	public int getCount() {
		return lists == null ? 0 : lists.size();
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
			// The id view is filled from the map like the name, so it holds data for the row.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_buildindarea_select_item, null);
			holder.tv_buildingAreaSelect_item_name = (TextView) convertView
					.findViewById(R.id.tv_buildingAreaSelect_item_name);
			holder.tv_buildingAreaSelect_item_id = (TextView) convertView
					.findViewById(R.id.tv_buildingAreaSelect_item_id);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null map leaves a recycled row's old text in place.
		HashMap<String, Object> tempMap = lists.get(position);
		if (tempMap != null) {
			// Any other flag combination sets no text. For example, typeFlag 1 with levelFlag 3
			// leaves a recycled row showing its previous entry.
			if (typeFlag == 1) {
				if (levelFlag == 1) {
					// 如果选择小区以及选择楼栋列表，搜索key为buildingName
					if (!WarmhomeUtils.isEmpty(tempMap.get("buildingName"))) {
						// Only the name is checked for emptiness, and both values are cast to
						// String, so a non-String value under these keys throws
						// ClassCastException.
						holder.tv_buildingAreaSelect_item_name.setText((String) tempMap.get("buildingName"));
						holder.tv_buildingAreaSelect_item_id.setText((String) tempMap.get("buildingId"));
					} else {
						holder.tv_buildingAreaSelect_item_name.setText("");
						holder.tv_buildingAreaSelect_item_id.setText("");
					}
				} else if (levelFlag == 2) {
					// 如果选择单元列表，搜索key为unitName
					if (!WarmhomeUtils.isEmpty(tempMap.get("unitName"))) {
						holder.tv_buildingAreaSelect_item_name.setText((String) tempMap.get("unitName"));
						holder.tv_buildingAreaSelect_item_id.setText((String) tempMap.get("unitId"));
					} else {
						holder.tv_buildingAreaSelect_item_name.setText("");
						holder.tv_buildingAreaSelect_item_id.setText("");
					}
				}
			} else if (typeFlag == 2) {
				// 如果选择区域列表，搜索key为areaName
				if (!WarmhomeUtils.isEmpty(tempMap.get("areaName"))) {
					holder.tv_buildingAreaSelect_item_name.setText((String) tempMap.get("areaName"));
					holder.tv_buildingAreaSelect_item_id.setText((String) tempMap.get("areaId"));
				} else {
					holder.tv_buildingAreaSelect_item_name.setText("");
					holder.tv_buildingAreaSelect_item_id.setText("");
				}
			}
		}

		return convertView;
	}

	/**
	 * Stores the new list and flags and then redraws the list in a single call.
	 */
	public void update(ArrayList<HashMap<String, Object>> reportList, int typeFlag, int levelFlag) {
		this.setDatas(reportList, typeFlag, levelFlag);
		this.notifyDataSetChanged();
	}

	static class ViewHolder {
		TextView tv_buildingAreaSelect_item_name;
		TextView tv_buildingAreaSelect_item_id;
	}
}
