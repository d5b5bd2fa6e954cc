/*
 * Shows the user's published rental listings, each a HashMap of string fields, as rows with a
 * title, a creation time, a translated review status and a hidden listing id. The title starts
 * with the community name from the shared WarmhomeContants.userInfo, which must be set before any
 * row is bound. Callers can append pages with loadMoreDatas, edit a row's fields in place with
 * updateDatas, and through setIfDownMove make the next recycled view come back without rebinding.
 */
package com.meltenex.warmhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.util.WarmhomeUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ZufangFBRoomListAdapter extends BaseAdapter implements IMyAdapter {

	/**
	 * This is the same object the caller passed to setDatas, so loadMoreDatas and updateDatas
	 * change the caller's list too; loadMoreDatas needs setDatas to have been given a non-null
	 * list first.
	 */
	ArrayList<HashMap<String, String>> zfmList;

	Context mContext;
	
	public ZufangFBRoomListAdapter(Context context) {
		mContext = context;
	}
	
	public void setDatas(ArrayList<HashMap<String, String>> list) {
		zfmList = list;
	}
	
	public void loadMoreDatas(ArrayList<HashMap<String, String>> list) {
		zfmList.addAll(list);
	}

	@Override
	public int getCount() {
		return zfmList == null ? 0 : zfmList.size();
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
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_zufang_fbroom_list, null);
			holder.zf_fblist_housedetail = (TextView) convertView.findViewById(R.id.zf_fblist_housedetail);
			holder.zf_fblist_createtime = (TextView) convertView.findViewById(R.id.zf_fblist_createtime);
			holder.zf_fblist_rentresult = (TextView) convertView.findViewById(R.id.zf_fblist_rentresult);
			
			holder.rentInfoId = (TextView) convertView.findViewById(R.id.rentInfoId);
			convertView.setTag(holder);
		} else {
			// When the flag is set, the first recycled view handed in is returned as it stands,
			// still showing the row it last bound, and the flag is cleared so later calls bind
			// normally; a freshly inflated view leaves the flag set.
			if(ifDownMove) {
				ifDownMove=false;
				return convertView;
			}
			
			holder = (ViewHolder) convertView.getTag();
		}
		// The separator is a full-width space character, not an ASCII one.
		holder.zf_fblist_housedetail.setText(WarmhomeContants.userInfo.getCommunityName()+"　"+zfmList.get(position).get("houseDetail"));
		holder.zf_fblist_createtime.setText(zfmList.get(position).get("createTime"));
		// Status codes 01 to 06 map to string resources; any other value, or a missing key, leaves
		// the status text empty. For example, "04" shows the passExamine string.
		String rentResultStr= "";
		String rentResult = zfmList.get(position).get("rentResult");
		if("01".equals(rentResult)) {
			rentResultStr = WarmhomeUtils.getResourcesString(mContext, R.string.string_houseLease_waitExamine);
		} else if("02".equals(rentResult)) {
			rentResultStr = WarmhomeUtils.getResourcesString(mContext, R.string.string_houseLease_recall);
		} else if("03".equals(rentResult)) {
			rentResultStr = WarmhomeUtils.getResourcesString(mContext, R.string.string_houseLease_unpassExamine);
		} else if("04".equals(rentResult)) {
			rentResultStr = WarmhomeUtils.getResourcesString(mContext, R.string.string_houseLease_passExamine);
		} else if("05".equals(rentResult)) {
			rentResultStr = WarmhomeUtils.getResourcesString(mContext, R.string.string_houseLease_canceled);
		} else if("06".equals(rentResult)) {
			rentResultStr = WarmhomeUtils.getResourcesString(mContext, R.string.string_houseLease_transactioned);
		}
		holder.zf_fblist_rentresult.setText(rentResultStr);
		holder.rentInfoId.setText(zfmList.get(position).get("rentInfoId"));
		return convertView;
	}
	
	public void updateDatas(int position,String attribute,String str) {
		zfmList.get(position).put(attribute,str);
	}
	
	
	/**
	 * The boolean is not read: after the given field is set, the row's rentResult is forced to
	 * "01", so the next bind shows the waiting-for-review text.
	 */
	public void updateDatas(int position,String attribute,String str,boolean b) {
		updateDatas(position,attribute,str);
		zfmList.get(position).put("rentResult","01");
	}
	  
	  
	  /**
	   * Set from outside through the IMyAdapter method below and shared by every getView call on
	   * this adapter.
	   */
	  private boolean ifDownMove = false;
	  @Override
	  public void setIfDownMove(boolean b){
		  ifDownMove = b;
	  }
	  
	  static class ViewHolder {
		  TextView zf_fblist_housedetail;
		  TextView zf_fblist_createtime;
		  TextView zf_fblist_rentresult;
		  TextView rentInfoId;//隐藏字段，不显示
		  
	    }
}
