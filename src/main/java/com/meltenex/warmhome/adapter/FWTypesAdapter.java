/*
 * Adapter for service types, where each row's map gives programeName, smallPicUrl and dataSub, the
 * list of the type's services. A row shows the name and icon and fills a nested grid with each
 * service's moduleTitle. Tapping a service opens NoticeDetailActivity with its link when it has
 * one, and otherwise FWYellowPageListActivity with its sortId. Both are passed the title. setDatas
 * does not notify.
 */
package com.meltenex.warmhome.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.module.myview.WarmhomeGridView;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.view.fuwu.FWYellowPageListActivity;
import com.meltenex.warmhome.view.usercenter.SystemSetActivity;
import com.meltenex.warmhome.view.wuye.notice.NoticeDetailActivity;

import java.util.HashMap;
import java.util.List;

/**
 * 便民服务类型: one row per type (icon, name and a grid of its services). A service with a link
 * opens the link; one without opens the yellow pages of its sortId.
 */
public class FWTypesAdapter extends BaseAdapter {

	Context mContext;
	List<HashMap<String, Object>> list;
	/**
	 * The icon's pixel size for 37dp, appended to the picture URL as "!WxH".
	 */
	private int width;

	public FWTypesAdapter(Context mContext) {
		this.mContext = mContext;
		width = WarmhomeUtils.dip2px(mContext, 37);
	}

	/**
	 * Keeps the list without notifying; the caller redraws.
	 */
	public void setDatas(List<HashMap<String, Object>> list) {
		this.list = list;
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

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_fw_type, null);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.gd_data = (WarmhomeGridView) convertView.findViewById(R.id.gd_data);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		HashMap<String, Object> map = list.get(position);
		// String.valueOf shows a missing name as "null".
		holder.tv_title.setText(String.valueOf(map.get("programeName")));
		// For example, if dip2px gives 74, the URL is loaded as url!74x74.
		if (!WarmhomeUtils.isEmpty(map.get("smallPicUrl"))) {
			Picasso.with(mContext)
			.load(map.get("smallPicUrl") + "!" + width + "x" + width)
			.into(holder.iv_icon);
		} else {
			// Cancels a pending load and clears the icon, so a recycled row does not keep another
			// type's picture.
			Picasso.with(mContext).cancelRequest(holder.iv_icon);
			holder.iv_icon.setImageDrawable(null);
		}
		// dataSub must hold a list of string maps; the cast is unchecked.
		final List<HashMap<String, String>> subList = (List<HashMap<String, String>>) map.get("dataSub");
		// A null sublist sets no adapter, so a recycled row does not show the previous type's
		// services.
		holder.gd_data.setAdapter(subList == null ? null : new SimpleAdapter(mContext, subList,
				R.layout.layout_fw_type_sub, new String[] { "moduleTitle" }, new int[] { R.id.tv_title }));
		// The listener is reset on each bind and captures this row's subList.
		holder.gd_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HashMap<String, String> sub = subList.get(position);
				Intent it;
				// A non-empty link wins over sortId.
				if (!WarmhomeUtils.isEmpty(sub.get("link"))) {
					it = new Intent(mContext, NoticeDetailActivity.class);
					it.putExtra("type", SystemSetActivity.ABOUTUS);
					it.putExtra("url", sub.get("link"));
				} else {
					it = new Intent(mContext, FWYellowPageListActivity.class);
					it.putExtra("sortId", sub.get("sortId"));
				}
				it.putExtra("title", sub.get("moduleTitle"));
				mContext.startActivity(it);
			}
		});

		return convertView;
	}

	class ViewHolder {
		ImageView iv_icon;
		TextView tv_title;
		WarmhomeGridView gd_data;
	}
}
