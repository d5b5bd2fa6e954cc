/*
 * Renders a list of monthly bills, each row showing the year and month split from a "month"
 * string, the total and unpaid amounts, and an icon and text colours that depend on the row's
 * status. Data arrives as a list of maps through setDatas and is read by position in getView. Each
 * row also holds a nested list of fee items. A fresh inner adapter is built for every bind and
 * given the row's status string, so both levels share the same paid or unpaid styling. The nested
 * list and its header show only when the row has fee items and its "type" is not the string "0".
 */
package com.meltenex.warmhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.module.myview.WarmhomeListView;

import java.util.ArrayList;
import java.util.HashMap;

public class BillOldAdapter extends BaseAdapter{
	Context mContext;
	/**
	 * Held by reference, not copied, so clearData empties the caller's list too; null makes the
	 * adapter report zero rows.
	 */
	ArrayList<HashMap<String, Object>> billList;
	public BillOldAdapter(Context context) {
		this.mContext = context;
	}
	/**
	 * Does not call notifyDataSetChanged, so the caller must refresh after swapping the list.
	 */
	public void setDatas(ArrayList<HashMap<String, Object>> billList){
		this.billList = billList;
	}
	public void clearData(){
		// With no list set, nothing is cleared and no refresh is triggered.
		if(this.billList != null){
			this.billList.clear();
			notifyDataSetChanged();
		}
	}
	@Override
	public int getCount() {
		return billList == null ? 0 : billList.size();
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
		// A row is inflated once and its child views are cached in a ViewHolder on the tag.
		// Recycled rows reuse that holder, so every text, colour and visibility below must be set
		// again on each bind.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_bill_detail, null);
			holder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
			holder.iv_line_date = (ImageView) convertView.findViewById(R.id.iv_line_date);
			holder.tv_month = (TextView) convertView.findViewById(R.id.tv_month);
			holder.tv_year = (TextView) convertView.findViewById(R.id.tv_year);
			holder.tv_feeTotal = (TextView) convertView.findViewById(R.id.tv_feeTotal);
			holder.tv_feeTotal2 = (TextView) convertView.findViewById(R.id.tv_feeTotal2);
			holder.tv_notPayTotal = (TextView) convertView.findViewById(R.id.tv_notPayTotal);
			holder.tv_notPayTotal2 = (TextView) convertView.findViewById(R.id.tv_notPayTotal2);
			holder.lv_feeItemList = (WarmhomeListView) convertView.findViewById(R.id.lv_feeItemList);
			holder.rl_feeItemList_top = (RelativeLayout) convertView.findViewById(R.id.rl_feeItemList_top);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, Object> tempMap = billList.get(position);
		// Expects "month" in year-dash-month form: a value like "YYYY-MM" puts the part at index 0
		// into tv_year and the part at index 1 into tv_month.
		String[] date = tempMap.get("month").toString().split("-");
		holder.tv_month.setText(date[1]);
		holder.tv_year.setText(date[0]);
		holder.tv_feeTotal.setText(tempMap.get("feeTotal").toString());
		holder.tv_notPayTotal.setText(tempMap.get("notPayTotal").toString());
		
		// Only the exact string "0" selects the unpaid styling, with the unpaid total in red; any
		// other status, including an empty one, gets the gray styling.
		String value = tempMap.get("status").toString();
		if("0".equals(value)){//未缴费
			holder.iv_status.setImageResource(R.drawable.icon_zd02);
			holder.iv_line_date.setImageResource(R.drawable.icon_zd03);
			
			holder.tv_month.setTextColor(mContext.getResources().getColor(R.color.textColorNormal));
			holder.tv_year.setTextColor(mContext.getResources().getColor(R.color.textColorNormal));
			holder.tv_feeTotal2.setTextColor(mContext.getResources().getColor(R.color.textColorNormal));
			holder.tv_notPayTotal2.setTextColor(mContext.getResources().getColor(R.color.textColorNormal));
			holder.tv_feeTotal.setTextColor(mContext.getResources().getColor(R.color.textColorNormal));
			holder.tv_notPayTotal.setTextColor(mContext.getResources().getColor(R.color.red));
		}else{//已缴费
			holder.iv_status.setImageResource(R.drawable.icon_zd02_02);
			holder.iv_line_date.setImageResource(R.drawable.icon_zd03_02);
			
			holder.tv_month.setTextColor(mContext.getResources().getColor(R.color.textColorGray));
			holder.tv_year.setTextColor(mContext.getResources().getColor(R.color.textColorGray));
			holder.tv_feeTotal2.setTextColor(mContext.getResources().getColor(R.color.textColorGray));
			holder.tv_notPayTotal2.setTextColor(mContext.getResources().getColor(R.color.textColorGray));
			holder.tv_feeTotal.setTextColor(mContext.getResources().getColor(R.color.textColorGray));
			holder.tv_notPayTotal.setTextColor(mContext.getResources().getColor(R.color.textColorGray));
		}
		
		// The fee items travel in the row map under "data" as a list of string maps.
		ArrayList<HashMap<String, String>> feeItemList = (ArrayList<HashMap<String, String>>) tempMap.get("data");
		// Both branches set visibility, so a recycled row never keeps the previous row's state.
		// For example, three fee items with type "1" show the list, while the same items with type
		// "0" hide it.
		if(feeItemList != null && feeItemList.size() > 0 && !"0".equals(tempMap.get("type"))){
			holder.rl_feeItemList_top.setVisibility(View.VISIBLE);
			holder.lv_feeItemList.setVisibility(View.VISIBLE);
		}else{
			holder.rl_feeItemList_top.setVisibility(View.GONE);
			holder.lv_feeItemList.setVisibility(View.GONE);
		}
		// Runs on every bind. setColor comes before the data refresh so the nested rows use this
		// row's status when they are drawn.
		BillDetailListAdapter2 billDetailListAdapter2 = new BillDetailListAdapter2();
		holder.lv_feeItemList.setAdapter(billDetailListAdapter2);
		billDetailListAdapter2.setColor(value);
		billDetailListAdapter2.setDatas(feeItemList);
		billDetailListAdapter2.notifyDataSetChanged();
		return convertView;
	}
	
