/*
 * Fills a list with two kinds of row from one mixed list of ViewBaseModel: items of type 0 are
 * coupons and items of type 1 are product SKUs. Each kind is inflated from its own layout and
 * cached in a ButterKnife-bound holder that is kept as the row's tag. getView picks the holder by
 * type, then sets texts, visibility and click listeners from the item and its neighbour. Taps on
 * the coupon button and on the plus and minus icons go to the Context, which must implement
 * View.OnClickListener, with the row position as the view tag.
 */
package com.meltenex.warmhome.adapter;

import android.content.Context;
import android.graphics.Paint;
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
import com.meltenex.warmhome.model.MerchantCouponsModel;
import com.meltenex.warmhome.model.ProductModel;
import com.meltenex.warmhome.model.base.ViewBaseModel;
import com.meltenex.warmhome.view.shequgou.ShoppingCartContants;

import java.util.ArrayList;
import java.util.List;

public class ProductListAdapter extends BaseAdapter{

	/**
	 * Replaced wholesale by setDatas and emptied in place by clearDatas. Every type value in it
	 * must be 0 or 1 to match getViewTypeCount.
	 */
	private List<ViewBaseModel> myList = new ArrayList<ViewBaseModel>();
	private Context mContext;
	/**
	 * Pixel size of 70dp, appended to each picture URL as !WIDTHxHEIGHT.
	 */
	private int width,height; 
	private final int defaultPic = R.drawable.icon_xiao_ge;

