/*
 * Supplies list rows for SKUs on a refund screen. The caller hands over a list with setDatas and
 * getCount reports its size. getView inflates or reuses a row, binds its views through the
 * ButterKnife holder, and fills in name, spec, price, count, picture and a two-state select icon.
 * Clicks on that icon go to the Context, which must implement View.OnClickListener, and the icon
 * carries its row position as its tag.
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

import com.squareup.picasso.Picasso;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.ProductModel;

import java.util.ArrayList;

public class SQGOrderRefundSkusAdapter extends BaseAdapter {
	Context mContext;
	ArrayList<ProductModel.Sku> list;
	private int width;
	
	public SQGOrderRefundSkusAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		// Computed once here from 70 via dip2px; getView appends it twice to every picture URL.
		this.width = WarmhomeUtils.dip2px(mContext, 70);
	}
	/**
	 * Keeps the caller's list by reference and does not notify, so callers must call
	 * notifyDataSetChanged afterward; clearDatas empties this same list object.
	 */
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
				convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_sqg_orderskus_refund, null);
				holder = new ViewHolder(convertView);
				// Set only when a row is inflated; the cast throws ClassCastException unless the
				// Context implements View.OnClickListener.
				holder.iv_select.setOnClickListener((View.OnClickListener) mContext);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			ProductModel.Sku d = list.get(position);
			holder.tv_name.setText(d.name);
			if(!WarmhomeUtils.isEmpty(d.spec)){
				holder.tv_standard.setText(d.spec);
			}else{
				holder.tv_standard.setText("");
			}
			holder.tv_salePrice.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_text_rmbSign)+WarmhomeUtils.getDouble2Num(d.salePrice));
			holder.tv_count.setText("x "+d.count);
			// With a width of 140, the requested URL becomes pic + "!140x140".
			Picasso.with(mContext).load(d.pic+"!"+width+"x"+width).into(holder.iv_pic);
			String select = d.select;
			// Any non-empty value other than "0" gets the fu_zhong icon; null, empty or "0" gets
			// fu_zhong02.
			if(!WarmhomeUtils.isEmpty(select)&&!"0".equals(select)){
				holder.iv_select.setImageResource(R.drawable.fu_zhong);
			}else{
				holder.iv_select.setImageResource(R.drawable.fu_zhong02);
			}
			holder.iv_select.setTag(position);
			
			// The last row hides its divider, and INVISIBLE keeps the divider's space in the
			// layout.
			if(position==list.size()-1){
				holder.line.setVisibility(View.INVISIBLE);
			}else{
				holder.line.setVisibility(View.VISIBLE);
			}
			
		return convertView;
	}
	
	public void clearDatas(){
		if(list!=null){
			list.clear();
			notifyDataSetChanged();
		}
	}
	
	static  class ViewHolder{
		@Bind(R.id.tv_name)TextView tv_name;
		@Bind(R.id.tv_standard)TextView tv_standard;
		@Bind(R.id.tv_salePrice)TextView tv_salePrice;
		@Bind(R.id.tv_count)TextView tv_count;
		@Bind(R.id.tv_id)TextView tv_id;
		@Bind(R.id.iv_pic)ImageView iv_pic;
		@Bind(R.id.iv_select)ImageView iv_select;
		@Bind(R.id.line)ImageView line;
		public ViewHolder(View view){
			ButterKnife.bind(this, view);
		}
	}
}
