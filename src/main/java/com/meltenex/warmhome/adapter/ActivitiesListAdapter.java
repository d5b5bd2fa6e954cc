/*
 * Feeds a list view with one row per ProductModel.Sku, each row showing the sku's picture
 * stretched to screen width and height plus a transparent clickable overlay. Screen size and dp
 * values are measured once in the constructor and reused for every row. Data arrives through
 * setDatas, and the listener given to the constructor receives every overlay tap, with the row
 * position stored as the overlay's tag.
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

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.file.PicLoadTool;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.ProductModel;

import java.util.ArrayList;

public class ActivitiesListAdapter extends BaseAdapter {
	private Context mContext;
	private View.OnClickListener listener;
	private PicLoadTool picLoadTool;
	int width, height, dp10, dp5;
	private ArrayList<ProductModel.Sku> lists = new ArrayList<ProductModel.Sku>();

	public ActivitiesListAdapter(Context mContext, View.OnClickListener listener) {
		super();
		this.mContext = mContext;
		this.listener = listener;
		picLoadTool = new PicLoadTool(mContext);

		width = WarmhomeUtils.getScreenWidth(mContext);
		height = WarmhomeUtils.getScreenHeight(mContext);
		dp10 = WarmhomeUtils.dip2px(mContext, 10);
		dp5 = WarmhomeUtils.dip2px(mContext, 5);

	}

	/**
	 * Only swaps the list reference, so the caller has to call notifyDataSetChanged afterwards for
	 * the list view to redraw. Passing null is allowed, since getCount then reports zero.
	 */
	public void setDatas(ArrayList<ProductModel.Sku> lists) {
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return lists == null ? 0 : lists.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns nothing, so listeners find the row through the position tag set in getView
		// rather than through getItem.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A fresh row is inflated only when the list view offers no recycled one; the holder kept
		// in the tag avoids repeated findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_activities, null);
			holder.iv_activitiesItem_bgImage = (ImageView) convertView
					.findViewById(R.id.iv_activitiesItem_bgImage);
			holder.tv_activitiesItem_shopping = (TextView) convertView
					.findViewById(R.id.tv_activitiesItem_shopping);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ProductModel.Sku map = lists.get(position);
		String pic = map.pic;

		if (!WarmhomeUtils.isEmpty(pic)) {
			// Width -1 is MATCH_PARENT; the height is the full screen height measured in the
			// constructor.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1,
					height);
			holder.iv_activitiesItem_bgImage.setLayoutParams(lp);
			picLoadTool.loadImage4List4Activities(pic, "",
					 holder.iv_activitiesItem_bgImage, width, 0);
		}

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.tv_activitiesItem_shopping
				.getLayoutParams();
		lp.width = WarmhomeUtils.dip2px(mContext,
				WarmhomeUtils.px2dip(mContext, 150));
		lp.height = WarmhomeUtils.dip2px(mContext,
				WarmhomeUtils.px2dip(mContext, 80));
		lp.setMargins(0, 0, dp5, dp5);
		holder.tv_activitiesItem_shopping.setLayoutParams(lp);
		holder.tv_activitiesItem_shopping.setPadding(dp10, dp10, dp10, dp10);
		holder.tv_activitiesItem_shopping.getBackground().setAlpha(0);
		// The position tag lets the shared listener tell which sku was tapped.
		holder.tv_activitiesItem_shopping.setTag(position);
		holder.tv_activitiesItem_shopping.setOnClickListener(listener);
		return convertView;
	}

	class ViewHolder {
		ImageView iv_activitiesItem_bgImage;
		TextView tv_activitiesItem_shopping;
	}

}
