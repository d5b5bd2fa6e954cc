/*
 * Supplies rows for a list of HouseModel entries, showing each house's detail text, a check-type
 * label and a certificate status. getView resets the unpass reason and the divider margins before
 * filling a row, since recycled rows keep earlier state. The mode set by setType then adjusts the
 * divider: mode 1 insets it 10dp on both sides, hides it on the last row and paints the row white,
 * while other modes leave it full width.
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
import com.meltenex.warmhome.common.util.DisplayUtil;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.HouseModel;

import java.util.ArrayList;
import java.util.List;

public class MyHouseAdapter extends BaseAdapter {


	Context mContext;
	List<HouseModel> houseList = new ArrayList<HouseModel>(); // 房屋列表
	private int typeList = 0;
	
	/**
	 * 10dp in pixels, computed once in the constructor for the divider inset used in mode 1.
	 */
	private int dp10;
	
	public MyHouseAdapter(Context pContiner) {
		this.mContext = pContiner;
		dp10 = DisplayUtil.dip2px(mContext, 10);
	}
	
	public void setType(int pTypeList){
		typeList = pTypeList;
	}
	
	/**
	 * Stores the caller's list as is; a null list gives a count of 0.
	 */
	public void setDatas(List<HouseModel> pList) {
		houseList = pList;
	}

	@Override
	public int getCount() {
		return houseList == null ? 0 : houseList.size();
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
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_myhouse, null);
			holder.tv_houseDetail = (TextView) convertView.findViewById(R.id.tv_houseDetail);
			holder.tv_checkType = (TextView) convertView.findViewById(R.id.tv_checkType);
			holder.tv_certificateStatus = (TextView) convertView.findViewById(R.id.tv_certificateStatus);
			holder.tv_unpassReason = (TextView) convertView.findViewById(R.id.tv_unpassReason);
			holder.ll_myhouselist = (LinearLayout) convertView.findViewById(R.id.ll_myhouselist);
			holder.iv_line = (ImageView) convertView.findViewById(R.id.iv_line);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Hidden by default so that only a rejected house with a remark shows the reason.
		holder.tv_unpassReason.setVisibility(View.GONE);
		
		// The divider must sit in a LinearLayout for this cast to succeed; the same params object
		// is edited again in the mode branches below.
		android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) holder.iv_line.getLayoutParams();
		params.setMargins(0, 0, 0, 0);
		holder.iv_line.setLayoutParams(params);
		
		//房间号
		holder.tv_houseDetail.setText(houseList.get(position).getHouseDetail());
		
		//状态
		String checkType = houseList.get(position).getCheckType();
		// Check types 01 and 02 each map to their own label; any other value, including null, gets
		// the third label.
		if ("01".equals(checkType)) {
			holder.tv_checkType.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_houseAccount_user4));
		}else if("02".equals(checkType)){
			holder.tv_checkType.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_houseAccount_user2));
		}else{
			holder.tv_checkType.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_houseAccount_user3));
		}

		if (typeList == 1) {
			params.setMargins(dp10, 0, dp10, 0);
			holder.iv_line.setLayoutParams(params);
			// The divider is hidden only on the last row in mode 1; other modes never change its
			// visibility.
			if (position == houseList.size()-1) {
				holder.iv_line.setVisibility(View.GONE);
			}else{
				holder.iv_line.setVisibility(View.VISIBLE);
			}
			holder.ll_myhouselist.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		}else if (typeList == 2) {
			params.setMargins(0, 0, 0, 0);
			holder.iv_line.setLayoutParams(params);
		}
		
		
		//通过与否
		String certificateStatus = houseList.get(position).getCertificateStatus();
		// Status 01 and 03 both show the passed text in gray, 04 shows the unpass text in red, and
		// any other value shows the wait text in the juhuangse color.
		if ("01".equals(certificateStatus)|| "03".equals(certificateStatus)) {
			holder.tv_certificateStatus.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_houseAccount_passed));
			holder.tv_certificateStatus.setTextColor(mContext.getResources().getColor(R.color.textColorGray));
		}else if("04".equals(certificateStatus)){
			holder.tv_certificateStatus.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_houseAccount_unpass));
			holder.tv_certificateStatus.setTextColor(mContext.getResources().getColor(R.color.red));
			
			holder.tv_unpassReason.setVisibility(View.VISIBLE);
			
			// A rejected house with an empty remark hides the reason again right after it was made
			// visible.
			if (!WarmhomeUtils.isEmpty(houseList.get(position).getRemark())) {
				holder.tv_unpassReason.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_houseAccount_unpassReason)+houseList.get(position).getRemark());
			}else{
				holder.tv_unpassReason.setVisibility(View.GONE);
			}
		}else{
			holder.tv_certificateStatus.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_houseAccount_waitPermit));
			holder.tv_certificateStatus.setTextColor(mContext.getResources().getColor(R.color.juhuangse));
		}
		return convertView;
	}
	
	class ViewHolder{
		TextView tv_houseDetail;
		TextView tv_checkType;
		TextView tv_certificateStatus;
		TextView tv_unpassReason;
		LinearLayout ll_myhouselist;
		ImageView iv_line;
	}
}
