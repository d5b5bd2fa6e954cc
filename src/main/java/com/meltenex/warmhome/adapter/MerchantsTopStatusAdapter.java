/*
 * Fills a row of category tabs from HomeListShopCatalogsModel items. Each tab shows the item's
 * name. The item whose isChecked() is true gets the highlight colour and a visible underline, and
 * every other item gets the normal colour with the underline hidden. setDatas keeps the caller's
 * own list, so the caller changes the checked flags in that list and then calls
 * notifyDataSetChanged to redraw the tabs.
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
import com.meltenex.warmhome.model.HomeListShopCatalogsModel;

import java.util.List;

/**
 * 周边商户 顶部商户分类标签：名称，选中的标签橘黄色并显示下划线
 */
public class MerchantsTopStatusAdapter extends BaseAdapter {

	private Context mContext;
	private List<HomeListShopCatalogsModel> myList;

	public MerchantsTopStatusAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	/**
	 * Keeps the caller's list; the caller notifies.
	 */
	public void setDatas(List<HomeListShopCatalogsModel> myList) {
		this.myList = myList;
	}

	@Override
	public int getCount() {
		// Before setDatas is called the list is null, and the adapter then reports zero tabs
		// instead of failing.
		return myList == null ? 0 : myList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the model object itself, so a click handler can read the tapped catalog through
		// getItem.
		return myList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A view is inflated and its holder built only when there is no view to reuse; a reused
		// view gets its holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_common_topstatus, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.line = (ImageView) convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		HomeListShopCatalogsModel model = myList.get(position);
		holder.name.setText(model.getName());
		// Both branches set the colour and the visibility because a recycled view still carries
		// the state of the tab it showed last. INVISIBLE keeps the underline's space, so checked
		// and unchecked tabs keep the same height.
		if (model.isChecked()) {
			holder.name.setTextColor(mContext.getResources().getColor(R.color.juhuangse));
			holder.line.setVisibility(View.VISIBLE);
		} else {
			holder.name.setTextColor(mContext.getResources().getColor(R.color.textColorNormal));
			holder.line.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView name;
		ImageView line;
	}
}
