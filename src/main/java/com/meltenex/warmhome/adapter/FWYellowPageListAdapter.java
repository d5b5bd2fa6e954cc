/*
 * Backs a list of directory entries, each a string map with keys such as commerceName, addr,
 * contactPhone, dialCount and yellowPageId. setDatas swaps in a list, loadMoreDatas appends to it,
 * and getView binds one map per row through a cached ViewHolder. Tapping the phone icon reports
 * the dial to the server, opens the dialer, and raises that row's dialCount in place before
 * redrawing. The ifDownMove flag, set through setIfDownMove, lets the caller make getView skip one
 * rebind of a recycled row.
 */
package com.meltenex.warmhome.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * 功能：便捷服务--黄页列表Adapter
 * 
 */
public class FWYellowPageListAdapter extends BaseAdapter implements IMyAdapter {
	/**
	 * Set by setIfDownMove; getView clears it the first time it meets a recycled row, so each set
	 * skips exactly one rebind.
	 */
	private boolean ifDownMove = false; 
	Context mContext;
	ArrayList<HashMap<String, String>> yellowList;
	
	public FWYellowPageListAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Replaces the backing list without calling notifyDataSetChanged, so the caller must refresh
	 * the view itself.
	 */
	public void setDatas(ArrayList<HashMap<String, String>> list) {
		this.yellowList = list;
	}
	/**
	 * Appends to the list given by setDatas, again without notifying the view.
	 */
	public void loadMoreDatas(ArrayList<HashMap<String, String>> list) {
		this.yellowList.addAll(list);
	}
	@Override
	public int getCount() {
		return yellowList == null ? 0 : yellowList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_fw_yellowlist, null);
			holder.name=(TextView) convertView.findViewById(R.id.name);
			holder.descript=(TextView) convertView.findViewById(R.id.descript);
			holder.addr=(TextView) convertView.findViewById(R.id.addr);
			holder.contactPhone=(TextView) convertView.findViewById(R.id.contactPhone);
			holder.dialCount=(TextView) convertView.findViewById(R.id.dialCount);
			holder.yellowPageId=(TextView) convertView.findViewById(R.id.yellowPageId);
			holder.iv_phone=(ImageView)convertView.findViewById(R.id.iv_phone);
			holder.ll_ge=(LinearLayout)convertView.findViewById(R.id.ll_ge);
			convertView.setTag(holder);
		} else {
			//当手指按压屏幕，拖动listView的时候，不更新界面
			if(ifDownMove){
				ifDownMove=false;
				return convertView;
			}
			//正常情况，更新界面
			holder = (ViewHolder) convertView.getTag();
		}
		//最后一条数据，取消分割线
		if(position == yellowList.size() - 1){
			holder.ll_ge.setVisibility(View.GONE);
		}else{//其他数据显示分割线
			holder.ll_ge.setVisibility(View.VISIBLE);
		}
		holder.name.setText(yellowList.get(position).get("commerceName"));
		holder.descript.setText(yellowList.get(position).get("descript"));
		holder.addr.setText(yellowList.get(position).get("addr"));
		holder.contactPhone.setText(yellowList.get(position).get("contactPhone"));
		// Shown as the call prefix string, then the raw count, then the count suffix string.
		holder.dialCount.setText(WarmhomeUtils.getResourcesString(mContext,R.string.string_yellowPage_call)+yellowList.get(position).get("dialCount")+WarmhomeUtils.getResourcesString(mContext,R.string.string_yellowPage_count));
		holder.yellowPageId.setText(yellowList.get(position).get("yellowPageId"));
		//拨打电话功能
		if(WarmhomeUtils.isStringRule(yellowList.get(position).get("contactPhone"))){
			holder.iv_phone.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					HashMap<String, String> pMap = new HashMap<String, String>();
					pMap.put("yellowPageId",yellowList.get(position).get("yellowPageId"));
					// Reports the dial with this entry's yellowPageId; the three trailing
					// arguments are passed as null.
					HttpRequestUtils.postRequest(WarmhomeContants.phoneDialOut,pMap,null,null,null);
					//用intent启动拨打电话  
					Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+yellowList.get(position).get("contactPhone")));
					// Lets the dial screen start even when mContext is not an Activity, since
					// starting an activity from another context needs a new task.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
					String oldDialCount=yellowList.get(position).get("dialCount");
					// The count is stored as a string and incremented in the shared map, so "12"
					// becomes "13". The redraw then shows the new value on this row.
					yellowList.get(position).put("dialCount", (Integer.valueOf(oldDialCount)+1)+"");
					notifyDataSetChanged();
				}
			});
		}else{
			holder.iv_phone.setOnClickListener(null);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView descript;
		TextView addr;
		TextView contactPhone;
		TextView dialCount;
		TextView yellowPageId;
		ImageView iv_phone;
		LinearLayout ll_ge;
	}

	@Override
	public void setIfDownMove(boolean ifDownMove) {
		this.ifDownMove = ifDownMove;
	}
}
