/*
 * Renders unpaid bills for online payment, one row per NoPaymentBillList entry. Each row shows
 * year and month split from chargeMonth, two amounts prefixed by a currency-sign string, and a
 * selection icon. Selection lives in the static clickMap keyed by row position, which setDatas
 * refills with false for every index; all instances share it, as does outside code that toggles
 * it. Both clickable row areas send clicks to the Context, which must implement
 * View.OnClickListener, and carry the row position as their tag.
 */
package com.meltenex.warmhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.BillPayOnLineModel;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class BillPayOnLineAdapter extends BaseAdapter {
	private ArrayList<BillPayOnLineModel.NoPaymentBillList> lists = new ArrayList<BillPayOnLineModel.NoPaymentBillList>();
	/**
	 * Maps row position to selected state and must be refilled whenever the list changes, because
	 * getView reads an entry for every position.
	 */
	public static HashMap<Integer, Boolean> clickMap = new HashMap<Integer, Boolean>();
	private Context mContext;

	public BillPayOnLineAdapter(Context context) {
		this.mContext = context;
	}

	public void setDatas(
			ArrayList<BillPayOnLineModel.NoPaymentBillList> lists) {
		this.lists = lists;
		// A null list leaves clickMap as it was, and getCount returns 0.
		if (lists != null) {
			clickMap.clear();
			for(int i=0;i<lists.size();i++){
				clickMap.put(i, false);
			}
		}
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_bill_payonline, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BillPayOnLineModel.NoPaymentBillList dataList=lists.get(position);
		if(dataList!=null){
			// The cast throws if the adapter was built with a Context that does not implement
			// View.OnClickListener.
			holder.rl_payOnlIneItem_leftLayout.setOnClickListener((View.OnClickListener)mContext);
			// Tags are reset on every bind, so a recycled view reports its current position.
			holder.rl_payOnlIneItem_leftLayout.setTag(position);
			
			holder.ll_payOnlIneItem_rightLayout.setOnClickListener((View.OnClickListener)mContext);
			holder.ll_payOnlIneItem_rightLayout.setTag(position);
			
			// Only a chargeMonth with exactly one dash is split; "YYYY-MM" gives the year from
			// index 0 and the month from index 1. An empty value, a value with no dash or one with
			// two dashes clears both fields.
			if(!WarmhomeUtils.isEmpty(dataList.chargeMonth)&&dataList.chargeMonth.contains("-")){
				String[] date=dataList.chargeMonth.split("-");
				if(date!=null&&date.length==2){	
					holder.tv_payOnlIneItem_month.setText(date[1]);
					holder.tv_payOnlIneItem_year.setText(date[0]);
				}else{
					holder.tv_payOnlIneItem_month.setText("");
					holder.tv_payOnlIneItem_year.setText("");
				}
			}else{
				holder.tv_payOnlIneItem_month.setText("");
				holder.tv_payOnlIneItem_year.setText("");
			}
			// Written as the currency-sign string plus the value passed through getDouble2Num, and
			// cleared when empty so recycled rows show no stale amount.
			if(!WarmhomeUtils.isEmpty(dataList.totalAmount)){
				holder.tv_payOnlIneItem_thisPeriodfeesTotalContent.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_text_rmbSign)+WarmhomeUtils.getDouble2Num(dataList.totalAmount));
			}else{
				holder.tv_payOnlIneItem_thisPeriodfeesTotalContent.setText("");
			}
			if(!WarmhomeUtils.isEmpty(dataList.payAmount)){
				holder.tv_payOnlIneItem_thisPeriodNotPayMoneyContent.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_text_rmbSign)+WarmhomeUtils.getDouble2Num(dataList.payAmount));
			}else{
				holder.tv_payOnlIneItem_thisPeriodNotPayMoneyContent.setText("");
			}
			
			// A true entry shows fu_zhong and a false one shows fu_zhong02. The entry is read on
			// each bind, so a toggle appears once the list is refreshed.
			if(clickMap.get(position)){			
				holder.iv_payOnlIneItem_selectStatus.setImageResource(R.drawable.fu_zhong);			
			}else{					
				holder.iv_payOnlIneItem_selectStatus.setImageResource(R.drawable.fu_zhong02);				
			}
		}
		return convertView;
	}
	class ViewHolder {
		@Bind(R.id.rl_payOnlIneItem_leftLayout)
		RelativeLayout rl_payOnlIneItem_leftLayout;
		@Bind(R.id.ll_payOnlIneItem_rightLayout)
		LinearLayout ll_payOnlIneItem_rightLayout;
		@Bind(R.id.iv_payOnlIneItem_selectStatus)
		ImageView iv_payOnlIneItem_selectStatus;
		@Bind(R.id.iv_payOnlIneItem_line)
		ImageView iv_payOnlIneItem_line;
		@Bind(R.id.tv_payOnlIneItem_month)
		TextView tv_payOnlIneItem_month;
		@Bind(R.id.tv_payOnlIneItem_year)
		TextView tv_payOnlIneItem_year;
		@Bind(R.id.tv_payOnlIneItem_thisPeriodfeesTotalName)
		TextView tv_payOnlIneItem_thisPeriodfeesTotalName;
		@Bind(R.id.tv_payOnlIneItem_thisPeriodfeesTotalContent)
		TextView tv_payOnlIneItem_thisPeriodfeesTotalContent;
		@Bind(R.id.tv_payOnlIneItem_thisPeriodNotPayMoneyName)
		TextView tv_payOnlIneItem_thisPeriodNotPayMoneyName;
		@Bind(R.id.tv_payOnlIneItem_thisPeriodNotPayMoneyContent)
		TextView tv_payOnlIneItem_thisPeriodNotPayMoneyContent;
		public ViewHolder(View view){
			ButterKnife.bind(this, view);
		}
	}
}
