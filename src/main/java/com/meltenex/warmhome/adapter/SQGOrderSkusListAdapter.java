/*
 * Shows the SKUs of an order as list rows, greying out items that fail the shelved/stockStatus
 * check and flagging items whose ordered count exceeds stock. setDatas supplies the list, and
 * getView inflates or reuses a row and restyles every state-dependent view on each call, because a
 * reused row may still carry another item's styling. ViewHolder caches the row's views together
 * with the status label's original text colors and background. The stock-short case puts those
 * back after a greyed row is reused.
 */
package com.meltenex.warmhome.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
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

import java.util.ArrayList;

public class SQGOrderSkusListAdapter extends BaseAdapter {
	Context mContext;
	ArrayList<ProductModel.Sku> list;
	private int width;
	/**
	 * Vertical (paddingSize1) and horizontal (paddingSize2) label padding, recomputed in every
	 * getView call from 1 and 3 via dip2px.
	 */
	private int paddingSize1;
	private int paddingSize2;
	public SQGOrderSkusListAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		this.width = WarmhomeUtils.dip2px(mContext, 70);
	}
	public void setDatas(ArrayList<ProductModel.Sku> list){
		this.list = list;
	}
	@Override
	public int getCount() {
		return (list == null) ? 0 : list.size();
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
				holder.iv_product_invalidation = (ImageView)convertView.findViewById(R.id.iv_product_invalidation);
				holder.tv_salePrice = (TextView)convertView.findViewById(R.id.tv_salePrice);
				holder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
				holder.tv_standard = (TextView)convertView.findViewById(R.id.tv_standard);
				holder.tv_count = (TextView)convertView.findViewById(R.id.tv_count);
				holder.tv_id = (TextView)convertView.findViewById(R.id.tv_id);
				holder.iv_pic = (ImageView)convertView.findViewById(R.id.iv_pic);
				holder.iv_line = (ImageView)convertView.findViewById(R.id.iv_line);
				holder.tv_goodsState = (TextView)convertView.findViewById(R.id.tv_goodsState);
				// Captured once per inflated row, before any greying is applied, so these hold the
				// layout's own colors and background.
				holder.goodsStateColors = holder.tv_goodsState.getTextColors();
				holder.goodsStateBackground = holder.tv_goodsState.getBackground();
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			paddingSize1 = WarmhomeUtils.dip2px(mContext, 1);
			paddingSize2 = WarmhomeUtils.dip2px(mContext, 3);
			ProductModel.Sku d = list.get(position);
			holder.tv_name.setText(d.name);
			if(!WarmhomeUtils.isEmpty(d.spec)){
				holder.tv_standard.setText(d.spec);
			}else{
				holder.tv_standard.setText("");
			}
			
			Picasso.with(mContext).load(d.pic+"!"+width+"x"+width).into(holder.iv_pic);
			
			String shelved = d.shelved;
			String stockStatus = d.stockStatus;
			
			holder.tv_salePrice.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_text_rmbSign)+WarmhomeUtils.getDouble2Num(d.salePrice));
			holder.tv_count.setText("x "+d.count);
			
			// GONE on the last row removes the divider together with its space.
			if(position==list.size()-1){
				holder.iv_line.setVisibility(View.GONE);
			}else{
				holder.iv_line.setVisibility(View.VISIBLE);
			}
			
			// Normal styling needs shelved to be exactly "1" and stockStatus to be anything other
			// than "3"; a null or any other shelved value falls to the greyed branch.
			if("1".equals(shelved)&&!"3".equals(stockStatus)){//上架&&有货
				// count and stock must be integer strings here, or Integer.valueOf throws
				// NumberFormatException.
				int count = Integer.valueOf(d.count);
				int stock = Integer.valueOf(d.stock);
				holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.textColorNormal));
				holder.tv_salePrice.setTextColor(mContext.getResources().getColor(R.color.red));
				holder.tv_count.setTextColor(mContext.getResources().getColor(R.color.textColorNormal));
				
				holder.iv_product_invalidation.setVisibility(View.GONE);
				// For example, count 5 with stock 3 gives 5 > 3, so the
				// string_shopping_stockNotEnough label shows; count 3 keeps it hidden.
				if(count>stock){//库存不足
					holder.tv_goodsState.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_shopping_stockNotEnough));
					holder.tv_goodsState.setVisibility(View.VISIBLE);
					holder.tv_goodsState.setTextColor(holder.goodsStateColors);
					holder.tv_goodsState.setBackgroundDrawable(holder.goodsStateBackground);
					// Padding is set after the background because changing a background can
					// replace the view's padding.
					holder.tv_goodsState.setPadding(paddingSize2, paddingSize1, paddingSize2, paddingSize1);
				}else{
					holder.tv_goodsState.setVisibility(View.GONE);
				}
			}else{//下架||无货
				holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.textColorGray));
				holder.tv_salePrice.setTextColor(mContext.getResources().getColor(R.color.textColorGray));
				holder.tv_count.setTextColor(mContext.getResources().getColor(R.color.textColorGray));
				holder.tv_goodsState.setTextColor(mContext.getResources().getColor(R.color.textColorGray));
				holder.tv_goodsState.setBackgroundResource(R.drawable.activity_common_radius_gray);
				holder.iv_product_invalidation.setVisibility(View.VISIBLE);
				holder.tv_goodsState.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_shopping_sellOver));
				holder.tv_goodsState.setVisibility(View.VISIBLE);
				holder.tv_goodsState.setPadding(paddingSize2, paddingSize1, paddingSize2, paddingSize1);
			}
			
		return convertView;
	}
	
	public void clearDatas(){
		if(list!=null){
			list.clear();
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Fields are filled by findViewById in getView and kept on the row with setTag, so a reused
	 * row skips the lookups.
	 */
	static  class ViewHolder{
		TextView tv_name,tv_standard,tv_salePrice,tv_count,tv_goodsState,tv_id;
		ImageView iv_pic,iv_line,iv_product_invalidation;
		ColorStateList goodsStateColors;
		Drawable goodsStateBackground;
	}
}
