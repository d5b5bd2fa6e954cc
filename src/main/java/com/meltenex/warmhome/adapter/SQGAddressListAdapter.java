/*
 * Shows delivery addresses stored as maps: name, phone and address, plus a ticked image when
 * "isDefault" is "1". Taps on the address area and on the edit icon both go to the Context, which
 * must implement View.OnClickListener. Each of those two views carries its row position as its
 * tag, so the listener calls getTag() to learn which address was tapped.
 */
package com.meltenex.warmhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltenex.warmhome.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 收货地址列表：收货人、电话、地址，isDefault 为 "1" 的地址打勾。
 * 点击地址（rl_address）设为默认、点击编辑（iv_update）修改，都交给 context（AddressManagerActivity），
 * tag 为行号。
 */
public class SQGAddressListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<HashMap<String, String>> list;

	public SQGAddressListAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Keeps the caller's list; the caller notifies.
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_sqg_addresslist, null);
			holder.rl_address = (RelativeLayout) convertView.findViewById(R.id.rl_address);
			holder.tv_deliveryName = (TextView) convertView.findViewById(R.id.tv_deliveryName);
			holder.tv_deliveryTel = (TextView) convertView.findViewById(R.id.tv_deliveryTel);
			holder.tv_deliveryAddress = (TextView) convertView.findViewById(R.id.tv_deliveryAddress);
			holder.iv_default = (ImageView) convertView.findViewById(R.id.iv_default);
			holder.iv_update = (ImageView) convertView.findViewById(R.id.iv_update);
			// These casts require the constructor's Context to implement OnClickListener; if it
			// does not, inflating the first row throws ClassCastException. The listeners are
			// attached only when a view is inflated, because the same listener serves every row.
			holder.rl_address.setOnClickListener((OnClickListener) mContext);
			holder.iv_update.setOnClickListener((OnClickListener) mContext);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, String> hm = list.get(position);
		holder.tv_deliveryName.setText(hm.get("deliveryName"));
		holder.tv_deliveryTel.setText(hm.get("deliveryTel"));
		holder.tv_deliveryAddress.setText(hm.get("deliveryAddress"));
		// Any value other than "1", including a missing key, shows the unticked image.
		if ("1".equals(hm.get("isDefault"))) {
			holder.iv_default.setImageResource(R.drawable.fu_zhong);
		} else {
			holder.iv_default.setImageResource(R.drawable.fu_zhong02);
		}
		// The position tags are rewritten on every bind, not only at inflation, because a recycled
		// view moves to a different row. Without this step a tap would act on the address that the
		// view showed earlier.
		holder.rl_address.setTag(position);
		holder.iv_update.setTag(position);
		return convertView;
	}

	static class ViewHolder {
		RelativeLayout rl_address;
		TextView tv_deliveryName, tv_deliveryTel, tv_deliveryAddress;
		ImageView iv_default, iv_update;
	}
}
