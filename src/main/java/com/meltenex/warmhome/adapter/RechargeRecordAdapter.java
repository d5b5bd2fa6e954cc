/*
 * Feeds a ListView of recharge payment records, where each row shows a record's remark, paid
 * amount, payment method name and paid date. setDatas swaps in the backing list and getCount sizes
 * the list from it. getView inflates or recycles a row whose ViewHolder is bound by ButterKnife,
 * then fills the four text views from the record at that position.
 */
package com.meltenex.warmhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.RechargeRecordModel.RechargeRecordList;

import java.util.ArrayList;

public class RechargeRecordAdapter extends BaseAdapter{
	Context mContext;
	private ArrayList<RechargeRecordList> lists = new ArrayList<RechargeRecordList>();
	
	public RechargeRecordAdapter(Context context){
		this.mContext=context;
	}
	
	/**
	 * Keeps the list reference it is given, and null is allowed because getCount then reports 0;
	 * the list view only redraws after notifyDataSetChanged is called.
	 */
	public void setDatas(ArrayList<RechargeRecordList> lists){
		this.lists=lists;
	}
	
	@Override
	public int getCount() {
		return lists==null ? 0 : lists.size();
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
		ViewHolder holder=null;
		// A row is inflated only when no recycled view is offered, and the holder is kept in the
		// tag so later calls skip the view lookups.
		if (null==convertView) {
			convertView=LayoutInflater.from(mContext).inflate(R.layout.layout_bill_payrecord, null);
			holder=new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder=(ViewHolder)convertView.getTag();
		}
		RechargeRecordList payRecordList=lists.get(position);
		if (null!=payRecordList) {
			// Each field is set in both branches, blank text included, so a recycled row does not
			// keep a value from the record it showed before.
			if (!WarmhomeUtils.isEmpty(payRecordList.remark)) {
				holder.tv_payRecord_billName.setText(payRecordList.remark);
			} else {
				holder.tv_payRecord_billName.setText("");
			}
			if (!WarmhomeUtils.isEmpty(payRecordList.paidAmount)) {
				// The amount text is the subtractSign resource string followed by paidAmount as
				// formatted by getDouble2Num.
				holder.tv_payRecord_billMoney.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_text_subtractSign)+WarmhomeUtils.getDouble2Num(payRecordList.paidAmount));
			} else {
				holder.tv_payRecord_billMoney.setText("");
			}
			if (!WarmhomeUtils.isEmpty(payRecordList.payMethodName)) {
				holder.tv_payRecord_billType.setText(payRecordList.payMethodName);
			} else {
				holder.tv_payRecord_billType.setText("");
			}
			if (!WarmhomeUtils.isEmpty(payRecordList.paidDate)) {
				holder.tv_payRecord_billTime.setText(payRecordList.paidDate);
			} else {
				holder.tv_payRecord_billTime.setText("");
			}
		}
		return convertView;
	}
	
	class ViewHolder{
		@Bind(R.id.tv_payRecord_billName)TextView tv_payRecord_billName;
		@Bind(R.id.tv_payRecord_billMoney)TextView tv_payRecord_billMoney;
		@Bind(R.id.tv_payRecord_billType)TextView tv_payRecord_billType;
		@Bind(R.id.tv_payRecord_billTime)TextView tv_payRecord_billTime;
		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