	/**
	 * Binds one fee-item row inside a bill, using the outer adapter's mContext for inflation and
	 * colours.
	 */
	class BillDetailListAdapter2 extends BaseAdapter{
		private ArrayList<HashMap<String, String>> billList;
		/**
		 * Holds the outer row's status string, not a colour value; "0" selects the unpaid styling.
		 */
		private String color;
		public void setDatas(ArrayList<HashMap<String, String>> billList){
			this.billList = billList;
		}
		public void setColor(String color) {
			this.color = color;
		}
		@Override
		public int getCount() {
			return billList == null ? 0 : billList.size();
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
			if(convertView == null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_bill_detail2, null);
				holder.tv_feeItem = (TextView) convertView.findViewById(R.id.tv_feeItem);
				holder.tv_value = (TextView) convertView.findViewById(R.id.tv_value);
				holder.tv_feeItemStatus = (TextView) convertView.findViewById(R.id.tv_feeItemStatus);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_feeItem.setText(billList.get(position).get("feeItem"));
			holder.tv_value.setText(billList.get(position).get("value"));
			// Maps "01" to the paid label, "02" to the red unpaid label, and any other or missing
			// value to the unknown label.
			String feeItemStatus = billList.get(position).get("feeItemStatus");
			if("01".equals(feeItemStatus)){
				holder.tv_feeItemStatus.setTextColor(mContext.getResources().getColor(R.color.textColorNormal));
				holder.tv_feeItemStatus.setText(R.string.string_bill_payed);
			}else if("02".equals(feeItemStatus)){
				holder.tv_feeItemStatus.setTextColor(mContext.getResources().getColor(R.color.red));
				holder.tv_feeItemStatus.setText(R.string.string_bill_notPay);
			}else{
				holder.tv_feeItemStatus.setTextColor(mContext.getResources().getColor(R.color.textColorGray2));
				holder.tv_feeItemStatus.setText(R.string.string_bill_unknown);
			}
			// Runs after the status block, so for a paid bill it recolours the status text gray
			// and overrides the colour chosen above; for an unpaid bill the status colour stays as
			// set.
			if("0".equals(color)){//未缴费
				holder.tv_feeItem.setTextColor(mContext.getResources().getColor(R.color.textColorNormal));//item
				holder.tv_value.setTextColor(mContext.getResources().getColor(R.color.textColorNormal));//value
			}else{
				holder.tv_feeItem.setTextColor(mContext.getResources().getColor(R.color.textColorGray));//item
				holder.tv_value.setTextColor(mContext.getResources().getColor(R.color.textColorGray));//value
				holder.tv_feeItemStatus.setTextColor(mContext.getResources().getColor(R.color.textColorGray));//status
			}
			return convertView;
		}
		
		class ViewHolder{
			TextView tv_feeItem;
			TextView tv_value;
			TextView tv_feeItemStatus;
		}
	}
	/**
	 * Caches the bill row's child views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder{
		RelativeLayout rl_feeItemList_top;
		WarmhomeListView lv_feeItemList;
		ImageView iv_status;
		ImageView iv_line_date;
		TextView tv_month;
		TextView tv_year;
		TextView tv_feeTotal;
		TextView tv_feeTotal2;
		TextView tv_notPayTotal;
		TextView tv_notPayTotal2;
	}
}
