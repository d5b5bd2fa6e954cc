/*
 * Feeds a list of hot-shop models into an AdapterView, one row per model. setDatas stores the
 * caller's list and refreshes, and clearDatas empties that same list in place. getView reuses
 * recycled rows through the ViewHolder kept in the view tag. It then refills the name, delivery
 * summary, time and description, writes fixed forwarding values beside the shop id, and has
 * Picasso load a logo whose URL suffix comes from the size fixed in the constructor.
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
import butterknife.BindString;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.HomeListHotShopModel;

import java.util.List;

public class HomeListHotShopAdapter extends BaseAdapter {

	Context mContext;
	List<HomeListHotShopModel> list;
	/**
	 * Logo size in pixels, 70dp converted once, appended to the logo URL as "!WxH".
	 */
	private int width;
	private int height;
	public HomeListHotShopAdapter(Context mContext) {
		this.mContext = mContext; 
		width = WarmhomeUtils.dip2px(mContext, 70);
		height = WarmhomeUtils.dip2px(mContext, 70); 
	} 
 
	public void setDatas(List<HomeListHotShopModel> list) {
		this.list = list; 
		notifyDataSetChanged();
	} 
	
	/**
	 * Clears the very list object passed to setDatas, so the caller's own list is emptied too.
	 */
	public void clearDatas() {
		if(null != list) {
			list.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested before setDatas.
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
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_homelist_hotshop_item, null);
			holder = new ViewHolder(convertView); 
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		 
		HomeListHotShopModel hm = list.get(position);
		holder.name.setText(hm.getName());
		holder.name.getPaint().setFakeBoldText(true);//字体加粗
		// With amount, fee and period all zero, the row shows the shop address instead: 0, 0, 0
		// gives the address and an empty time.
		if(hm.getDeliveryAmount() == 0 && hm.getDeliveryFee()==0 && hm.getDeliveryPeriod()==0) {
			holder.deliveryAmount.setText(hm.getAddress());
			// Every branch must set the time text, even to "", because a recycled row still holds
			// the previous shop's value.
			holder.deliveryMinute.setText("");
		}else {
			// The (int) casts drop any fraction, so amount 20.5 and fee 5 give dAmount + "20  |  "
			// + dFee + "5".
			holder.deliveryAmount.setText(holder.dAmount+(int)hm.getDeliveryAmount()+"  |  "+holder.dFee+(int)hm.getDeliveryFee());
			// Unit "1" means minutes, "2" hours and "3" days, where a period of 1 day shows the
			// next-day text. Any other unit blanks deliveryMinute.
			if (!WarmhomeUtils.isEmpty(hm.getDeliveryPeriodUnit())) {
				if("1".equals(hm.getDeliveryPeriodUnit())) {
					holder.deliveryMinute.setText(hm.getDeliveryPeriod()+WarmhomeUtils.getResourcesString(mContext, R.string.string_text_minutes));
				}else if("2".equals(hm.getDeliveryPeriodUnit())) {
					holder.deliveryMinute.setText(hm.getDeliveryPeriod()+WarmhomeUtils.getResourcesString(mContext, R.string.string_text_hour));
				}else if("3".equals(hm.getDeliveryPeriodUnit())) {
					if(!WarmhomeUtils.isEmpty(hm.getDeliveryPeriod())) {
						// With unit "3", a period of 1 shows the next-day text, while 2 shows "2"
						// followed by the days label.
						if(hm.getDeliveryPeriod() == 1) {
							holder.deliveryMinute.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_shopping_nextDayTo));
						}else {
							holder.deliveryMinute.setText(hm.getDeliveryPeriod()+WarmhomeUtils.getResourcesString(mContext, R.string.string_text_days));
						}
					}else {
						holder.deliveryMinute.setText("");
					}
				}else {
					holder.deliveryMinute.setText("");
				}
			}else {
				holder.deliveryMinute.setText("");
			}
		}
		
		holder.shopDesc.setText(hm.getShopDesc());
		// Each row carries the shop id with fixed type "1" and target "50002". The sku adapter
		// writes "50003" for its rows.
		holder.forwardParam.setText(hm.getId());
		holder.forwardType.setText("1"); 
		holder.forwardUrl.setText("50002");
		
		// If dip2px turns 70dp into 140, a logo URL u is requested as u!140x140.
		Picasso.with(mContext)
				.load(hm.getLogo()+"!"+width+"x"+height)
				.into(holder.logo);
		return convertView;
	}
	
	class ViewHolder {
		@Bind(R.id.logo) ImageView logo;
		@Bind(R.id.name) TextView name;
		@Bind(R.id.deliveryAmount) TextView deliveryAmount;
		@Bind(R.id.shopDesc) TextView shopDesc;
		@Bind(R.id.deliveryMinute) TextView deliveryMinute; 
		@Bind(R.id.forwardParam) TextView forwardParam;
		@Bind(R.id.forwardType) TextView forwardType;
		@Bind(R.id.forwardUrl) TextView forwardUrl;
		@BindString(R.string.string_merchants_deliveryFee) String dAmount;
		@BindString(R.string.string_merchants_deliveryCosts) String dFee;
		public ViewHolder(View view) {
			ButterKnife.bind(this,view);
		}
	}
}
