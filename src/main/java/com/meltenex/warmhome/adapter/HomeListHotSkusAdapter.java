/*
 * Shows a list of hot sku models as rows, each with a name, price, image and forwarding values.
 * setDatas keeps the caller's list and refreshes, and clearDatas empties that list in place.
 * getView reuses recycled rows through the ViewHolder stored as the view's tag, then fills every
 * field again.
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
import com.meltenex.warmhome.model.HomeListHotSkusModel;

import java.util.List;

public class HomeListHotSkusAdapter extends BaseAdapter {

	Context mContext;
	List<HomeListHotSkusModel> list; 
	private int width;
	private int height;
	public HomeListHotSkusAdapter(Context mContext) {
		this.mContext = mContext; 
		// Image size is 50dp in pixels, computed once and sent as the "!WxH" URL suffix.
		width = WarmhomeUtils.dip2px(mContext, 50);
		height = WarmhomeUtils.dip2px(mContext, 50); 
	} 
 
	public void setDatas(List<HomeListHotSkusModel> list) {
		this.list = list; 
		notifyDataSetChanged();
	} 
	
	public void clearDatas() {
		if(null != list) {
			list.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return null==list?0:list.size();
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
		// Only a fresh inflate creates a holder. ButterKnife binds its six views once, and later
		// reuse reads the holder back from the tag.
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_homelist_hotskus_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		 
		HomeListHotSkusModel hm = list.get(position);
		holder.name.setText(hm.getName());
		// The price gets a full-width yen sign in front, so a sale price of 12.5 shows as ￥12.5.
		holder.salePrice.setText("￥"+hm.getSalePrice());
		holder.forwardParam.setText(hm.getId());
		holder.forwardType.setText("1"); 
		// The fixed type "1" and target "50003" travel with the sku id in the row's forward views.
		holder.forwardUrl.setText("50003");
		
		Picasso.with(mContext)
				.load(hm.getPic()+"!"+width+"x"+height)
				.into(holder.pic);
		return convertView;
	}
	
	class ViewHolder {
		@Bind(R.id.pic) ImageView pic;
		@Bind(R.id.name) TextView name;
		@Bind(R.id.salePrice) TextView salePrice;
		@Bind(R.id.forwardParam) TextView forwardParam;
		@Bind(R.id.forwardType) TextView forwardType;
		@Bind(R.id.forwardUrl) TextView forwardUrl;
		
		public ViewHolder(View view) {
			ButterKnife.bind(this,view);
		}
	}
}
