/*
 * Shows visitor QR-code records, each a map of string fields, in rows whose TextViews are cached
 * in a ViewHolder tag. setDatas replaces the list and loadMoreDatas appends to it, so setDatas
 * must come first with a list that accepts addAll. setIfDownMove, from IMyAdapter, sets a one-shot
 * flag: while it is set, the next getView that receives a recycled view returns that view
 * unchanged and clears the flag.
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
import java.util.List;

public class QRCodeListViewAdapter extends BaseAdapter implements IMyAdapter{
	Context mContext;
	List<HashMap<String, String>> qrcodeList;
	/**
	 * One-shot flag, cleared by the first getView call that gets a non-null convertView.
	 */
	private boolean ifDownMove = false;
	
	public QRCodeListViewAdapter(Context context) {
		super();
		mContext = context;
	}
	static class ViewHolder{
		TextView propertyName;
		TextView startDate;
		TextView endDate;
		TextView createTime;
		TextView canUsedTimes;
		TextView isEffect;
	}
	public void setDatas(List<HashMap<String, String>> list) {
		qrcodeList = list;
	}
	public void loadMoreDatas(ArrayList<HashMap<String,String>> list){
		// Requires an earlier setDatas with a non-null, growable list. No refresh is triggered
		// here.
		qrcodeList.addAll(list);
	}
	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be attached before any data arrives.
		return qrcodeList == null?0:qrcodeList.size();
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_visitor_history_qrcode, null);
			
			holder.propertyName = (TextView)convertView.findViewById(R.id.propertyName);
			holder.startDate = (TextView)convertView.findViewById(R.id.startDate);
			holder.endDate = (TextView)convertView.findViewById(R.id.endDate);
			holder.createTime = (TextView)convertView.findViewById(R.id.createTime);
			holder.canUsedTimes = (TextView)convertView.findViewById(R.id.canUsedTimes);
			holder.isEffect = (TextView)convertView.findViewById(R.id.isEffect);
			
			convertView.setTag(holder);
		}else {
			// While the flag is set, the recycled row comes back with its old contents even if it
			// held another position. Only that one call skips rebinding.
			if (ifDownMove) {
				ifDownMove = false;
				return convertView;
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			
		}
		
		holder.propertyName.setText(qrcodeList.get(position).get("propertyName"));
		holder.startDate.setText(qrcodeList.get(position).get("startDate"));
		holder.endDate.setText(qrcodeList.get(position).get("endDate"));
		holder.createTime.setText(qrcodeList.get(position).get("createTime"));
		// The count-unit string is appended directly after the raw value, e.g. "3" followed by the
		// unit text.
		holder.canUsedTimes.setText(qrcodeList.get(position).get("canUsedTimes")+
				WarmhomeUtils.getResourcesString(mContext, R.string.string_text_count1));
	
		String myTemp = qrcodeList.get(position).get("isEffect");
		// Only the exact value "N" selects the not-closed text; any other value, or a missing key,
		// shows the closed text.
		if ("N".equals(myTemp)) {
			holder.isEffect.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_text_notClose));
		}else {
			holder.isEffect.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_text_closed));
		}
		return convertView;
	}
	@Override
	public void setIfDownMove(boolean ifDownMove) {
		this.ifDownMove = ifDownMove;
	}

}
