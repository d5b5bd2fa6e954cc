/*
 * Lists the SKUs of one order, showing name, spec, refund status label, price, quantity and a
 * picture loaded by Picasso. setDatas also takes the order type, which decides whether the group
 * badge shows. setStatus takes the order status, and when that is "1" each item's shelf and stock
 * state is checked. The last row hides its divider line, and clearDatas empties the list in place
 * and refreshes.
 */
package com.meltenex.warmhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.ProductModel;
import com.meltenex.warmhome.view.shequgou.order.OrderListActivity;

import java.util.ArrayList;

public class SQGOrderDetailSkusListAdapter extends BaseAdapter{

	Context mContext;
	ArrayList<ProductModel.Sku> list;
	private int width;
	private String status;
	private String orderType = null;

	public SQGOrderDetailSkusListAdapter(Context context){
		this.mContext = context;
		// Image edge in pixels, derived from 70 dp and used in the picture URL suffix.
		this.width = WarmhomeUtils.dip2px(mContext, 70);
	}

	public void setStatus(String state){
		this.status = state;
	}

	/**
	 * orderType has to be set before rows are drawn, because getView compares it with
	 * OrderListActivity.groupOrder.
	 */
	public void setDatas(ArrayList<ProductModel.Sku> list, String orderType){
		this.list = list;
		this.orderType = orderType;
	}
	@Override
	public int getCount() {
		return list==null ? 0 : list.size();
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_sqg_orderskus, null);
			holder.tv_salePrice = (TextView) convertView.findViewById(R.id.tv_salePrice);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_standard = (TextView) convertView.findViewById(R.id.tv_standard);
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			holder.tv_id = (TextView) convertView.findViewById(R.id.tv_id);
			holder.tv_goodsState = (TextView) convertView.findViewById(R.id.tv_goodsState);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);//退款状态
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.iv_product_group = (ImageView) convertView.findViewById(R.id.iv_product_group);//是否是团购
			holder.iv_line = (ImageView) convertView.findViewById(R.id.iv_line);//横线
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		ProductModel.Sku sku = list.get(position);
		String title = sku.name;
		holder.tv_name.setText(title);
		if (!WarmhomeUtils.isEmpty(sku.spec)) {
			holder.tv_standard.setText(sku.spec);
		} else {
			holder.tv_standard.setText("");
		}
		// Refund status "1" or "2" shows a label, and "0", empty or any other value clears it.
		if (!WarmhomeUtils.isEmpty(sku.refundStatus)){
			if ("0".equals(sku.refundStatus)){
				holder.tv_status.setText("");
			}else if ("1".equals(sku.refundStatus)) {
				holder.tv_status.setText("退款申请中");
			}else if ("2".equals(sku.refundStatus)) {
				holder.tv_status.setText("已退款");
			}else{
				holder.tv_status.setText("");
			}
		}else{
			holder.tv_status.setText("");
		}
		
		// The price text is the rmbSign resource string followed by salePrice as formatted by
		// getDouble2Num, and it is always drawn in red.
		holder.tv_salePrice.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_text_rmbSign)+WarmhomeUtils.getDouble2Num(sku.salePrice));
				holder.tv_salePrice.setTextColor(mContext.getResources().getColor(R.color.red));
		// sku.count is parsed as an integer once and reused below for the stock comparison.
		int count = Integer.valueOf(sku.count);
		holder.tv_count.setText("x" + " " + count);
		// The picture URL is sku.pic followed by "!" and the pixel width twice, so a width of 140
		// gives the suffix "!140x140".
		Picasso.with(mContext).load(sku.pic + "!" + width + "x" + width).into(holder.iv_pic);
		if(orderType.equals(OrderListActivity.groupOrder)){
			holder.iv_product_group.setVisibility(View.VISIBLE);
		}else{
			holder.iv_product_group.setVisibility(View.GONE);
		}
		// The divider is hidden only for the last row: with 3 items, position 2 hides it while
		// positions 0 and 1 show it.
		if(position == list.size() - 1){
			holder.iv_line.setVisibility(View.GONE);
		}else{
			holder.iv_line.setVisibility(View.VISIBLE);
		}
		// An item counts as on sale when shelved is "1" and stockStatus is not "3". It is then
		// flagged only if the ordered count exceeds the parsed stock, so count 3 against stock 2
		// shows the not-enough text and count 2 hides it. Any other shelf or stock state shows the
		// sold-out text.
		if ("1".equals(status)) {
			String shelved = sku.shelved;
			String stockStatus = sku.stockStatus;
			if ("1".equals(shelved)&&!"3".equals(stockStatus)) {
				int num = Integer.valueOf(sku.stock);
				if (count>num) {
					holder.tv_goodsState.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_shopping_stockNotEnough));
					holder.tv_goodsState.setVisibility(View.VISIBLE);
				} else {
					holder.tv_goodsState.setVisibility(View.GONE);
				}
			} else {
				holder.tv_goodsState.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_shopping_sellOver));
				holder.tv_goodsState.setVisibility(View.VISIBLE);
			}
		} else {
			holder.tv_goodsState.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Clears the list it was given instead of replacing it, so the caller's list is emptied as
	 * well, and it does nothing when no list has been set.
	 */
	public void clearDatas() {
		if (list!=null) {
			list.clear();
			notifyDataSetChanged();
		}
	}
	static class ViewHolder{
		TextView tv_name;
		TextView tv_standard;
		TextView tv_salePrice;
		TextView tv_count;
		TextView tv_id;
		TextView tv_goodsState;
		TextView tv_status;
		ImageView iv_pic;
		ImageView iv_product_group;//是否是团购
		ImageView iv_line;//横线
	}
}
