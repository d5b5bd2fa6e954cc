/*
 * Shows recharge options, each with an amount and a month count, as rows styled to mark the
 * selected one. getView builds a new row on every call without recycling, sets padding and colors
 * from each item's isSelected flag, and sends row taps to the Context. The Context must implement
 * View.OnClickListener and receives the position as the tag. setSelectedPosition moves the "1"
 * flag between two items, and the caller must then refresh the list.
 */
package com.meltenex.warmhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.util.DisplayUtil;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.RechargeModel;

import java.util.ArrayList;

public class RechargeAdapter extends BaseAdapter {
	
	private Context mContext;
	private ArrayList<RechargeModel.RechargeList> lists = new ArrayList<>();
	/**
	 * Pixel values of 15dp and 5dp, computed once in the constructor and used only as row padding.
	 */
	private int dp15,dp5;

	public RechargeAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		
		dp15 = DisplayUtil.dip2px(mContext, 15);
		dp5 = DisplayUtil.dip2px(mContext, 5);
	}

	public void setDatas(ArrayList<RechargeModel.RechargeList> dataList) {
		this.lists = dataList;
	}
	
	@Override
	public int getCount() {
		return lists == null ? 0 : lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A fresh layout is inflated for every call and convertView is ignored, hence the suppressed
	 * ViewHolder lint warning.
	 */
	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		view = View.inflate(mContext, R.layout.layout_recharge_item, null);
		
		RelativeLayout rl_recharge_layout = (RelativeLayout) view.findViewById(R.id.rl_recharge_layout);
		TextView tv_recharge_money = (TextView) view.findViewById(R.id.tv_recharge_money);
		TextView tv_recharge_month = (TextView) view.findViewById(R.id.tv_recharge_month);
		
		// 5dp left and right, 15dp top and bottom.
		rl_recharge_layout.setPadding(dp5, dp15, dp5, dp15);
		rl_recharge_layout.setGravity(Gravity.CENTER);
		
		RechargeModel.RechargeList dataList = lists.get(position);
		if (dataList != null) {
			// Example: amount "100" shows as the string_text_rmbSign text followed by 100. An
			// empty amount clears the text.
			if (!WarmhomeUtils.isEmpty(dataList.amount)) {
				tv_recharge_money.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_text_rmbSign) + dataList.amount);
			}else{
				tv_recharge_money.setText("");
			}
			
			if (!WarmhomeUtils.isEmpty(dataList.month)) {
				tv_recharge_month.setText(dataList.month + WarmhomeUtils.getResourcesString(mContext, R.string.string_carManage_monthName));
			}else{
				tv_recharge_month.setText(""); 
			}
			
			// Only "1" marks an item as selected, giving white text on the orange background. Any
			// other value, including null, gives normal text on the white background.
			if ("1".equals(dataList.isSelected)) {
				tv_recharge_money.setTextColor(mContext.getResources().getColor(R.color.white));
				tv_recharge_month.setTextColor(mContext.getResources().getColor(R.color.white));
				rl_recharge_layout.setBackgroundResource(R.drawable.drawable_bg_radius_orange2orange);
			}else{
				tv_recharge_money.setTextColor(mContext.getResources().getColor(R.color.textColorNormal));
				tv_recharge_month.setTextColor(mContext.getResources().getColor(R.color.textColorNormal));
				rl_recharge_layout.setBackgroundResource(R.drawable.drawable_bg_radius_white2orange);
			}
			
			tv_recharge_month.setGravity(Gravity.BOTTOM);
			rl_recharge_layout.setOnClickListener((View.OnClickListener)mContext);
			rl_recharge_layout.setTag(position);
		}
		
		return view;
	}

	/**
	 * lastPos is cleared before thisPos is set, so passing the same index twice leaves that item
	 * selected. Both indices must be within the list, and nothing is redrawn here.
	 */
	public void setSelectedPosition(int lastPos,int thisPos) {
		if (lists != null && lists.size() > 0) {
			lists.get(lastPos).isSelected = "0";
			
			lists.get(thisPos).isSelected = "1";
		}
	}

	
	
}
