/*
 * Lists service phones from maps keyed phoneName, phoneNo and phoneDesc. Each bind sets a click
 * listener that opens a confirm dialog for that row. The callDialog field holds at most one
 * dialog, which destory dismisses. Confirming dismisses the dialog and starts the dialer with the
 * number. setDatas does not redraw; the caller must notify.
 */
package com.meltenex.warmhome.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.util.WarmhomeUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Service phone list: name, number and description of each phone. A tap on a row asks whether
 * to call, then opens the dialer with the number.
 */
public class CallPhoneListAdapter extends BaseAdapter {

	Context mContext;
	ArrayList<HashMap<String, String>> list;
	/**
	 * Holds only the dialog currently open; it is null when none is open.
	 */
	private Dialog callDialog;

	public CallPhoneListAdapter(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Keeps the caller's list without notifying, so the caller must call notifyDataSetChanged.
	 */
	public void setDatas(ArrayList<HashMap<String, String>> list) {
		this.list = list;
	}

	/**
	 * 关闭拨号确认框
	 */
	public void destory() {
		// Dismisses only a showing dialog, and clears the field either way so it can be called
		// twice.
		if (callDialog != null && callDialog.isShowing()) {
			callDialog.dismiss();
		}
		callDialog = null;
	}

	@Override
	public int getCount() {
		return null == list ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows carry their data in the listener, so getItem has nothing to return.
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_callphonemain, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The map is captured by this bind's listener, and a recycled row gets a new listener, so
		// a tap always refers to the row's current entry.
		final HashMap<String, String> map = list.get(position);
		holder.tv_name.setText(map.get("phoneName"));
		holder.tv_phone.setText(map.get("phoneNo"));
		holder.tv_des.setText(map.get("phoneDesc"));
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showCallDialog(map.get("phoneName"), map.get("phoneNo"));
			}
		});

		return convertView;
	}

	/**
	 * 拨号确认框
	 */
	private void showCallDialog(String phoneName, final String phoneNo) {
		// Closes any open dialog first, so a second tap replaces it rather than stacking another.
		destory();
		callDialog = new Dialog(mContext, R.style.MyDialog);
		callDialog.setContentView(R.layout.layout_dialog_common2);
		((TextView) callDialog.findViewById(R.id.tv_dialog_title)).setText(phoneName);
		((TextView) callDialog.findViewById(R.id.tv_dialog_content)).setText(phoneNo);
		callDialog.findViewById(R.id.btn_dialog_sure).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				destory();
				// ACTION_DIAL opens the dialer with the number filled in; the user still places
				// the call.
				mContext.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNo)));
			}
		});
		callDialog.findViewById(R.id.btn_dialog_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				destory();
			}
		});
		WarmhomeUtils.setDialogWidthAndHeight(callDialog, mContext);
		callDialog.show();
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_phone;
		TextView tv_des;
	}
}
