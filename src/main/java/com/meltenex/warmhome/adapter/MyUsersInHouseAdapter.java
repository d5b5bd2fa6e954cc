/*
 * Builds one row per house, showing its community and house fields and nesting a swipeable inner
 * list of that house's accounts, which MyUsersInHouseAdapter2 renders. Swiping an inner row shows
 * a single delete item. Tapping it records the outer and inner positions in firstIndex and
 * secondIndex, then showDeleteDialog opens a confirm dialog. The dialog's buttons come back to
 * onClick, and confirming calls deleteUserByCheckId, which posts the entry's checkId and sends the
 * reply to the handler given through setDeleteHandler. A touch listener picks a direction once per
 * gesture, so the outer list does not take horizontal swipes meant for the inner rows.
 */
package com.meltenex.warmhome.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.parser.impl.CommonParser;
import com.meltenex.warmhome.view.usercenter.MyUsersInHouseAddActivity;

import java.util.HashMap;
import java.util.List;

@SuppressLint("ClickableViewAccessibility") 
public class MyUsersInHouseAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Used for inflation, resources and dialogs, and cast to Activity to start activities, so it
	 * must be an Activity.
	 */
	Context mContext;
	/**
	 * Each map needs "communityId", "communityName", "houseId", "houseName" and a "data" list of
	 * account maps, which is read with raw casts.
	 */
	List<HashMap<String, Object>> houseList;
	private Dialog exitDialog;
	private int firstIndex, secondIndex;// 待删除数据下标
	/**
	 * Gesture state lives on the adapter, so every row shares one tracker; ACTION_UP and
	 * ACTION_CANCEL reset it.
	 */
	private boolean tb = false;// 是否已判定滑动方向
	/**
	 * Raw screen coordinates of the last ACTION_DOWN, which every later move is compared against.
	 */
	private int sx, sy;
	private int type;// 0为未判定，1为上下滑动，2为左右滑动
	/**
	 * Receives the server reply of the delete request. It stays null until setDeleteHandler is
	 * called.
	 */
	private Handler deleteHandler;
	/**
	 * Account of the entry picked for deletion. showDeleteDialog sets it and deleteUserByCheckId
	 * checks it.
	 */
	String userAccount = null;

	public MyUsersInHouseAdapter(Context pContext) {
		this.mContext = pContext;
	}

	public void setDatas(List<HashMap<String, Object>> pHouseList) {
		this.houseList = pHouseList;
	}

	@Override
	public int getCount() {
		return null == houseList ? 0 : houseList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_user_in_house_main, null);
			holder.line_common_divider1 = convertView
					.findViewById(R.id.line_common_divider1);
			holder.communityId = (TextView) convertView
					.findViewById(R.id.communityId);
			holder.communityName = (TextView) convertView
					.findViewById(R.id.communityName);
			holder.houseId = (TextView) convertView.findViewById(R.id.houseId);
			holder.houseName = (TextView) convertView
					.findViewById(R.id.houseName);
			holder.mylistview = (SwipeMenuListView) convertView
					.findViewById(R.id.mylistview);
			holder.rl_add = (LinearLayout) convertView
					.findViewById(R.id.rl_add);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rows are recycled, so the divider's visibility is set both ways: hidden on the first row
		// and shown on every other row.
		if (position == 0) {
			holder.line_common_divider1.setVisibility(View.GONE);
		} else {
			holder.line_common_divider1.setVisibility(View.VISIBLE);
		}
		holder.communityName.getPaint().setFakeBoldText(true);
		// A new inner adapter is made on every bind, so a recycled row never keeps another house's
		// accounts.
		final MyUsersInHouseAdapter2 myUserAdapter = new MyUsersInHouseAdapter2(
				mContext);
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(110);
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		holder.mylistview.setMenuCreator(creator);
		// A new listener is attached on every bind. The state it changes is the adapter's own
		// fields, so every row shares it.
		holder.mylistview.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility") 
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int y = (int) event.getRawY();
				int x = (int) event.getRawX();
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					sy = y;
					sx = x;
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					sy = sx = 0;
					type = 0;
					tb = false;
					break;
				case MotionEvent.ACTION_MOVE:
					if (!tb) {
						// Once a gesture is judged, later moves no longer change it. The vertical
						// test runs first, so if both axes pass 10 px in the same event,
						// horizontal wins: a move from (100,100) to (115,112) sets type 1 and then
						// type 2.
						if (y - sy > 10 || y - sy < -10) {
							tb = true;
							type = 1;
						}
						if (x - sx > 10 || x - sx < -10) {
							tb = true;
							type = 2;
						}
					}
					break;
				}
				// For a horizontal swipe the outer list is asked not to intercept. Returning false
				// then lets the inner list handle its swipe menu.
				if (type == 2) {// 如果是左右滑动，外层的listview不拦截
					v.getParent()
							.requestDisallowInterceptTouchEvent(true);
					return false;
				}
				// Returning true for a vertical drag keeps the event away from the inner list's
				// own touch handling.
				if (type == 1) {// 如果是上下滑动，消费事件
					return true;
				}
				return false;
			}

		});

		// step 2. listener item click event
		holder.mylistview
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(int position2, SwipeMenu menu,
							int index) {
						// The menu holds only the delete item, so index 0 is the only case
						// handled.
						switch (index) {
						case 0:
							// position2 is the account row inside the inner list, and position is
							// the house row captured when the row was bound.
							secondIndex = position2;
							firstIndex = position;
							// ------显示删除对话框-----
							showDeleteDialog();

							break;
						}
					}
				});
		// Each key must be present, because calling toString on a missing value throws.
		holder.communityId
				.setText(houseList.get(position).get("communityId").toString());
		holder.communityName.setText(houseList.get(position)
				.get("communityName").toString());
		holder.houseId.setText(houseList.get(position).get("houseId")
				.toString());
		holder.houseName
				.setText(houseList.get(position).get("houseName").toString());
		myUserAdapter.setDatas((List) houseList.get(position).get("data"));
			// The add row is shown for every house. Its click passes this row's houseId to the add
			// screen with request code 1009, which returns to the hosting Activity's
			// onActivityResult.
			holder.rl_add.setVisibility(View.VISIBLE);
			holder.rl_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(
							mContext,
							MyUsersInHouseAddActivity.class);
					intent.putExtra("houseId", houseList.get(position)
							.get("houseId").toString());
					((Activity) mContext).startActivityForResult(intent, 1009);
				}
			});
		holder.mylistview.setAdapter(myUserAdapter);
		// Runs after setAdapter, so the helper works on the inner list that already holds this
		// house's adapter.
		WarmhomeUtils.setListViewHeightBasedOnChildren(holder.mylistview);
		return convertView;
	}

	class ViewHolder {
		TextView communityId;
		TextView communityName;
		TextView houseId;
		TextView houseName;
		SwipeMenuListView mylistview;
		LinearLayout rl_add;
		
		// 明细分割线
		View line_common_divider1;
	}

	/**
	 * Looks up the account from the firstIndex and secondIndex pair and keeps it in userAccount
	 * for the delete step, then shows a dialog and hides its time section.
	 */
	void showDeleteDialog() {
		userAccount = ((String) (((HashMap) ((List) houseList.get(firstIndex)
				.get("data")).get(secondIndex)).get("userAccount")));
		exitDialog = new Dialog(mContext, R.style.MyDialog);
		exitDialog.setContentView(R.layout.layout_dialog_choosetime);
		LinearLayout ll_exit = (LinearLayout) exitDialog
				.findViewById(R.id.ll_exit);
		LinearLayout ll_time = (LinearLayout) exitDialog
				.findViewById(R.id.ll_time);
		TextView tv_content = (TextView) exitDialog
				.findViewById(R.id.tv_content);
		// The message is HTML: the prompt text, then the account wrapped in a font tag coloured
		// from a resource, then the trailing text.
		tv_content.setText(Html.fromHtml(WarmhomeUtils.getResourcesString(mContext,
				R.string.string_houseAccount_sureDelete)
				+ "<font color="
				+ mContext.getResources().getColor(R.color.juhuangse2)
				+ ">"
				+ userAccount + "</font> "+WarmhomeUtils.getResourcesString(mContext,
						R.string.string_houseAccount_thisUser)));
		ll_exit.setVisibility(View.VISIBLE);
		ll_time.setVisibility(View.GONE);
		Button bt_sure = (Button) exitDialog.findViewById(R.id.bt_sure);
		Button bt_cancel = (Button) exitDialog.findViewById(R.id.bt_cancel);
		// Both buttons are handled by this adapter's onClick, which tells them apart by view id.
		bt_sure.setOnClickListener(this);
		bt_cancel.setOnClickListener(this);
		exitDialog.show();
	}

	public void setDeleteHandler(Handler deleteHandler) {
		this.deleteHandler = deleteHandler;

	}

	/**
	 * Refuses to delete when no account was found or when the account is the logged-in user's own
	 * login name, and shows a reminder toast instead.
	 */
	void deleteUserByCheckId() {
		if (WarmhomeUtils.isEmpty(userAccount)|| userAccount.equals(WarmhomeContants.userInfo.getLoginName())) {
			WarmhomeUtils.toast(mContext, WarmhomeUtils.getResourcesString(mContext,
					R.string.string_houseAccount_deleteRemind));
		} else {
			// The checkId value comes from the same firstIndex and secondIndex entry as
			// userAccount. The raw cast lets that Object value go into the String map.
			HashMap<String, String> pMap = new HashMap<String, String>();
			((HashMap) pMap).put(
					"checkId",
					((HashMap) ((List) houseList.get(firstIndex).get(
							"data")).get(secondIndex)).get("checkId"));
			HttpRequestUtils.postRequest(WarmhomeContants.deleteUserAccount,
					pMap, new CommonParser(), deleteHandler, mContext);
			// A progress dialog is shown after the request is sent and made non-cancelable while
			// the delete runs.
			WarmhomeUtils.showDialog(
					WarmhomeUtils
							.getResourcesString(mContext, R.string.string_text_deletting), mContext);
			WarmhomeUtils.setCancelable(false);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_sure:
			// The dialog is dismissed before the delete, so it closes even when
			// deleteUserByCheckId refuses.
			exitDialog.dismiss();
			deleteUserByCheckId();
			break;
		case R.id.bt_cancel:
			exitDialog.dismiss();
			break;

		default:
			break;
		}
	}
}
