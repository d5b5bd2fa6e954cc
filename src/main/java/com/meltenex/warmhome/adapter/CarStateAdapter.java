/*
 * Lists cars with a lock switch on each row and sends lock or unlock requests to the server.
 * setDatas supplies the rows as string maps keyed by "plateNo", "lockStatus" and "cardId". getView
 * shows the plate and a locked or unlocked style, and attaches a click handler that posts the
 * opposite status for the row's cardId. The response arrives on lockHandler, which toasts the
 * server message. On result code 0 it also asks the registered OnDataChangedListener to reload, so
 * the list can reflect the new state.
 */
package com.meltenex.warmhome.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.parser.impl.CommonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/***
 * 开关车锁
 */
public class CarStateAdapter extends BaseAdapter {

	/**
	 * Each map is one car row; getView reads the keys plateNo, lockStatus and cardId from it.
	 */
	private ArrayList<HashMap<String, String>> lists = new ArrayList<HashMap<String, String>>();
	private Context context;

	/**
	 * Five dp converted to pixels, recomputed on every getView call.
	 */
	private int paddingSize;
	private boolean isLocked = false;

	public CarStateAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the given list itself; the caller must refresh the list view after this call.
	 */
	public void setDatas(ArrayList<HashMap<String, String>> lists) {
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_carlock_carnumber, null);
			viewHolder = new ViewHolder(convertView);
		}
		// ViewHolder's constructor stores itself as the view's tag, so this single read serves
		// both a freshly inflated row and a recycled one.
		viewHolder = (ViewHolder) convertView.getTag();

		paddingSize = WarmhomeUtils.dip2px(context, 5);
		viewHolder.ll_carLock_switch.setPadding(paddingSize, paddingSize,
				paddingSize, paddingSize);

		// Declared final so the click listener created below captures this row's map.
		final HashMap<String, String> carState = lists.get(position);

		if (!WarmhomeUtils.isEmpty(carState.get("plateNo"))) {
			viewHolder.tv_carLock_carNumber
					.setText(carState.get("plateNo"));
		} else {
			viewHolder.tv_carLock_carNumber.setText("");
		}
		// 锁状态：Y：已锁；N：未锁
		if (!WarmhomeUtils.isEmpty(carState.get("lockStatus"))) {
			// Only "Y" and "N" restyle the row. Any other value, or an empty one, leaves the icon,
			// text and background as they were on the reused view.
			if ("Y".equals(carState.get("lockStatus"))) {
				isLocked = true;

				viewHolder.iv_carLock_lock
						.setImageResource(R.drawable.icon_lock_close);
				viewHolder.tv_carLock_lockState
						.setText(WarmhomeUtils.getResourcesString(context,
								R.string.string_carManage_openLock));
				viewHolder.tv_carLock_lockState.setTextColor(context
						.getResources().getColor(R.color.textColorNormal));
				viewHolder.ll_carLock_switch
						.setBackgroundResource(R.drawable.border_radius_gray_button);
				viewHolder.ll_carLock_switch.setPadding(paddingSize,
						paddingSize, paddingSize, paddingSize);
			} else if ("N".equals(carState.get("lockStatus"))) {
				isLocked = false;

				viewHolder.iv_carLock_lock
						.setImageResource(R.drawable.icon_lock_open);
				viewHolder.tv_carLock_lockState
						.setText(WarmhomeUtils.getResourcesString(context,
								R.string.string_carManage_lock));
				viewHolder.tv_carLock_lockState.setTextColor(context
						.getResources().getColor(R.color.juhuangse));
				viewHolder.ll_carLock_switch
						.setBackgroundResource(R.drawable.border_radius_orange_button);
				viewHolder.ll_carLock_switch.setPadding(paddingSize,
						paddingSize, paddingSize, paddingSize);
			}
		}

		// A new listener replaces the old one on each bind, so a recycled switch always acts on
		// the current row's map.
		viewHolder.ll_carLock_switch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 卡系统编号
				if (!WarmhomeUtils.isEmpty(carState.get("cardId"))
						&& !WarmhomeUtils.isEmpty(carState.get("lockStatus"))) {
					// Sends the opposite of the current status: "Y" submits "N" and "N" submits
					// "Y". Nothing is sent unless both cardId and lockStatus are non-empty.
					if ("Y".equals(carState.get("lockStatus"))) {// 开锁
						isLocked = false;
						submitLockData(carState.get("cardId"), "N");
					} else if ("N".equals(carState.get("lockStatus"))) {// 关锁
						isLocked = true;
						submitLockData(carState.get("cardId"), "Y");
					}
				}
			}
		});

		return convertView;
	}

	// 提交开关车锁请求
	private void submitLockData(String cardId, String lockStatus) {
		// Posts cardId and the requested lockStatus to url_carSwitch; the CommonParser result is
		// delivered to lockHandler.
		HashMap<String, String> pMap = new HashMap<String, String>();
		pMap.put("cardId", cardId);
		pMap.put("lockStatus", lockStatus);

		// 提交数据
		HttpRequestUtils.postRequest(WarmhomeContants.url_carSwitch, pMap, new CommonParser(),
				lockHandler, context);
	}

	// 开关锁handler
	private Handler lockHandler = new Handler() {
		// Receives the parsed response map in msg.obj. A null map shows the generic
		// request-failure toast.
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			if (rMap != null) {
				// resCode is unboxed, so the map must hold it as an Integer. Any message text is
				// toasted whatever the code, and code 0 alone triggers refushData.
				int resCode = (Integer) rMap.get("resCode");
				String resMsg = (String) rMap.get("resMsg");
				// 本地提示
				if (!WarmhomeUtils.isEmpty(resMsg)) {
					WarmhomeUtils.toast(context, resMsg);
				}
				if (resCode == 0) {
					listener.refushData();
				}
			} else {
				WarmhomeUtils.toast(
						context,
						WarmhomeUtils.getResourcesString(context,
								R.string.string_text_toast_failRequest));
			}
		};
	};

	/**
	 * Register a listener before any lock request can succeed, since lockHandler calls it without
	 * a null check.
	 */
	public void setOnDataChangedListener(OnDataChangedListener listener) {
		this.listener = listener;
	}

	private OnDataChangedListener listener;

	public interface OnDataChangedListener {
		public void refushData();
	}

	/**
	 * Holds one row's views, found by id once when the row is inflated.
	 */
	private class ViewHolder {
		private ImageView iv_carLock_lock;
		private TextView tv_carLock_carNumber, tv_carLock_lockState;
		private LinearLayout ll_carLock_switch;

		public ViewHolder(View v) {
			this.tv_carLock_carNumber = (TextView) v
					.findViewById(R.id.tv_carLock_carNumber);
			this.ll_carLock_switch = (LinearLayout) v
					.findViewById(R.id.ll_carLock_switch);
			this.iv_carLock_lock = (ImageView) v
					.findViewById(R.id.iv_carLock_lock);
			this.tv_carLock_lockState = (TextView) v
					.findViewById(R.id.tv_carLock_lockState);

			v.setTag(this);
		}
	}
}
