/*
 * Grid adapter for the home page's shop catalogs. Each cell shows the catalog's name and icon. The
 * cell also writes forward values into three text views, where a click handler reads them. The
 * icon URL carries a size suffix of 37dp in pixels. Unlike most adapters here, setDatas redraws at
 * once.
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
import com.meltenex.warmhome.model.HomeListShopCatalogsModel;

import java.util.List;

/**
 * Adapter for the home page's shop catalogs. Each cell shows the catalog's name and icon and
 * carries forward url "50001", type "1" and the catalog id as params, which HomeFragment's
 * jumpEvent hands to the merchants tab.
 */
public class HomeListShopCatalogsAdapter extends BaseAdapter {

	Context mContext;
	List<HomeListShopCatalogsModel> list;
	/**
	 * The icon's pixel size for 37dp, used in the "!WxH" URL suffix.
	 */
	private int width;

	public HomeListShopCatalogsAdapter(Context mContext) {
		this.mContext = mContext;
		width = WarmhomeUtils.dip2px(mContext, 37);
	}

	public void setDatas(List<HomeListShopCatalogsModel> list) {
		// Keeps the list and redraws at once; null shows an empty grid.
		this.list = list;
		notifyDataSetChanged();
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_homelist_shopcatalogs_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.forwardUrl = (TextView) convertView.findViewById(R.id.forwardUrl);
			holder.forwardType = (TextView) convertView.findViewById(R.id.forwardType);
			holder.forwardParam = (TextView) convertView.findViewById(R.id.forwardParam);
			holder.showPic = (ImageView) convertView.findViewById(R.id.showPic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		HomeListShopCatalogsModel model = list.get(position);
		holder.name.setText(model.getName());
		// These forward values are the same for every cell; only the param changes, taking the
		// catalog id.
		holder.forwardUrl.setText("50001");
		holder.forwardType.setText("1");
		holder.forwardParam.setText(model.getId());
		// Picasso's into() replaces any earlier request for this view, so a recycled cell loads
		// only its current icon; for example, if dip2px gives 74, the URL is icon!74x74.
		Picasso.with(mContext)
		.load(model.getIcon() + "!" + width + "x" + width)
		.into(holder.showPic);

		return convertView;
	}

	class ViewHolder {
		ImageView showPic;
		TextView name;
		TextView forwardUrl;
		TextView forwardType;
		TextView forwardParam;
	}
}
