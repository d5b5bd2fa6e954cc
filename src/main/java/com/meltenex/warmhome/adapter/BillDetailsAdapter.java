/*
 * Shows one list row per charge item of a bill: the item name with a paid or unpaid status icon,
 * three amounts formatted by getDouble2Num, and a meter text that can be folded open. setDatas
 * stores the items with the openFee flag and resets the static clickMap to false for every index.
 * getView then reads clickMap for each position to choose the arrow icon and to show or hide the
 * meter text. When openFee is "Y", rows of feeType "02" become clickable, with the Context as
 * listener and the position as the top layout's tag, while "01" rows stay plain.
 */
package com.meltenex.warmhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.module.myview.ImageSpanCentered;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.BillDetailsModel;
import com.meltenex.warmhome.model.BillDetailsModel.ThisPeriodChargeList;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class BillDetailsAdapter extends BaseAdapter {

	/**
	 * Holds the caller's list itself, not a copy; setDatas may set it to null, which getCount
	 * reads as zero rows.
	 */
	private ArrayList<ThisPeriodChargeList> lists = new ArrayList<BillDetailsModel.ThisPeriodChargeList>();
	private Context mContext;
	/**
	 * Expanded flag for each row position, static so that every adapter instance shares it.
	 * getView unboxes the entry for each drawn position, so an entry must exist for every index
	 * below getCount.
	 */
	public static HashMap<Integer, Boolean> clickMap = new HashMap<Integer, Boolean>();
	/**
	 * getView acts only on "Y" and "N" here; empty values skip the top-layout styling block.
	 */
	private String openFee;

	public BillDetailsAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	/**
	 * 设置数据源
	 * 
	 * @param lists
	 */
	public void setDatas(ArrayList<ThisPeriodChargeList> lists,String openFee) {
		this.lists = lists;
		this.openFee = openFee;
		if(lists != null){
			clickMap.clear();
			for(int i = 0;i < lists.size();i++){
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A reused row already carries its holder as the root view's tag, so only a new row is
		// inflated and bound.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_billdetails, null);
			holder = new ViewHolder(convertView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ThisPeriodChargeList dataList = lists.get(position);
		if (dataList != null) {
			if(!WarmhomeUtils.isEmpty(openFee)){
				if("Y".equals(openFee)){
					if(!WarmhomeUtils.isEmpty(dataList.feeType)){
						if("01".equals(dataList.feeType)){
							holder.ll_billDetails_topLayout
							.setBackgroundResource(R.color.white);
					     holder.ll_billDetails_topLayout.setClickable(false);
					     holder.iv_billDetails_show.setVisibility(View.INVISIBLE);
						}else if("02".equals(dataList.feeType)){
							holder.ll_billDetails_topLayout
							.setBackgroundResource(R.drawable.drawable_bg_rectangle_whitebutton);
					     holder.ll_billDetails_topLayout.setClickable(true);
					     holder.iv_billDetails_show.setVisibility(View.VISIBLE);
					     holder.ll_billDetails_topLayout
									.setOnClickListener((OnClickListener) mContext);
					     holder.ll_billDetails_topLayout.setTag(position);
						}
					}else{
						holder.ll_billDetails_topLayout
						.setBackgroundResource(R.color.white);
				     holder.ll_billDetails_topLayout.setClickable(false);
				     holder.iv_billDetails_show.setVisibility(View.INVISIBLE);
					}
				}else if("N".equals(openFee)){
					holder.ll_billDetails_topLayout
					.setBackgroundResource(R.color.white);
					holder.ll_billDetails_topLayout.setClickable(false);
					holder.iv_billDetails_show.setVisibility(View.INVISIBLE);
				}
			}
			if (!WarmhomeUtils.isEmpty(dataList.chargeItemName)) {
				if(!WarmhomeUtils.isEmpty(dataList.status)){
					// The appended "●" is a one-character slot for the status icon, and the spans
					// below cover just that last character. For a 4-character name the string has
					// 5 characters and the range is [4, 5).
					String chargeItemName = dataList.chargeItemName + "●";
					SpannableStringBuilder builder = new SpannableStringBuilder(
							chargeItemName);
					 BackgroundColorSpan bSpan = new BackgroundColorSpan(mContext.getResources().getColor(R.color.empty));
					 // A RelativeSizeSpan of 1 keeps that character at normal size.
					 builder.setSpan(new RelativeSizeSpan((float) 1), chargeItemName.length()-1, chargeItemName.length(),
					 Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
					 builder.setSpan(bSpan, chargeItemName.length()-1, chargeItemName.length(),
					 Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					// Status "01" puts the unpaid icon over the slot and "02" the paid icon; any
					// other non-empty status leaves the bullet on its background colour.
					if ("01".equals(dataList.status)) {
						 setImageSpanUnPay(builder, chargeItemName.length()-1, chargeItemName.length());
					}else if ("02".equals(dataList.status)) {
						 setImageSpanPaid(builder, chargeItemName.length()-1, chargeItemName.length());
					}
				holder.tv_billDetails_chargeProject.setText(builder);
				}else{
					holder.tv_billDetails_chargeProject
					.setText(dataList.chargeItemName);
				}
			} else {
				holder.tv_billDetails_chargeProject
						.setText("");
			}
			if (!WarmhomeUtils.isEmpty(dataList.receivableAmount)) {
				holder.tv_billDetails_thisPeriodCharge
						.setText(WarmhomeUtils.getDouble2Num(dataList.receivableAmount));
			} else {
				holder.tv_billDetails_thisPeriodCharge
						.setText("");
			}
			if (!WarmhomeUtils.isEmpty(dataList.receivablePenalty)) {
				holder.tv_billDetails_overdueFine
				.setText(WarmhomeUtils.getDouble2Num(dataList.receivablePenalty));
			} else {
				holder.tv_billDetails_overdueFine
						.setText("");
			}
			if (!WarmhomeUtils.isEmpty(dataList.totalAmount)) {
				holder.tv_billDetails_thisPeriodTotal
				.setText(WarmhomeUtils.getDouble2Num(dataList.totalAmount));
			} else {
				holder.tv_billDetails_thisPeriodTotal
						.setText("");
			}
			// 控制箭头和表参数说明的显隐
			if(clickMap.get(position)){
				holder.iv_billDetails_show.setImageResource(R.drawable.icon_up);
				holder.tv_billDetails_meterParams.setVisibility(View.VISIBLE);
			}else{
				holder.iv_billDetails_show.setImageResource(R.drawable.icon_down);
				holder.tv_billDetails_meterParams.setVisibility(View.GONE);
			}
			// The meter text is set even while hidden, so it is ready when the row is expanded.
			if(!WarmhomeUtils.isEmpty(dataList.recordMsg)){
				holder.tv_billDetails_meterParams.setText(dataList.recordMsg);
			}else{
				holder.tv_billDetails_meterParams.setText("");
			}
			holder.line_billDetails_divider.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	/**
	 * The fields are package-private so the generated binder in the same package can assign them.
	 */
	class ViewHolder {
		@Bind(R.id.ll_billDetails_topLayout)
		LinearLayout ll_billDetails_topLayout;

		@Bind(R.id.tv_billDetails_chargeProject)
		TextView tv_billDetails_chargeProject;

		@Bind(R.id.tv_billDetails_thisPeriodCharge)
		TextView tv_billDetails_thisPeriodCharge;

		@Bind(R.id.tv_billDetails_overdueFine)
		TextView tv_billDetails_overdueFine;

		@Bind(R.id.tv_billDetails_thisPeriodTotal)
		TextView tv_billDetails_thisPeriodTotal;

		@Bind(R.id.iv_billDetails_show)
		ImageView iv_billDetails_show;
		
		@Bind(R.id.tv_billDetails_meterParams)
		TextView tv_billDetails_meterParams;
		
		@Bind(R.id.line_billDetails_divider)
		View line_billDetails_divider;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * SPAN_INCLUSIVE_EXCLUSIVE lets text inserted at pos1 join the icon span, while text at pos2
	 * stays outside it.
	 */
	private void setImageSpanUnPay(SpannableStringBuilder builder,int pos1,int pos2) {
		ImageSpanCentered span = new ImageSpanCentered(mContext, R.drawable.icon_bill_unpay);
		builder.setSpan(span, pos1, pos2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	}
	
	private void setImageSpanPaid(SpannableStringBuilder builder,int pos1,int pos2) {
		ImageSpanCentered span = new ImageSpanCentered(mContext, R.drawable.icon_bill_payed);
		builder.setSpan(span, pos1, pos2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	}

}
