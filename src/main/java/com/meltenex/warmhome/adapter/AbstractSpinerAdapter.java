/*
 * List adapter for a drop-down list, where each row shows String.valueOf of its item in one
 * TextView. refreshData swaps in a new list and redraws. Rows are inflated once and then reused
 * through a tag holder.
 */
package com.meltenex.warmhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltenex.warmhome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择列表适配器（SpinerPopWindow）：每项显示 toString() 文本。
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

	/**
	 * 下拉项选中回调
	 */
	public static interface IOnItemSelectListener {
		/**
		 * pos is the tapped row's position in the list.
		 */
		public void onItemClick(int pos);
	}

	private Context mContext;
	/**
	 * Starts empty so getCount is 0 before the first refreshData.
	 */
	private List<T> mObjects = new ArrayList<T>();

	public AbstractSpinerAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Replaces the items and refreshes the list. The list shows no selection, so selIndex is not
	 * used.
	 */
	public void refreshData(List<T> objects, int selIndex) {
		// Keeps the caller's list itself; null is allowed and shows no rows.
		mObjects = objects;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mObjects == null ? 0 : mObjects.size();
	}

	@Override
	public Object getItem(int position) {
		return mObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// A row is inflated only when none is recycled; the holder in its tag saves later
			// lookups.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_spiner_item, null);
			holder = new ViewHolder();
			holder.mTextView = (TextView) convertView.findViewById(R.id.tv_spinner_item_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// String.valueOf shows a null item as the text "null" instead of throwing.
		holder.mTextView.setText(String.valueOf(getItem(position)));
		return convertView;
	}

	static class ViewHolder {
		TextView mTextView;
	}
}
