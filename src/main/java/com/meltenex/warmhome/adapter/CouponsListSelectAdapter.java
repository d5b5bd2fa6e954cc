/*
 * Shows coupons for selection, each row with an amount and an expiry line. Dividers appear above
 * the first row and below the last. A coupon whose faceAmount equals the localized not-use string
 * is shown as a left-aligned 14sp option with no amount. Other coupons get centered 12sp text with
 * the layout's own padding restored, the amount formatted after a currency sign and the expiry
 * date after a prefix.
 */
package com.meltenex.warmhome.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.util.DisplayUtil;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.MerchantCouponsModel;

import java.util.ArrayList;

/**
 * 类名：CouponsListSelectAdapter.java
 * 功能：优惠券选择列表适配器
 */
public class CouponsListSelectAdapter extends BaseAdapter {
    private Context mContext;

    //优惠券列表
    private ArrayList<MerchantCouponsModel.Coupon> lists = new ArrayList<MerchantCouponsModel.Coupon>();

    public CouponsListSelectAdapter(Context context){
        mContext = context;
    }

    /**
     * 设置数据
     *
     * @param lists 优惠券数据
     */
    public void setDatas(ArrayList<MerchantCouponsModel.Coupon> lists) {
        this.lists = lists;
    }

    @Override
    public int getCount() {
        // A null list, possible after setDatas(null), counts as zero rows.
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
        ViewHolder holder;
        if (null == convertView) {
            // 创建View
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_coupons_select, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // 取出holder
            holder = (ViewHolder) convertView.getTag();
        }
        //分割线的显示
        if(position == 0){
            holder.line_common_interval1.setVisibility(View.VISIBLE);
        } else {
            holder.line_common_interval1.setVisibility(View.GONE);
        }
        if(position == lists.size()-1){
            holder.line_common_interval2.setVisibility(View.VISIBLE);
        } else {
            holder.line_common_interval2.setVisibility(View.GONE);
        }

        //获取数据 设置数据
        MerchantCouponsModel.Coupon coupon = lists.get(position);
        // A null coupon leaves the row's text and styling as the previous row using this view left
        // them.
        if(coupon != null){
            // The not-use row is recognized by comparing faceAmount with the localized string, not
            // by a separate flag.
            if(WarmhomeUtils.getResourcesString(mContext, R.string.string_shopping_notUse).equals(coupon.faceAmount)){
                holder.tv_coupons_money.setText("");
                holder.tv_coupons_date.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                // 10dp on left and right with no vertical padding, replacing the layout's padding
                // until the restore in the other branch.
                holder.tv_coupons_date.setPadding(DisplayUtil.dip2px(mContext, 10), 0, DisplayUtil.dip2px(mContext, 10), 0);
                holder.tv_coupons_date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                holder.tv_coupons_date.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_shopping_notUse));
            } else {
                holder.tv_coupons_date.setGravity(Gravity.CENTER);
                // Restores the padding saved from the inflated layout, since this view may earlier
                // have held a not-use row with 10dp padding.
                holder.tv_coupons_date.setPadding(holder.datePaddingLeft, holder.datePaddingTop,
                        holder.datePaddingRight, holder.datePaddingBottom);
                holder.tv_coupons_date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                //优惠券面值
                if(!WarmhomeUtils.isEmpty(coupon.faceAmount)){
                    // The amount passes through getDouble2Num and is shown after the RMB sign
                    // string.
                    holder.tv_coupons_money.setText(WarmhomeUtils
                            .getResourcesString(mContext, R.string.string_text_rmbSign) + WarmhomeUtils
                            .getDouble2Num(coupon.faceAmount));
                } else {
                    holder.tv_coupons_money.setText("");
                }
                //优惠券过期时间
                if(!WarmhomeUtils.isEmpty(coupon.expireTime)){
                    holder.tv_coupons_date.setText(WarmhomeUtils
                            .getResourcesString(mContext, R.string.string_shopping_validityDateTo) + coupon.expireTime);
                } else {
                    holder.tv_coupons_date.setText("");
                }
            }
        }
        return convertView;
    }
    
    class ViewHolder{
        //第一项的分割线
        @Bind(R.id.line_common_interval1)
        View line_common_interval1;

        //最后一项的分割线
        @Bind(R.id.line_common_interval2)
        View line_common_interval2;

        //优惠券金额
        @Bind(R.id.tv_coupons_money)
        TextView tv_coupons_money;
        
        //优惠券日期
        @Bind(R.id.tv_coupons_date)
        TextView tv_coupons_date;

        //优惠券日期的布局内边距
        int datePaddingLeft, datePaddingTop, datePaddingRight, datePaddingBottom;

        /**
         * The padding is read right after binding, before getView changes it, so it holds the
         * layout's original values.
         */
        public ViewHolder(View view){
            ButterKnife.bind(this, view);
            datePaddingLeft = tv_coupons_date.getPaddingLeft();
            datePaddingTop = tv_coupons_date.getPaddingTop();
            datePaddingRight = tv_coupons_date.getPaddingRight();
            datePaddingBottom = tv_coupons_date.getPaddingBottom();
        }
    }
}
