/*
 * Lists rental listings held as HashMaps of string fields, filling each row with layout, area and
 * rent with unit suffixes, deposit type, tenancy type, time, community name, a thumbnail loaded
 * through Picasso and a dial button. Data comes in through setDatas and loadMoreDatas, clearDatas
 * empties the current list in place, and setIfDownMove lets the next recycled view skip rebinding.
 * Each bind sets the image and the phone listener again, so neither carries over from a recycled
 * row.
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
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.util.WarmhomeUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

public class ZufangZFRoomListAdapter extends BaseAdapter implements IMyAdapter {

	ArrayList<HashMap<String, String>> zfmList;

	Context mContext;
	
	public ZufangZFRoomListAdapter(Context context) {
		mContext = context;
	}
	
	/**
	 * The old list is cleared in place before the field is replaced, so any other reference to
	 * that same list object sees it empty.
	 */
	public void setDatas(ArrayList<HashMap<String, String>> list) {
		if(zfmList!=null)
			 zfmList.clear();
		zfmList = list;
	}
	
	public void clearDatas(){
		if(zfmList!=null)
			zfmList.clear();
	}
	
	
	/**
	 * Appends into the list given to setDatas, so a non-null list must have been set there first.
	 */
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
	
	/**
	 * When set, the next recycled view given to getView is returned as it was, still showing its
	 * last bound row, and the flag is reset; newly inflated views are still bound and leave the
	 * flag set.
	 */
	private boolean ifDownMove = false;
	@Override
	public void setIfDownMove(boolean b){
		ifDownMove = b;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_zufang_zfroom_list, null);
			holder.tv_layoutType = (TextView) convertView.findViewById(R.id.tv_layoutType);
			holder.tv_area = (TextView) convertView.findViewById(R.id.tv_area);
			holder.tv_rentFree = (TextView) convertView.findViewById(R.id.tv_rentFree);
			holder.tv_guarantyType = (TextView) convertView.findViewById(R.id.tv_guarantyType);
			holder.tv_rentType = (TextView) convertView.findViewById(R.id.tv_rentType);
			holder.tv_createTime = (TextView) convertView.findViewById(R.id.tv_createTime);
			
			holder.tv_rentInfoId = (TextView) convertView.findViewById(R.id.tv_rentInfoId);
			holder.tv_communityName = (TextView) convertView.findViewById(R.id.tv_communityName);
			
			holder.iv_zroom_zf = (ImageView)convertView.findViewById(R.id.iv_zroom_zf);
			holder.iv_phone = (ImageView)convertView.findViewById(R.id.iv_phone);
			convertView.setTag(holder);
		} else {
			if(ifDownMove) {
				ifDownMove=false;
				return convertView;
			}
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tv_layoutType.setText(zfmList.get(position).get("layoutType"));
		holder.tv_area.setText(zfmList.get(position).get("area")+WarmhomeUtils.getResourcesString(mContext, R.string.string_houseLease_proportionSize));
		holder.tv_rentFree.setText(zfmList.get(position).get("rentFree")+WarmhomeUtils.getResourcesString(mContext, R.string.string_houseLease_rmb_month));
		holder.tv_guarantyType.setText(zfmList.get(position).get("guarantyType"));
		// "01" shows entire tenancy; every other value, null included, shows joint tenancy.
		if("01".equals(zfmList.get(position).get("rentType"))) {
			holder.tv_rentType.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_houseLease_entireTenancy));
		} else {
			holder.tv_rentType.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_houseLease_jointTenancy));
		}
		holder.tv_createTime.setText(zfmList.get(position).get("createTime"));
		holder.tv_rentInfoId.setText(zfmList.get(position).get("rentInfoId"));
		
		holder.tv_communityName.setText(zfmList.get(position).get("communityName"));
		// The URL is decoded from URL encoding as UTF-8 before loading, and a missing smallPicUrl
		// makes URLDecoder.decode throw. On any exception, the view's pending request is cancelled
		// so a load started for a row this view showed earlier cannot land on it, and a fixed
		// placeholder picture is shown instead.
		try {
			Picasso.with(mContext).load(URLDecoder.decode(zfmList.get(position).get("smallPicUrl"),"utf-8"))
			.into(holder.iv_zroom_zf);
		} catch (Exception e) {
			e.printStackTrace();
			Picasso.with(mContext).cancelRequest(holder.iv_zroom_zf);
			holder.iv_zroom_zf.setImageResource(R.drawable.pic_jiping);
		}
		
		// Only numbers accepted by WarmhomeUtils.isStringRule get a dial listener; otherwise the
		// listener is cleared, so a recycled row cannot dial the previous row's number.
		if(WarmhomeUtils.isStringRule(zfmList.get(position).get("concatPhone"))) {
			holder.iv_phone.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					    // The number is read from zfmList at click time through the captured
					    // position, so whatever that row holds when tapped is what gets dialed.
					    // ACTION_DIAL opens the dialer with the number filled in rather than
					    // placing the call.
					    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+zfmList.get(position).get("concatPhone")));
						// Lets startActivity work when mContext is not an Activity, since starting
						// an activity from a non-Activity context without this flag throws.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
				}
			});
		} else {
			holder.iv_phone.setOnClickListener(null);
		}
		
		return convertView;
	}
	
	  static class ViewHolder {
		  TextView tv_layoutType;//布局
		  TextView tv_area;//面积
		  TextView tv_rentFree;//租金
		  TextView tv_guarantyType;//押金
		  TextView tv_rentType;//租赁方式
		  TextView tv_createTime;//发布时间
		  TextView tv_rentInfoId;//隐藏字段，不显示
		  TextView tv_communityName;
		  ImageView iv_zroom_zf;
		  ImageView iv_phone;
	    }
}
