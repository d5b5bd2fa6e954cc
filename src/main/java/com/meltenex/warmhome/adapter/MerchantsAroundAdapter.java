/*
 * Supplies list rows for the Shop models given through setDatas. getView inflates the row layout
 * only when no recycled view is offered and keeps a ButterKnife-bound ViewHolder in the view's
 * tag. It then writes the open badge, a Picasso-loaded logo, the bold name, a delivery or address
 * line, a delivery time and the description, and sets the first divider's left margin by row
 * position. clear empties the held list and asks the widget to redraw.
 */
package com.meltenex.warmhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.MerchantsAroundModel.Shop;

import java.util.ArrayList;

/**
 * 自定义商铺列表框
 */
public class MerchantsAroundAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Logo size in pixels, 70dp converted once for this context's screen density; both values are
     * appended to the logo address when loading.
     */
    private int width;
    private int height;
    private ArrayList<Shop> list = new ArrayList<Shop>();

    public MerchantsAroundAdapter(Context pContext) {
        mContext = pContext;
        width = WarmhomeUtils.dip2px(mContext, 70);
        height = WarmhomeUtils.dip2px(mContext, 70);
    }

    /**
     * Keeps the given list itself rather than a copy and does not notify the widget, so
     * notifyDataSetChanged has to follow for the rows to update.
     */
    public void setDatas(ArrayList<Shop> pList) {
        list = pList;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_merchantsaround, null);
            holder = new ViewHolder(convertView);
            // The divider's layout params are taken once per inflated row and kept in the holder;
            // the cast needs the divider to sit inside a RelativeLayout.
            holder.lp = (RelativeLayout.LayoutParams) holder.line_transversal_divider1.getLayoutParams();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Shop shop = list.get(position);
        if (shop != null) {
        	// Both branches set the badge because a recycled row may still show the previous
        	// shop's state; the badge is hidden only when opened is exactly 1.
        	if ("1".equals(shop.opened)) {
				holder.iv_unopen.setVisibility(View.GONE);
			}else {
				holder.iv_unopen.setVisibility(View.VISIBLE);
			}
            // Example: with width and height of 140 pixels the request is the logo address
            // followed by !140x140; if loading fails the no-picture drawable is shown.
            Picasso.with(mContext)
                    .load(shop.logo + "!" + width + "x" + height)
                    .error(R.drawable.icon_picture_no)
                    .into(holder.iv_merchantsAround_merchantsIcon);

            holder.tv_merchantsAround_merchantsName.getPaint().setFakeBoldText(true);// 设置加粗
            holder.tv_merchantsAround_merchantsName.setText(shop.name);

            // The delivery line shows if any of amount, fee or period is non-empty and numerically
            // non-zero; the emptiness test runs first so Double.valueOf sees only non-empty text,
            // and non-numeric text makes it throw NumberFormatException. Example: amount 0 and fee
            // 5 take this branch, while all three empty or 0 show the address.
            if ((!WarmhomeUtils.isEmpty(shop.deliveryAmount) && Double.valueOf(shop.deliveryAmount) != 0) || (!WarmhomeUtils.isEmpty(shop.deliveryFee) && Double.valueOf(shop.deliveryFee) != 0) || (!WarmhomeUtils.isEmpty(shop.deliveryPeriod) && Double.valueOf(shop.deliveryPeriod) != 0)) {
                holder.tv_merchantsAround_deliveryPrice.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_merchants_deliveryFee) + shop.deliveryAmount + "  |  " + WarmhomeUtils.getResourcesString(mContext, R.string.string_merchants_deliveryCosts) + shop.deliveryFee);
                if (!WarmhomeUtils.isEmpty(shop.deliveryPeriodUnit)) {
                	// Unit 1 adds the minutes string, 2 the hour string, 3 the days string; every
                	// other path writes empty text so a recycled row keeps no stale time.
                	if ("1".equals(shop.deliveryPeriodUnit)) {
                		holder.tv_merchantsAround_deliveryTime.setText(shop.deliveryPeriod + WarmhomeUtils.getResourcesString(mContext, R.string.string_text_minutes));
                	}else if ("2".equals(shop.deliveryPeriodUnit)) {
                		holder.tv_merchantsAround_deliveryTime.setText(shop.deliveryPeriod + WarmhomeUtils.getResourcesString(mContext, R.string.string_text_hour));
					}else if ("3".equals(shop.deliveryPeriodUnit)) {
						if (!WarmhomeUtils.isEmpty(shop.deliveryPeriod)) {
							// With unit 3, a period of exactly 1 shows the next-day string instead
							// of a number of days.
							if ("1".equals(shop.deliveryPeriod)) {
								holder.tv_merchantsAround_deliveryTime.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_shopping_nextDayTo));
							}else {
								holder.tv_merchantsAround_deliveryTime.setText(shop.deliveryPeriod + WarmhomeUtils.getResourcesString(mContext, R.string.string_text_days));
							}
						}else {
							holder.tv_merchantsAround_deliveryTime.setText("");
						}
					}else {
						holder.tv_merchantsAround_deliveryTime.setText("");
					}
				}else {
	            	holder.tv_merchantsAround_deliveryTime.setText("");
				}
            } else {
            	holder.tv_merchantsAround_deliveryPrice.setText(shop.address);
            	holder.tv_merchantsAround_deliveryTime.setText(""); 
			}
            holder.tv_merchantsAround_notice.setText(shop.shopDesc);
        }
        // Only the first row has its divider flush left; every later row gets a 10dp left margin,
        // which takes effect through setLayoutParams below.
        if (position == 0) {
            holder.lp.leftMargin = 0;
        } else {
            holder.lp.leftMargin = WarmhomeUtils.dip2px(mContext, 10);
        }
        holder.line_transversal_divider1.setLayoutParams(holder.lp);
        return convertView;
    }

    // 列表view
    class ViewHolder {
        // 线view
        @Bind(R.id.line_transversal_divider1) View line_transversal_divider1;
        @Bind(R.id.line_transversal_divider2) View line_transversal_divider2;
        // 布局线的位置参数
        RelativeLayout.LayoutParams lp;
        @Bind(R.id.iv_merchantsAround_merchantsIcon) ImageView iv_merchantsAround_merchantsIcon;// 商家头像
        @Bind(R.id.iv_unopen)ImageView iv_unopen;//休息中
        @Bind(R.id.tv_merchantsAround_merchantsName) TextView tv_merchantsAround_merchantsName;// 商家名字
        @Bind(R.id.tv_merchantsAround_deliveryPrice) TextView tv_merchantsAround_deliveryPrice;// 配送费
        @Bind(R.id.tv_merchantsAround_deliveryTime) TextView tv_merchantsAround_deliveryTime;// 配送时间
        @Bind(R.id.tv_merchantsAround_notice) TextView tv_merchantsAround_notice;// 公告

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Because setDatas stores the caller's list, this empties that same list; with no list set
     * nothing happens and no redraw is requested.
     */
    public void clear() {
        if (list != null) {
            list.clear();
            notifyDataSetChanged();
        }
    }
}
