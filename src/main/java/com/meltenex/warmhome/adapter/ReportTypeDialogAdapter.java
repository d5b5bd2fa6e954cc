/*
 * Fills the list of the report subtype selection dialog. Each row is a common text item showing
 * the map's "matterTypeName". Rows are read straight from the caller's list, and getItem and
 * getItemId return nothing useful, so selection handlers work from the position.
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
import java.util.HashMap;

/**
 * 报事子类型选择框的列表：每项显示 matterTypeName。
 */
public class ReportTypeDialogAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<HashMap<String, Object>> list;

	public ReportTypeDialogAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Keeps the caller's list; the caller notifies. A null list gives no rows.
	 */
	public void setDatas(ArrayList<HashMap<String, Object>> list) {
		this.list = list;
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
		TextView tv_common_text;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_common_textitem, null);
			tv_common_text = (TextView) convertView.findViewById(R.id.tv_common_text);
			// The only child worth caching is the TextView, so it is stored as the view's tag.
			convertView.setTag(tv_common_text);
		} else {
			tv_common_text = (TextView) convertView.getTag();
		}
		// A missing key passes null to setText, and TextView then shows empty text. A value that
		// is not a String throws ClassCastException.
		tv_common_text.setText((String) list.get(position).get("matterTypeName"));
		return convertView;
	}
}
