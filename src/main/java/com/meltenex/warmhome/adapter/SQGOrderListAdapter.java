/*
 * Binds a list of orders into ListView rows, each showing the shop name, a status label, up to
 * three action buttons, the totals, an optional delivery fee and a nested list of the order's
 * SKUs. The caller passes orders to setDatas and then calls notifyDataSetChanged itself.
 * clearDatas empties the list and refreshes. getView turns each order's status string, and for
 * some statuses its refund or comment flag, into button labels and into action codes written back
 * onto the order's button2click/button3click fields. The Context, which must implement
 * View.OnClickListener, receives every click and finds the order through the position tag on the
 * clicked view. Each row owns a SkusAdapter whose ListView height is set by hand from the SKU
 * count.
 */
package com.meltenex.warmhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.OrderListModel;
import com.meltenex.warmhome.model.ProductModel;
import com.meltenex.warmhome.view.shequgou.order.OrderListActivity;

import java.util.ArrayList;

public class SQGOrderListAdapter extends BaseAdapter{
	
	private Context mContext;
	private int width;
	private ArrayList<OrderListModel.Order> myList;

	public SQGOrderListAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		
		// 70dp converted to pixels once; SkusAdapter appends it twice to each image URL so every
		// thumbnail request names the same square size.
		width = WarmhomeUtils.dip2px(mContext, 70);
	}
	
	public void setDatas(ArrayList<OrderListModel.Order> myList) {
		// Keeps the caller's list reference, so clearDatas later empties that same list object.
		this.myList = myList;
	}

	public void clearDatas() {
		if(myList != null)
			myList.clear();
		// Refreshes even when the list was null, so the ListView redraws with zero rows.
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before setDatas is called.
		int len = myList == null?0:myList.size();
		return len;
	}

	@Override
	public Object getItem(int position) {
		// Neither getItem nor getItemId identifies a row; clicks are matched to orders through the
		// position tag that getView sets instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_sqg_orderlist, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.iv_me_inter = (ImageView) convertView.findViewById(R.id.iv_me_inter);
			holder.tv_orderlist_status = (TextView) convertView.findViewById(R.id.tv_orderlist_status);
			holder.tv_totalcount = (TextView) convertView.findViewById(R.id.tv_totalcount);
			holder.tv_totalsale = (TextView) convertView.findViewById(R.id.tv_totalsale);
			holder.tv_button1 = (TextView) convertView.findViewById(R.id.tv_button1);
			holder.tv_button2 = (TextView) convertView.findViewById(R.id.tv_button2);
			holder.tv_button3 = (TextView) convertView.findViewById(R.id.tv_button3);
			holder.tv_deliveryFee = (TextView) convertView.findViewById(R.id.tv_deliveryFee);
			holder.ll_button = (LinearLayout) convertView.findViewById(R.id.ll_button);
			holder.rl_view = (RelativeLayout) convertView.findViewById(R.id.rl_view);
			holder.lv_myskus = (ListView) convertView.findViewById(R.id.lv_myskus);
			// Each inflated row gets its own SkusAdapter exactly once; when the row view is
			// recycled only that adapter's data is swapped.
			holder.skusAdapter = new SkusAdapter();
			holder.lv_myskus.setAdapter(holder.skusAdapter);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		OrderListModel.Order order = myList.get(position);
		String status = order.status;
		 
		// Every clickable view carries the row position and sends its clicks to the Context cast
		// to OnClickListener. A Context that does not implement that interface makes these casts
		// throw ClassCastException.
		holder.tv_button1.setTag(position);
		holder.tv_button2.setTag(position);
		holder.tv_button3.setTag(position);
		holder.tv_button1.setOnClickListener((View.OnClickListener) mContext);
		holder.tv_button2.setOnClickListener((View.OnClickListener) mContext);
		holder.tv_button3.setOnClickListener((View.OnClickListener) mContext);
		 
		holder.rl_view.setTag(position);
		holder.rl_view.setOnClickListener((View.OnClickListener) mContext);

		// Each status branch sets the label, its colour, the visible buttons and the action codes;
		// button1 is hidden in all of them. Code 3 always goes with the call-business label. The
		// others go with 1 cancel, 2 pay now, 6 confirm receipt, 7 delete and 8 evaluate. The
		// listener reads these codes rather than the button text.
		if("1".equals(status)) {
			holder.tv_orderlist_status.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_shopping_waitPay));
			holder.tv_orderlist_status.setTextColor(mContext.getResources().getColor(R.color.juhuangse));
			
			holder.tv_button2.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_shopping_cancelOrder));
			holder.tv_button3.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_shopping_payNow));

			holder.tv_button1.setVisibility(View.GONE);
			holder.tv_button2.setVisibility(View.VISIBLE);
			holder.tv_button3.setVisibility(View.VISIBLE);
			
			order.button2click = 1;
			order.button3click = 2;
			
		} else if("2".equals(status)) {
			holder.tv_orderlist_status.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_shopping_waitAcceptOrder));
			holder.tv_orderlist_status.setTextColor(mContext.getResources().getColor(R.color.juhuangse));
			
			holder.tv_button3.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_shopping_callBusiness));

			holder.tv_button1.setVisibility(View.GONE);
			holder.tv_button2.setVisibility(View.GONE);
			holder.tv_button3.setVisibility(View.VISIBLE);
			
			order.button3click = 3;
			
		} else if("4".equals(status)) {
			holder.tv_orderlist_status.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_shopping_deliveringOrder));
			holder.tv_orderlist_status.setTextColor(mContext.getResources().getColor(R.color.juhuangse));
			
			holder.tv_button3.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_shopping_callBusiness));

			holder.tv_button1.setVisibility(View.GONE);
			holder.tv_button2.setVisibility(View.GONE);
			holder.tv_button3.setVisibility(View.VISIBLE);

			order.button3click = 3;
			
		} else if("3".equals(status)){
			holder.tv_orderlist_status.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_shopping_waitDeliverGoods));
			holder.tv_orderlist_status.setTextColor(mContext.getResources().getColor(R.color.juhuangse));
			
			holder.tv_button3.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_shopping_callBusiness));
			
			holder.tv_button1.setVisibility(View.GONE);
			holder.tv_button2.setVisibility(View.GONE);
			holder.tv_button3.setVisibility(View.VISIBLE);

			order.button3click = 3;
			
		} else if("5".equals(status)) {
			// equals is called on refundStatus itself, so this branch expects a non-null value.
			String refundStatus = order.refundStatus;
			
			holder.tv_orderlist_status.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_shopping_waitReceiveGoods));
			holder.tv_orderlist_status.setTextColor(mContext.getResources().getColor(R.color.juhuangse));
			
			// Refund codes 0, 2, 4 and 9 offer call plus confirm-receipt, codes 1 and 3 offer only
			// call. Any other code relabels the status as unknown but keeps the orange colour set
			// above.
			if(refundStatus.equals("0") || refundStatus.equals("2") || refundStatus.equals("4") || refundStatus.equals("9")) {
				holder.tv_button2.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_shopping_callBusiness));
				holder.tv_button3.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_shopping_sureReceiveGoods));

				holder.tv_button1.setVisibility(View.GONE);
				holder.tv_button2.setVisibility(View.VISIBLE);
				holder.tv_button3.setVisibility(View.VISIBLE);
				
				order.button2click = 3;
				order.button3click = 6;
				
			}  else if("1".equals(refundStatus) || "3".equals(refundStatus)) {   
				holder.tv_button3.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_shopping_callBusiness));
				
				holder.tv_button1.setVisibility(View.GONE);
				holder.tv_button2.setVisibility(View.GONE);
				holder.tv_button3.setVisibility(View.VISIBLE);

				order.button3click = 3;
				
			} else {
				holder.tv_orderlist_status.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_text_unknown));
				
				holder.tv_button3.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_shopping_callBusiness));
				
				holder.tv_button1.setVisibility(View.GONE);
				holder.tv_button2.setVisibility(View.GONE);
				holder.tv_button3.setVisibility(View.VISIBLE);

				order.button3click = 3;
				
			}

		} else if("9".equals(status)) {
			String commented = order.commented;
			
			// commented is dereferenced directly, so it must be non-null. "1" or "2" leaves only
			// the call button, and any other value adds the evaluate button with code 8.
			if(commented.equals("1") || commented.equals("2")) {
				holder.tv_button3.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_shopping_callBusiness));
				
				holder.tv_button1.setVisibility(View.GONE);
				holder.tv_button2.setVisibility(View.GONE);
				holder.tv_button3.setVisibility(View.VISIBLE);

				order.button3click = 3;

			}  else {   
				holder.tv_button2.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_shopping_callBusiness));
				holder.tv_button3.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_shopping_evaluateService));

				holder.tv_button1.setVisibility(View.GONE);
				holder.tv_button2.setVisibility(View.VISIBLE);
				holder.tv_button3.setVisibility(View.VISIBLE);
				
				order.button2click = 3;
				order.button3click = 8;
				
			}
			
			// Set after the inner branch, so finished orders get this label and gray colour
			// whatever their comment flag.
			holder.tv_orderlist_status.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_shopping_finished));
			holder.tv_orderlist_status.setTextColor(mContext.getResources().getColor(R.color.textColorGray));
			
		} else if("0".equals(status)) {
			holder.tv_orderlist_status.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_shopping_canceled));
			holder.tv_orderlist_status.setTextColor(mContext.getResources().getColor(R.color.textColorGray));
			
			holder.tv_button3.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_shopping_deleteOrder));
			
			holder.tv_button1.setVisibility(View.GONE);
			holder.tv_button2.setVisibility(View.GONE);
			holder.tv_button3.setVisibility(View.VISIBLE);
			
			order.button3click = 7;
			
		} else {
			// An unrecognised status is shown in red with all buttons hidden, and the order's
			// click codes are left as they were.
			holder.tv_orderlist_status.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_text_unknown));
			holder.tv_orderlist_status.setTextColor(mContext.getResources().getColor(R.color.red));
			
			holder.tv_button1.setVisibility(View.GONE);
			holder.tv_button2.setVisibility(View.GONE);
			holder.tv_button3.setVisibility(View.GONE);
			
		}

		holder.tv_name.setText(order.shop.name);
		
		// Only common orders show the arrow icon and make the shop name clickable, tagged with the
		// row position. Group orders hide the icon and turn the click off.
		if(order.type.equals(OrderListActivity.commonOrder)){
			holder.iv_me_inter.setVisibility(View.VISIBLE);
			holder.tv_name.setClickable(true);
			holder.tv_name.setOnClickListener((View.OnClickListener) mContext);
			holder.tv_name.setTag(position);
		}else if(order.type.equals(OrderListActivity.groupOrder)){
			holder.iv_me_inter.setVisibility(View.GONE);
			holder.tv_name.setClickable(false);
		}
		
		holder.tv_totalcount.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_shopping_total) + order.skuCount + WarmhomeUtils.getResourcesString(mContext, R.string.string_shopping_piece));
		holder.tv_totalsale.setText(WarmhomeUtils.getResourcesString(mContext,R.string.string_shopping_realityPay) + WarmhomeUtils.getDouble2Num(order.payAmount));
		
      String deliveryFee = order.deliveryFee;
		
		// The fee line appears only when the server sent a non-empty value, shown as received
		// after the localized label.
		if(!WarmhomeUtils.isEmpty(deliveryFee)) {
			holder.tv_deliveryFee.setVisibility(View.VISIBLE);
			holder.tv_deliveryFee.setText(WarmhomeUtils.getResourcesString(mContext,R.string.string_merchants_deliveryCosts) + deliveryFee);
		} else {
			holder.tv_deliveryFee.setVisibility(View.GONE);
		}
		
		ArrayList<ProductModel.Sku> skus = order.skus;

		// Treats missing SKUs as zero, giving a zero-height nested list.
		int size = skus == null ? 0 : skus.size();
		
		holder.skusAdapter.setDatas(skus,status,order.type);
		ViewGroup.LayoutParams layoutParams = holder.lv_myskus.getLayoutParams();
		// The nested ListView is sized to hold every SKU row at 91dp each instead of letting it
		// size itself. For example, 3 SKUs give dip2px of 273dp.
		layoutParams.height = WarmhomeUtils.dip2px(mContext, size * 91);
		holder.lv_myskus.setLayoutParams(layoutParams);
		// Needed after setDatas because the reused inner adapter would otherwise keep drawing the
		// previous order's SKUs.
		holder.skusAdapter.notifyDataSetChanged();

		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
		ImageView iv_me_inter;
		TextView tv_orderlist_status;
		TextView tv_totalcount;
		TextView tv_totalsale;
		TextView tv_button1;
		TextView tv_button2;
		TextView tv_button3;
		TextView tv_deliveryFee;
		LinearLayout ll_button;
		RelativeLayout rl_view;
		ListView lv_myskus;
		SkusAdapter skusAdapter;
	}

	/**
	 * Lists one order's SKUs. The order's status and type, passed through setDatas, decide the
	 * stock warnings and the group badge.
	 */
	class SkusAdapter extends BaseAdapter{

		ArrayList<ProductModel.Sku> skusList;
		private String status;
		private String orderType;
		
		public void setDatas(ArrayList<ProductModel.Sku> skusList,String status,String orderType) {
			this.skusList = skusList;
			this.status = status;
			this.orderType = orderType;
		}

		@Override
		public int getCount() {
			int len = skusList == null?0:skusList.size();
			return len;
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
			ViewHolder2 holder = null;
			if(convertView == null) {
				holder = new ViewHolder2();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_sqg_orderlist_sub, null);
				holder.tv_salePrice = (TextView) convertView.findViewById(R.id.tv_salePrice);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_standard = (TextView) convertView.findViewById(R.id.tv_standard);
				holder.tv_origPrice = (TextView) convertView.findViewById(R.id.tv_origPrice);
				holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
				holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
				holder.iv_product_group = (ImageView) convertView.findViewById(R.id.iv_product_group);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder2) convertView.getTag();
			}
			
			ProductModel.Sku sku = skusList.get(position);
			String name = sku.name;
			
			// Empty specs clear the text, so a recycled sub-row does not keep the previous SKU's
			// spec.
			if(!WarmhomeUtils.isEmpty(sku.spec)) {
				holder.tv_standard.setText(sku.spec);
			} else {
				holder.tv_standard.setText("");
			}

			holder.tv_salePrice.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_text_rmbSign) + WarmhomeUtils.getDouble2Num(sku.salePrice));

			// The original price is struck through only when present. setFlags replaces every
			// paint flag, so anti-aliasing is turned back on right after.
			if(!WarmhomeUtils.isEmpty(sku.origPrice)) {
				holder.tv_origPrice.setVisibility(View.VISIBLE);
				holder.tv_origPrice.setText(WarmhomeUtils.getDouble2Num(sku.origPrice));
				holder.tv_origPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				holder.tv_origPrice.getPaint().setAntiAlias(true);
			}else{
				holder.tv_origPrice.setVisibility(View.GONE);
			}

			// count must be a numeric string; Integer.valueOf throws NumberFormatException
			// otherwise.
			int count = Integer.valueOf(sku.count);
			holder.tv_count.setText("x " + count);

			// Stock checks run only for status "1", the unpaid orders. A shelved SKU whose
			// stockStatus is not "3" is checked against its stock, and any other SKU gets the
			// sold-out suffix.
			if("1".equals(status)){
				String shelved = sku.shelved;
				String stockStatus = sku.stockStatus;	
				if("1".equals(shelved) && !"3".equals(stockStatus)){
					int stock = Integer.valueOf(sku.stock);

					if(count > stock) {
						name = name + WarmhomeUtils.getResourcesString(mContext, R.string.string_shopping_stockNotEnoughs);

						SpannableStringBuilder builder = new SpannableStringBuilder(name);
						ForegroundColorSpan fSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.juhuangse));
						BackgroundColorSpan bSpan = new BackgroundColorSpan(mContext.getResources().getColor(R.color.bjuhuangse2));

						// The three spans colour, shade and shrink the last 6 characters, which is
						// the appended suffix when it is 6 characters long. For example, a
						// 4-character name plus the suffix gives length 10 and spans over 4..10.
						builder.setSpan(fSpan, name.length() - 6, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						builder.setSpan(bSpan, name.length() - 6, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						builder.setSpan(new RelativeSizeSpan(0.8f), name.length() - 6, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  

						holder.tv_name.setText(builder);
					} else {
						holder.tv_name.setText(name);
					}

				} else {
					name = name + WarmhomeUtils.getResourcesString(mContext, R.string.string_shopping_sellOvers);

					SpannableStringBuilder builder = new SpannableStringBuilder(name);
					ForegroundColorSpan fSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.juhuangse));
					BackgroundColorSpan bSpan = new BackgroundColorSpan(mContext.getResources().getColor(R.color.bjuhuangse2));

					// Same highlighting as the stock warning but over the last 5 characters, which
					// is the sold-out suffix when it is 5 characters long.
					builder.setSpan(fSpan, name.length() - 5, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					builder.setSpan(bSpan, name.length() - 5, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					builder.setSpan(new RelativeSizeSpan(0.8f), name.length() - 5, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  

					holder.tv_name.setText(builder);
				}
				
			} else {
				holder.tv_name.setText(name);
			}
			
			
			
			// The thumbnail URL is the SKU picture plus "!" and the pixel width twice. For
			// example, a width of 210 gives a URL ending in "!210x210".
			Picasso.with(mContext).load(sku.pic + "!" + width + "x" + width).into(holder.iv_pic);
            // orderType is the parent order's type; only group orders show the group badge on each
            // SKU.
            if(orderType.equals(OrderListActivity.groupOrder)){
                holder.iv_product_group.setVisibility(View.VISIBLE);
            }else{
                holder.iv_product_group.setVisibility(View.GONE);
            }
			return convertView;
		}
		
	}
	
	class ViewHolder2 {
		TextView tv_salePrice;
		TextView tv_name;
		TextView tv_standard;
		TextView tv_origPrice;
		ImageView iv_pic;
		TextView tv_count;
        ImageView iv_product_group;
	}
}
