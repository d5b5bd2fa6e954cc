/*
 * Lists problem choices stored as maps. Each row shows the map's "value" entry and a ticked or
 * unticked image, chosen by whether "checked" is the string "1". The adapter holds the caller's
 * list without copying it, so changing a map's "checked" entry and then notifying is enough to
 * redraw the tick.
 */
package com.meltenex.warmhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltenex.warmhome.R;

import java.util.HashMap;
import java.util.List;

/**
 * 订单评价的问题列表：每项显示问题名称（value），checked 为 "1" 时打勾。
 */
public class OrderCommentProblemListAdapter extends BaseAdapter {

	private Context mContext;
	private List<HashMap<String, String>> list;

	public OrderCommentProblemListAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Keeps the caller's list; the caller notifies.
	 */
	public void setDatas(List<HashMap<String, String>> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// No item object or id is supplied, so a click handler has to look up the map by position
		// in its own list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated once, and its two child views are cached in a holder stored as the
		// view's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_sqg_ordercommentproblemlist, null);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, String> hm = list.get(position);
		holder.tv_content.setText(hm.get("value"));
		// A missing key, null, or any value other than "1" (for example "0") shows the unticked
		// image. Both images are set explicitly because recycled rows keep the previous image.
		if ("1".equals(hm.get("checked"))) {
			holder.iv_check.setImageResource(R.drawable.fu_zhong);
		} else {
			holder.iv_check.setImageResource(R.drawable.fu_zhong02);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView tv_content;
		ImageView iv_check;
	}
}