	public ProductListAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		width = WarmhomeUtils.dip2px(mContext, 70);
		height = WarmhomeUtils.dip2px(mContext, 70);
	}

	/**
	 * Stores the caller's list by reference and does not notify the list view, so the caller must
	 * call notifyDataSetChanged. clearDatas later empties this same list object.
	 */
	public void setDatas(List<ViewBaseModel> datas) {
		this.myList = datas;
	}
	
	@Override
	public int getItemViewType(int position) {
		return myList.get(position).type;
	}

	@Override
	public int getViewTypeCount() {
		// The list view keeps one recycling pool per type, so getItemViewType must only return 0
		// or 1.
		return 2;
	}

	@Override
	public int getCount() {
		return myList.size();
	}

	/**
	 * No item object or stable id is offered; getView reads rows straight from myList by position.
	 */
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

		ViewHolderCoupon holderCoupon = null;
		ViewHolderSku holderSku = null;
		
		// Recycling is done per view type, so a non-null convertView here came from a row of the
		// same type and its tag holds the matching holder.
		int type = getItemViewType(position);
		
		if (convertView == null) {
			
			switch (type) {
				case 0:
					// Inflating with a null parent drops the root layout params declared in the
					// XML.
					convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_shopping_coupons, null);
					
					holderCoupon = new ViewHolderCoupon(convertView);
					
					convertView.setTag(holderCoupon);
					break;
				case 1:
					convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_sqg_skus, null);
					
					holderSku = new ViewHolderSku(convertView);
					
					convertView.setTag(holderSku);
					break;
			}
			
        }else{
			
			switch (type) {
				case 0:
					holderCoupon = (ViewHolderCoupon) convertView.getTag();
					break;
				case 1:
					holderSku = (ViewHolderSku) convertView.getTag();
					break;
			}
        }
		
		switch (type) {
			case 0:
				// The cast relies on type-0 items being MerchantCouponsModel.Coupon instances; any
				// other class throws ClassCastException.
				MerchantCouponsModel.Coupon coupon = (MerchantCouponsModel.Coupon) myList.get(position);
				if (coupon != null) {
					
					if (!WarmhomeUtils.isEmpty(coupon.faceAmount )) {
						holderCoupon.tv_coupons_money.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_text_rmbSign) + WarmhomeUtils.getDouble2Num(coupon.faceAmount));
					}else{
						holderCoupon.tv_coupons_money.setText("");
					}
					
					if (!WarmhomeUtils.isEmpty(coupon.consumeAmount)) {
						holderCoupon.tv_coupons_details.setText(String.format(WarmhomeUtils.getResourcesString(mContext, R.string.string_shopping_useExplains),WarmhomeUtils.getDouble2Num(coupon.consumeAmount)));
					}else{
						holderCoupon.tv_coupons_details.setText("");
					}
					
					// The Context is cast to a listener, which fails if it does not implement one.
					// The position tag is the only per-row data the listener receives.
					holderCoupon.tv_coupons_goGetIt.setOnClickListener((View.OnClickListener)mContext);
					holderCoupon.tv_coupons_goGetIt.setTag(position);
					
					// The bottom interval and divider show only when a SKU row follows. Example:
					// for [coupon, coupon, sku], row 0 hides them, row 1 shows them, and a coupon
					// at the very end hides them.
					if (position + 1 >= myList.size()) {
						holderCoupon.line_common_interval2.setVisibility(View.GONE);
						holderCoupon.line_common_divider1.setVisibility(View.GONE);
					}else{
						if (myList.get(position + 1).type == 1) {
							holderCoupon.line_common_interval2.setVisibility(View.VISIBLE);
							holderCoupon.line_common_divider1.setVisibility(View.VISIBLE);
						}else{
							holderCoupon.line_common_interval2.setVisibility(View.GONE);
							holderCoupon.line_common_divider1.setVisibility(View.GONE);
						}
					}
				}
				break;
			case 1:
				ProductModel.Sku sku = (ProductModel.Sku) myList.get(position);
				holderSku.tv_name.setText(sku.name);
				if (!WarmhomeUtils.isEmpty(sku.spec)) {
					holderSku.tv_standard.setText(sku.spec);
				}else{
					holderSku.tv_standard.setText("");
				}
				
				holderSku.tv_salePrice.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_text_rmbSign) + WarmhomeUtils.getDouble2Num(sku.salePrice));
				
				if (!WarmhomeUtils.isEmpty(sku.origPrice)) {
					holderSku.tv_origPrice.setVisibility(View.VISIBLE);
					holderSku.tv_origPrice.setText(WarmhomeUtils.getDouble2Num(sku.origPrice));
					// setFlags replaces the whole paint flag set, so anti-aliasing has to be
					// switched back on after the strike-through is applied.
					holderSku.tv_origPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );
					holderSku.tv_origPrice.getPaint().setAntiAlias(true);//抗锯齿
				}else{
					holderSku.tv_origPrice.setVisibility(View.GONE);
				}
				
				// Any opened value other than "1", including null, counts as closed: both quantity
				// buttons are hidden, the count is blanked and no listeners are attached.
				if(!"1".equals(ShoppingCartContants.shop.opened)){
					//商家歇业
					holderSku.iv_add.setVisibility(View.GONE);
					holderSku.iv_minus.setVisibility(View.GONE);
					holderSku.tv_count.setText("");
				}else{
					Integer thisStock = Integer.valueOf(sku.stock);
					String count = sku.count;
					// Zero stock shows the out-of-stock icon and hides both buttons. Otherwise the
					// count decides: an empty count or "0" shows only plus, and any other count
					// shows minus, the count and plus.
					if (thisStock == 0) {//无货
						holderSku.iv_add.setVisibility(View.GONE);
						holderSku.iv_minus.setVisibility(View.GONE);
						holderSku.iv_none.setVisibility(View.VISIBLE);
						holderSku.tv_count.setText("");
					}else{
						if (WarmhomeUtils.isEmpty(count) || "0".equals(count)) {//不显示 0
							holderSku.tv_count.setText("");
							holderSku.iv_minus.setVisibility(View.GONE);
							holderSku.iv_none.setVisibility(View.GONE);
							holderSku.iv_add.setVisibility(View.VISIBLE);
						}else{
							holderSku.tv_count.setText(count);
							holderSku.iv_minus.setVisibility(View.VISIBLE);
							holderSku.iv_add.setVisibility(View.VISIBLE);
							holderSku.iv_none.setVisibility(View.GONE);
						}
					}
					// Tags and listeners are set whenever the shop is open, including rows with
					// zero stock whose buttons are hidden.
					holderSku.iv_minus.setTag(position);
					holderSku.iv_minus.setOnClickListener((android.view.View.OnClickListener) mContext);
					holderSku.iv_add.setTag(position);
					holderSku.iv_add.setOnClickListener((android.view.View.OnClickListener) mContext);
				}
				
				// Example: pic "a.jpg" with a 140px size loads "a.jpg!140x140". defaultPic shows
				// while loading and again if the load fails.
				Picasso.with(mContext).load(sku.pic + "!"+ width + "x" + height).placeholder(defaultPic).error(defaultPic).into(holderSku.iv_pic);
				// The last row hides its bottom separator and shows tv_id instead; every other SKU
				// row does the reverse.
				if (position == myList.size() - 1) {
					holderSku.iv_line.setVisibility(View.GONE);
					holderSku.tv_id.setVisibility(View.VISIBLE);
				}else{
					holderSku.iv_line.setVisibility(View.VISIBLE);
					holderSku.tv_id.setVisibility(View.GONE);
				}
				break;
		}
		
		return convertView;
	}
	
    class ViewHolderCoupon{   
        
    	@Bind(R.id.line_common_interval1)
        View line_common_interval1;
    	
    	@Bind(R.id.line_common_interval2)
    	View line_common_interval2;
    	
    	@Bind(R.id.line_common_divider1)
        View line_common_divider1;
    	
        /**金额*/
    	@Bind(R.id.tv_coupons_money)
        TextView tv_coupons_money;   
        
        /**说明**/
    	@Bind(R.id.tv_coupons_details)
        TextView tv_coupons_details;
    	
        /**领取**/
    	@Bind(R.id.tv_coupons_goGetIt)
        TextView tv_coupons_goGetIt;
    	
        
        public ViewHolderCoupon(View v) {   
            ButterKnife.bind(this, v);
        }   
    } 
    
    /**
     * SKU row views, filled the same way by ButterKnife.bind in the constructor.
     */
    class ViewHolderSku{    
        
    	@Bind(R.id.tv_id)
        TextView tv_id;
    	
        /**商品价格*/
    	@Bind(R.id.tv_salePrice)
        TextView tv_salePrice;   
        
        /**商品标题Title*/
    	@Bind(R.id.tv_name)
        TextView tv_name;   
        
        /**规格*/
    	@Bind(R.id.tv_standard)
        TextView tv_standard;
    	
        /**原价*/
    	@Bind(R.id.tv_origPrice)
        TextView tv_origPrice;   
    	
    	/**数量*/
    	@Bind(R.id.tv_count)
    	TextView tv_count;
        
        /**商品图片*/
    	@Bind(R.id.iv_pic)
        ImageView iv_pic;   
        
        /**减号*/
    	@Bind(R.id.iv_minus)
        ImageView iv_minus;
    	
        /**加号*/
    	@Bind(R.id.iv_add)
        ImageView iv_add; 
        
        /**分割线*/
    	@Bind(R.id.iv_line)
        ImageView iv_line;
    	
        /**无货*/
    	@Bind(R.id.iv_none)
        ImageView iv_none;
        
        public ViewHolderSku(View v) {   
            ButterKnife.bind(this, v);
        }   
    }

	/**
	 * The null check covers a list set to null through setDatas. Clearing also empties the
	 * caller's list object, then the list view redraws with zero rows.
	 */
	public void clearDatas() {
		if (myList != null) {
			myList.clear();
			this.notifyDataSetChanged();
		}
	}

}
