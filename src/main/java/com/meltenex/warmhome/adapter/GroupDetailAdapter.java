/*
 * Shows the picture details of a group-buy, one full-width picture per row taken from bigPicUrl.
 * The layout is set when the row is inflated, and the recycled row keeps it. An empty URL or a
 * failed load shows the no-picture icon. clearDatas empties the list the caller gave, since
 * setDatas keeps it.
 */
package com.meltenex.warmhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.PictureCommonModel;

import java.util.List;

/**
 * 团购详情的图文详情：每行一张满屏宽的大图（bigPicUrl），高度随图片比例。
 */
public class GroupDetailAdapter extends BaseAdapter {

	private Context mContext;
	private List<PictureCommonModel> list;

	public GroupDetailAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Keeps the caller's list; the caller notifies.
	 */
	public void setDatas(List<PictureCommonModel> list) {
		this.list = list;
	}

	/**
	 * Clears the caller's own list; it does nothing before setDatas.
	 */
	public void clearDatas() {
		if (list != null) {
			list.clear();
			notifyDataSetChanged();
		}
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
		ImageView iv_pic;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_common_picture, null);
			iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			// Full width; the height follows the picture's proportions.
			ViewGroup.LayoutParams lp = iv_pic.getLayoutParams();
			// Set only at inflation, because a recycled row keeps these parameters.
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			iv_pic.setLayoutParams(lp);
			// With a wrap_content height, adjustViewBounds sizes the view to the picture's aspect
			// ratio.
			iv_pic.setAdjustViewBounds(true);
			// The tag holds the ImageView itself, since it is the row's only view.
			convertView.setTag(iv_pic);
		} else {
			iv_pic = (ImageView) convertView.getTag();
		}
		String bigPicUrl = list.get(position).getBigPicUrl();
		if (WarmhomeUtils.isEmpty(bigPicUrl)) {
			// Cancels a pending load, so a late picture cannot replace the placeholder in a
			// recycled row.
			Picasso.with(mContext).cancelRequest(iv_pic);
			iv_pic.setImageResource(R.drawable.icon_picture_no);
		} else {
			Picasso.with(mContext).load(bigPicUrl)
					.error(R.drawable.icon_picture_no).into(iv_pic);
		}
		return convertView;
	}
}
