/*
 * Binds news items, each a map of strings, to rows showing an image, title, summary, publish time
 * and hit count. The image URL is URL-decoded as UTF-8 and loaded with Picasso. If that throws, a
 * placeholder image is shown instead. The url, praise, isPraise, isFavourite and communityNewsId
 * values are copied into text views in the row as well.
 */
package com.meltenex.warmhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.util.WarmhomeUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

public class NewsListAdapter extends BaseAdapter {
	Context mContext;
	ArrayList<HashMap<String, String>> newsList;

	public NewsListAdapter(Context pContext) {
		this.mContext = pContext;
	}

	public void setDatas(ArrayList<HashMap<String, String>> pNewsList) {
		this.newsList = pNewsList;
	}

	/**
	 * Appends to the list last given to setDatas, so setDatas must first have been called with a
	 * non-null list. The caller's list object grows in place.
	 */
	public void loadMoreDatas(ArrayList<HashMap<String, String>> pNewsList) {
		this.newsList.addAll(pNewsList);
	}

	@Override
	public int getCount() {
		return null == newsList ? 0 : newsList.size();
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
					R.layout.layout_news_list, null);
			holder.picUrl = (ImageView) convertView.findViewById(R.id.picUrl);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.summary = (TextView) convertView.findViewById(R.id.summary);
			holder.publishTime = (TextView) convertView
					.findViewById(R.id.publishTime);
			holder.showHits = (TextView) convertView
					.findViewById(R.id.showHits);
			holder.url = (TextView) convertView.findViewById(R.id.url);
			holder.praise = (TextView) convertView.findViewById(R.id.praise);
			holder.isPraise = (TextView) convertView
					.findViewById(R.id.isPraise);
			holder.isFavourite = (TextView) convertView
					.findViewById(R.id.isFavourite);
			holder.communityNewsId = (TextView) convertView
					.findViewById(R.id.communityNewsId);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null picUrl or bad percent sequences make URLDecoder.decode throw, and Picasso also
		// rejects an empty path. The catch stops any earlier load still aimed at this recycled
		// image view, so it cannot overwrite the placeholder.
		try {
			Picasso.with(mContext)
					.load(URLDecoder.decode(newsList.get(position)
							.get("picUrl"), "utf-8")).into(holder.picUrl);
		} catch (Exception e) {
			e.printStackTrace();
			Picasso.with(mContext).cancelRequest(holder.picUrl);
			holder.picUrl.setImageResource(R.drawable.pic_jiping);
		}
		holder.title.setText(newsList.get(position).get("title"));
		holder.summary.setText(newsList.get(position).get("summary"));
		holder.publishTime.setText(newsList.get(position).get("publishTime"));
		// The hit count is appended right after the resource prefix, with no separator added.
		holder.showHits.setText(WarmhomeUtils.getResourcesString(mContext,
				R.string.string_communityConsult_look)
				+ newsList.get(position).get("showHits"));
		holder.url.setText(newsList.get(position).get("url"));
		holder.praise.setText(newsList.get(position).get("praise"));
		holder.isPraise.setText(newsList.get(position).get("isPraise"));
		holder.isFavourite.setText(newsList.get(position).get("isFavourite"));
		holder.communityNewsId.setText(newsList.get(position).get("communityNewsId"));
		return convertView;
	}

	static class ViewHolder {
		ImageView picUrl;
		TextView title;
		TextView summary;
		TextView publishTime;
		TextView showHits;
		TextView url;
		TextView praise;
		TextView isPraise;
		TextView isFavourite;
		TextView communityNewsId;
	}
}
