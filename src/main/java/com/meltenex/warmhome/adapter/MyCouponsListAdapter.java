/*
 * Supplies coupon rows from a list of string maps, styled by one status shared by all rows.
 * setStatus picks one of three sets of background drawables and text colors, for status 0, status
 * 1 and anything else, and getView applies that set to every row it fills. Only status 0 shows the
 * go-shop button, whose click listener is the adapter's Context, so that Context has to implement
 * View.OnClickListener or the cast throws ClassCastException.
 */
package com.meltenex.warmhome.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.util.WarmhomeUtils;

import java.util.HashMap;
import java.util.List;

public class MyCouponsListAdapter extends BaseAdapter {

	private Context mContext;
	private List<HashMap<String, String>> myList;
	
    /**
     * Drawable and color resource ids written only by setStatus; they stay 0 until it runs, and
     * getColor cannot resolve id 0, so setStatus must be called before the first row is drawn.
     */
    private int resource_faceamount_backend;
    private int color_faceamount_text;
    private int resource_detail_backend;
    private int color_name_text;
    private int color_ruledesc_text;
    private int color_usedate_text;

	public MyCouponsListAdapter(Context pContext) {
		mContext = pContext;
	}
	
	public void setDatas(List<HashMap<String, String>> pList){
		myList = pList;
	}
	
	private int status = 0;
	/**
	 * Any value other than 0 or 1 falls into the third, gray style.
	 */
	public void setStatus(int pstatus) {
		status = pstatus;
		if (status == 0) {
			resource_faceamount_backend = R.drawable.hongbao_bg1;
			color_faceamount_text = R.color.red;
			resource_detail_backend = R.drawable.hongbao_bg3;
	        color_name_text = R.color.textColorNormal;
	        color_ruledesc_text = R.color.textColorNormal;
	        color_usedate_text = R.color.juhuangse;
		}else if(status == 1){
			resource_faceamount_backend = R.drawable.hongbao_bg2;
			color_faceamount_text = R.color.textColorNormal;
			resource_detail_backend = R.drawable.hongbao_bg4;
	        color_name_text = R.color.textColorNormal;
	        color_ruledesc_text = R.color.textColorNormal;
	        color_usedate_text = R.color.textColorNormal;
		}else{
			resource_faceamount_backend = R.drawable.hongbao_bg2;
			color_faceamount_text = R.color.textColorGray;
			resource_detail_backend = R.drawable.hongbao_bg5;
	        color_name_text = R.color.textColorGray;
	        color_ruledesc_text = R.color.textColorGray;
	        color_usedate_text = R.color.textColorGray;
		}
	}
	
	@Override
	public int getCount() {
		return myList == null ? 0 : myList.size();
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
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_mycouponslist, null);
			holder.tv_faceAmount = (TextView) convertView.findViewById(R.id.tv_faceAmount);// 面额
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);// 名字
			holder.tv_ruleDesc = (TextView) convertView.findViewById(R.id.tv_ruleDesc);// 规则描述
			holder.tv_useDate = (TextView) convertView.findViewById(R.id.tv_useDate);// 使用日期
			holder.tv_goShop = (TextView) convertView.findViewById(R.id.tv_goShop);// 去逛逛
			holder.rl_detail = (LinearLayout) convertView.findViewById(R.id.rl_detail);// 详细
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Styles are reapplied on every call because a recycled row keeps whatever style it was
		// last given.
		holder.tv_faceAmount.setBackgroundResource(resource_faceamount_backend);
		holder.tv_faceAmount.setTextColor(mContext.getResources().getColor(color_faceamount_text));
		holder.rl_detail.setBackgroundResource(resource_detail_backend);
		holder.tv_name.setTextColor(mContext.getResources().getColor(color_name_text));
		holder.tv_ruleDesc.setTextColor(mContext.getResources().getColor(color_ruledesc_text));
		holder.tv_useDate.setTextColor(mContext.getResources().getColor(color_usedate_text));
		
		if (status == 0) {
			holder.tv_goShop.setVisibility(View.VISIBLE);
			holder.tv_goShop.setOnClickListener((View.OnClickListener) mContext);
			// The tag carries the row position, which the listener can read back from the clicked
			// view.
			holder.tv_goShop.setTag(position);
		}else{
			holder.tv_goShop.setVisibility(View.GONE);
		}

		HashMap<String, String> hm = myList.get(position);
		// The amount text must contain a dot: point is its index, and with none point is -1 and
		// setSpan rejects the range.
		String faceAmount = WarmhomeUtils.getResourcesString(mContext, R.string.string_text_rmbSign) + WarmhomeUtils.getDouble2Num(hm.get("faceAmount"));
		int point = faceAmount.indexOf(".");
		Spannable WordtoSpan = new SpannableString(faceAmount);
		// Example: if the sign is one character and getDouble2Num gives 12.50, point is 3, so the
		// sign and 12 are drawn at 25dp and .50 at 15dp.
		WordtoSpan.setSpan(new AbsoluteSizeSpan(WarmhomeUtils.dip2px(mContext, 25)), 0, point, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		WordtoSpan.setSpan(new AbsoluteSizeSpan(WarmhomeUtils.dip2px(mContext, 15)), point, faceAmount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.tv_faceAmount.setText(WordtoSpan);
		holder.tv_name.setText(hm.get("shopName") + WarmhomeUtils.getResourcesString(mContext, R.string.string_myCoupons_name));
		holder.tv_name.getPaint().setFakeBoldText(true);// 设置加粗
		holder.tv_faceAmount.getPaint().setFakeBoldText(true);// 设置加粗
		// The rule template is filled by String.format with the consumeAmount value run through
		// getDouble2Num.
		holder.tv_ruleDesc.setText(String.format(WarmhomeUtils.getResourcesString(mContext, R.string.string_maCoupons_ruleCoupons), WarmhomeUtils.getDouble2Num(hm.get("consumeAmount"))));
		// Validity is the label, grantTime, the to string and expireTime joined without spacing; a
		// key missing from the map shows as null.
		holder.tv_useDate.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_shopping_validityDate) + hm.get("grantTime") + WarmhomeUtils.getResourcesString(mContext, R.string.string_text_to2) + hm.get("expireTime"));
		return convertView;
	}
	
	class ViewHolder {
		TextView tv_faceAmount;
		TextView tv_name;
		TextView tv_ruleDesc;
		TextView tv_useDate;
		TextView tv_goShop;
		LinearLayout rl_detail;
	}
}
