package com.meltenex.warmhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.module.myview.WarmhomeGridView;
import com.meltenex.warmhome.model.ModuleSettingsModel;

import java.util.HashMap;
import java.util.List;

/**
 * More modules screen: one row per module group (name and a grid of its modules). The grid's
 * cells are HomeOperate2Adapter's cells; a tap goes to the given listener (MoreModuleActivity).
 */
public class HomeMoreModuleAdapter extends BaseAdapter {

	Context mContext;
	List<HashMap<String, Object>> list;
	private AdapterView.OnItemClickListener listener;

	public HomeMoreModuleAdapter(Context mContext, AdapterView.OnItemClickListener listener) {
		this.mContext = mContext;
		this.listener = listener;
	}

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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_home_moremodule, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.gd_data = (WarmhomeGridView) convertView.findViewById(R.id.gd_data);
			holder.gd_data.setOnItemClickListener(listener);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_title.setText(String.valueOf(list.get(position).get("name")));
		// A reused row gets a new grid adapter: the grid then lays out its new cells at once.
		HomeOperate2Adapter adapter = new HomeOperate2Adapter(mContext);
		adapter.layout = R.layout.layout_home_moremodule_sub;
		adapter.setDatas((List<ModuleSettingsModel>) list.get(position).get("dataSub"));
		holder.gd_data.setAdapter(adapter);

		return convertView;
	}

	class ViewHolder {
		TextView tv_title;
		WarmhomeGridView gd_data;
	}
}
