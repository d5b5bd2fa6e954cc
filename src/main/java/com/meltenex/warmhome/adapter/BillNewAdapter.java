/*
 * Shows one list row per NoPaymentList entry: the year and month split from chargeMonth, and the
 * total and payAmount each prefixed by the currency sign string. Icons and text colours are picked
 * by the entry's status. setDatas swaps in the caller's list without redrawing, so a
 * notifyDataSetChanged must follow it. clearData empties that same list in place and then redraws.
 * getView reuses recycled rows through the holder kept in each row's tag.
 */
package com.meltenex.warmhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.BillModel;
import com.meltenex.warmhome.model.BillModel.NoPaymentList;

import java.util.ArrayList;

public class BillNewAdapter extends BaseAdapter {

	/**
	 * setDatas replaces this with the caller's own list, so clearData empties the caller's list
	 * too.
	 */
	private ArrayList<NoPaymentList> lists = new ArrayList<BillModel.NoPaymentList>();

	private Context mContext;

	public BillNewAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	/**
	 * 设置数据源
	 * 
	 * @param lists
	 */
	public void setDatas(ArrayList<NoPaymentList> lists) {
		this.lists = lists;
	}

	/**
	 * 清除数据源
	 */
	public void clearData() {
		if (lists != null) {
			lists.clear();
			this.notifyDataSetChanged();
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
		// Only a new row is inflated and bound; a recycled row brings its holder in the root
		// view's tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_bill, null);
			holder = new ViewHolder(convertView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NoPaymentList dataList = lists.get(position);
		if (dataList != null) {
			// "Y" greys every text and switches both icons. "N" uses normal colours and shows the
			// unpaid amount in red. Any other value, including an empty one, is shown like "N".
				if("Y".equals(dataList.status)){
					holder.iv_billItem_status.setImageResource(R.drawable.icon_zd02_02);
					holder.iv_billItem_line.setImageResource(R.drawable.icon_zd03_02);
					holder.tv_billItem_month.setTextColor(mContext.getResources().getColor(R.color.textColorGray));
					holder.tv_billItem_year.setTextColor(mContext.getResources().getColor(R.color.textColorGray));
					holder.tv_billItem_thisPeriodfeesTotalName.setTextColor(mContext.getResources().getColor(R.color.textColorGray));
					holder.tv_billItem_thisPeriodfeesTotalContent.setTextColor(mContext.getResources().getColor(R.color.textColorGray));
					holder.tv_billItem_thisPeriodNotPayMoneyName.setTextColor(mContext.getResources().getColor(R.color.textColorGray));
					holder.tv_billItem_thisPeriodNotPayMoneyContent.setTextColor(mContext.getResources().getColor(R.color.textColorGray));
				}else{
					holder.iv_billItem_status.setImageResource(R.drawable.icon_zd02);
					holder.iv_billItem_line.setImageResource(R.drawable.icon_zd03);
					holder.tv_billItem_month.setTextColor(mContext.getResources().getColor(R.color.textColorNormal));
					holder.tv_billItem_year.setTextColor(mContext.getResources().getColor(R.color.textColorNormal));
					holder.tv_billItem_thisPeriodfeesTotalName.setTextColor(mContext.getResources().getColor(R.color.textColorNormal));
					holder.tv_billItem_thisPeriodfeesTotalContent.setTextColor(mContext.getResources().getColor(R.color.textColorNormal));
					holder.tv_billItem_thisPeriodNotPayMoneyName.setTextColor(mContext.getResources().getColor(R.color.textColorNormal));
					holder.tv_billItem_thisPeriodNotPayMoneyContent.setTextColor(mContext.getResources().getColor(R.color.red));
				}
			// Splits on "-" and needs exactly two parts: "A-B" gives year A and month B. "A-B-C"
			// blanks both fields, and so does "A-", because split drops the trailing empty part.
			if (!WarmhomeUtils.isEmpty(dataList.chargeMonth)) {
				if(dataList.chargeMonth.contains("-")){
					String[] date = dataList.chargeMonth.split("-");
					if(date != null && date.length == 2){
						holder.tv_billItem_month.setText(date[1]);
						holder.tv_billItem_year.setText(date[0]);
					}else{
						holder.tv_billItem_month
						.setText("");
						holder.tv_billItem_year
						.setText("");
					}
				}else{
					holder.tv_billItem_month
					.setText("");
					holder.tv_billItem_year
					.setText("");
				}
			} else {
				holder.tv_billItem_month
				.setText("");
				holder.tv_billItem_year
				.setText("");
			}
			if (!WarmhomeUtils.isEmpty(dataList.totalAmount)) {
				// The currency sign string resource is joined in front of the value formatted by
				// getDouble2Num.
				holder.tv_billItem_thisPeriodfeesTotalContent
				.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_text_rmbSign)+WarmhomeUtils.getDouble2Num(dataList.totalAmount));
			} else {
				holder.tv_billItem_thisPeriodfeesTotalContent
				.setText("");
			}
			// payAmount fills the view that the status branch colours red when status is not "Y";
			// an empty value leaves it blank.
			if (!WarmhomeUtils.isEmpty(dataList.payAmount)) {
				holder.tv_billItem_thisPeriodNotPayMoneyContent
				.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_text_rmbSign)+WarmhomeUtils.getDouble2Num(dataList.payAmount));
			} else {
				holder.tv_billItem_thisPeriodNotPayMoneyContent
				.setText("");
			}
		}
		return convertView;
	}

	/**
	 * The fields are package-private so the generated binder in this package can assign them.
	 */
	class ViewHolder {
		@Bind(R.id.iv_billItem_status)
		ImageView iv_billItem_status;

		@Bind(R.id.iv_billItem_line)
		ImageView iv_billItem_line;
		
		@Bind(R.id.tv_billItem_month)
		TextView tv_billItem_month;

		@Bind(R.id.tv_billItem_year)
		TextView tv_billItem_year;
		
		@Bind(R.id.tv_billItem_thisPeriodfeesTotalName)
		TextView tv_billItem_thisPeriodfeesTotalName;

		@Bind(R.id.tv_billItem_thisPeriodfeesTotalContent)
		TextView tv_billItem_thisPeriodfeesTotalContent;
		
		@Bind(R.id.tv_billItem_thisPeriodNotPayMoneyName)
		TextView tv_billItem_thisPeriodNotPayMoneyName;
		
		@Bind(R.id.tv_billItem_thisPeriodNotPayMoneyContent)
		TextView tv_billItem_thisPeriodNotPayMoneyContent;
		

		/**
		 * Binding runs once per inflated row; reused rows keep this holder through the row's tag.
		 */
		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
