/*
 * Supplies list rows for payment records. setDatas swaps in the backing list, getCount sizes the
 * list from it, and getView inflates a new row or recycles an old one, then fills four text fields
 * from the record at that position. The row's holder is bound through ButterKnife and kept in the
 * view's tag, so recycled rows skip the lookups. Empty fields show as blank text, and the amount
 * is shown after a subtract-sign string resource.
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
import com.meltenex.warmhome.model.BillPayRecordModel;

import java.util.ArrayList;

public class BillPayRecordAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Starts empty so getCount returns 0 before any data arrives.
	 */
	private ArrayList<BillPayRecordModel.PayRecordList> lists = new ArrayList<BillPayRecordModel.PayRecordList>();

	public BillPayRecordAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Stores the caller's list reference without copying it and does not refresh the view; the
	 * caller has to trigger notifyDataSetChanged itself.
	 */
	public void setDatas(ArrayList<BillPayRecordModel.PayRecordList> lists) {
		this.lists = lists;
	}

	@Override
	public int getCount() {
		// Guards the case where setDatas was given null.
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
			// Inflated without a parent, so the row layout's root is not attached to the list
			// here.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_bill_payrecord, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null record leaves the text of a recycled row as it was.
		BillPayRecordModel.PayRecordList record = lists.get(position);
		if (record != null) {
			if (!WarmhomeUtils.isEmpty(record.remark)) {
				holder.tv_payRecord_billName.setText(record.remark);
			} else {
				// Blanking is needed because a recycled row still holds the text of the record it
				// showed before.
				holder.tv_payRecord_billName.setText("");
			}

			if (!WarmhomeUtils.isEmpty(record.paidAmount)) {
				holder.tv_payRecord_billMoney.setText(WarmhomeUtils.getResourcesString(mContext,
						R.string.string_text_subtractSign) + WarmhomeUtils.getDouble2Num(record.paidAmount));
			} else {
				holder.tv_payRecord_billMoney.setText("");
			}

			if (!WarmhomeUtils.isEmpty(record.payMethodName)) {
				holder.tv_payRecord_billType.setText(record.payMethodName);
			} else {
				holder.tv_payRecord_billType.setText("");
			}

			if (!WarmhomeUtils.isEmpty(record.paidDate)) {
				holder.tv_payRecord_billTime.setText(record.paidDate);
			} else {
				holder.tv_payRecord_billTime.setText("");
			}
		}

		return convertView;
	}

	class ViewHolder {
		@Bind(R.id.tv_payRecord_billName)
		TextView tv_payRecord_billName;
		@Bind(R.id.tv_payRecord_billMoney)
		TextView tv_payRecord_billMoney;
		@Bind(R.id.tv_payRecord_billType)
		TextView tv_payRecord_billType;
		@Bind(R.id.tv_payRecord_billTime)
		TextView tv_payRecord_billTime;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
