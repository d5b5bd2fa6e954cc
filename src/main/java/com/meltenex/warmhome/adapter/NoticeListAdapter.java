/*
 * Binds notices to rows showing a title, send time, introduction and url, and colours the title by
 * importance code. Through IMyAdapter, a caller can set a flag that makes the next bind of a
 * recycled row return that view untouched. That one call clears the flag again.
 */
package com.meltenex.warmhome.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.model.NoticeListModel;

import java.util.ArrayList;

public class NoticeListAdapter extends BaseAdapter implements IMyAdapter {
	Context mContext;
	ArrayList<NoticeListModel> list;
	/**
	 * Set through setIfDownMove. It is checked only when a recycled view is passed in, so rows
	 * inflated from scratch are always fully bound.
	 */
	private boolean ifDownMove=false;

	public NoticeListAdapter(Context pContext) {
		this.mContext = pContext;
	}

	public void setDatas(ArrayList<NoticeListModel> pNoticeList) {
		this.list = pNoticeList;
	}

	/**
	 * Appends to the list given to setDatas, which must have been non-null.
	 */
	public void loadMoreDatas(ArrayList<NoticeListModel> pNoticeList) {
		this.list.addAll(pNoticeList);
	}

	@Override
	public int getCount() {
		return null == list ? 0 : list.size();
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
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_notice_list, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			// Saved when the view is inflated, so later binds can restore the layout's default
			// title colour after a red or juhuangse one.
			holder.titleColors = holder.title.getTextColors();
			holder.sendTime = (TextView) convertView.findViewById(R.id.sendTime);
			holder.introduction = (TextView) convertView.findViewById(R.id.introduction);
			holder.url = (TextView) convertView.findViewById(R.id.url);
			convertView.setTag(holder);
		} else {
			// Skips exactly one recycled bind and returns the view showing whatever notice it held
			// before.
			if (ifDownMove) {
				ifDownMove=false;
				return convertView;
			}
			holder = (ViewHolder) convertView.getTag();
		}
		String importantLevelCode=list.get(position).getImportantLevelCode();
		// "01" is red, and "02" and "03" share juhuangse; any other level restores the title's
		// inflated color.
		if("01".equals(importantLevelCode)){
			holder.title.setTextColor(mContext.getResources().getColor(R.color.red));
		}else if("02".equals(importantLevelCode)){
			holder.title.setTextColor(mContext.getResources().getColor(R.color.juhuangse));
		}else if("03".equals(importantLevelCode)){
			holder.title.setTextColor(mContext.getResources().getColor(R.color.juhuangse));
		}else{
			holder.title.setTextColor(holder.titleColors);
		}
		holder.title.setText(list.get(position).getTitle());
		holder.sendTime.setText(list.get(position).getSendTime());
		holder.introduction.setText(list.get(position).getIntroduction());
		holder.url.setText(list.get(position).getUrl());

		return convertView;
	}

	static class ViewHolder {
		TextView title;
		ColorStateList titleColors;
		TextView sendTime;
		TextView introduction;
		TextView url;
	}

	@Override
	public void setIfDownMove(boolean downMove) {
		this.ifDownMove=downMove;
	}
}
