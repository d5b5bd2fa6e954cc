/*
 * Lists newly generated access passwords stored as maps. The first line joins "accessName", a
 * colon taken from a string resource, and "password". The second line joins an invalid-time label
 * resource with "effectDate". The adapter reads the caller's list directly and reuses rows through
 * a holder.
 */
package com.meltenex.warmhome.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.util.WarmhomeUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 新生成的通行口令：门禁名称与口令、有效时间（与 ThroughPasswordRecordAdapter 的分享记录同一行布局）。
 */
public class ShareThroughPasswordAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<HashMap<String, String>> list;

	public ShareThroughPasswordAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Keeps the caller's list; the caller notifies. Keys: password, accessName, effectDate.
	 */
	public void setDatas(ArrayList<HashMap<String, String>> list) {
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_sharethroughpassword, null);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_invalidTime = (TextView) convertView.findViewById(R.id.tv_invalidTime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getDimensionPixelSize already returns pixels, so the size is applied with
		// COMPLEX_UNIT_PX. Passing the same number through the default sp unit would scale it a
		// second time. The size is set on every bind, so any row shows it, including a reused one.
		holder.tv_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.textNormalSize)); // 设为普通字体
		HashMap<String, String> hm = list.get(position);
		// The string concatenation turns a missing key into the text "null". For example,
		// accessName "Gate A" and password "1234" display as "Gate A", then the colon, then
		// "1234".
		holder.tv_content.setText(hm.get("accessName") + WarmhomeUtils.getResourcesString(mContext, R.string.string_text_colons) + hm.get("password")); //冒号
		holder.tv_invalidTime.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_throughPassword_invalidTime) + hm.get("effectDate"));
		return convertView;
	}

	static class ViewHolder {
		TextView tv_content;//门禁与口令
		TextView tv_invalidTime;//有效时间
	}
}
