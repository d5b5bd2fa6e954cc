/*
 * Shows the user's houses grouped by community: each row of this outer list holds its own
 * swipe-to-delete list of that community's houses, under a header with the community id and name.
 * Each bind builds a fresh MyHouseAdapter from the group's "list" entry. Swiping a house and
 * tapping delete stores the group index in firstIndex and the house index in secondIndex, then
 * opens a confirmation dialog. Confirming posts the house's checkId, and deleteHandler reads the
 * same two indices when the reply arrives. After a successful delete, deleting in the user's
 * current community triggers an automatic re-login and leaves the screen. Otherwise the house, or
 * its whole group, is removed locally and the rows are redrawn.
 */
package com.meltenex.warmhome.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextPaint;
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
import com.meltenex.warmhome.common.module.myinterface.AutoLoginReturnListener;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.HouseModel;
import com.meltenex.warmhome.parser.impl.CommonParser;
import com.meltenex.warmhome.view.main.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/***
 * 个人账号-房屋管理模块
 * 实现滑动删除
 */
public class MyHouseAdapter4All extends BaseAdapter implements View.OnClickListener {

	/**
	 * Confirmation dialog, created anew by each showDeleteDialog call and dismissed by either
	 * button in onClick.
	 */
	private Dialog exitDialog;
	/**
	 * Each map is one community group with keys "communityId", "communityName" and "list", where
	 * "list" holds a List<HouseModel>. setDatas stores the caller's list itself, so the removals
	 * in deleteHandler also change that list.
	 */
	List<HashMap<String, Object>> houseList = new ArrayList<HashMap<String, Object>>();

	Context mContext;

	/**
	 * Raw screen coordinates taken at ACTION_DOWN. They are fields of the adapter, so the touch
	 * listeners of all rows share them.
	 */
	private int touchStartY;
	private int touchStartX;

	private boolean touchMoved = false;
	/**
	 * Gesture direction: 0 means not decided yet, 1 means vertical and 2 means horizontal. It is
	 * fixed by the first MOVE that passes 10 px and reset on UP or CANCEL.
	 */
	private int type;

	/**
	 * Group position and house position of the item chosen for deletion. They must stay unchanged
	 * from the menu click until deleteHandler has used them.
	 */
	private int firstIndex;
	private int secondIndex;

	public MyHouseAdapter4All(Context context) {
		this.mContext = context;
	}

	public void setDatas(List<HashMap<String, Object>> houseList) {
		this.houseList = houseList;
	}

	@Override
	public int getCount() {
		return houseList == null ? 0 : houseList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	class ViewHolder {
		/**
		 * The nested list of this row, plus the header currently attached to it, so the next bind
		 * can detach that header.
		 */
		SwipeMenuListView lv_userCheck_mylistview;
		View header;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_usercheck_main, null);
			holder.lv_userCheck_mylistview = (SwipeMenuListView) convertView.findViewById(R.id.lv_userCheck_mylistview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A fresh header view is inflated on every call and replaces the one a recycled row had.
		View view = LayoutInflater.from(mContext).inflate(R.layout.layout_usercheck_top, null);
		TextView tv_userCheck_communityId = (TextView) view.findViewById(R.id.tv_userCheck_communityId);
		TextView tv_userCheck_communityName = (TextView) view.findViewById(R.id.tv_userCheck_communityName);

		// Removing the old header before adding the new one keeps exactly one header on a recycled
		// nested list.
		if (holder.header != null) {
			holder.lv_userCheck_mylistview.removeHeaderView(holder.header);
		}
		holder.lv_userCheck_mylistview.addHeaderView(view);
		holder.header = view;

		// A new inner adapter is created for every bind, and setType(1) is applied before its data
		// is set.
		MyHouseAdapter myHouseAdapter = new MyHouseAdapter(mContext);
		myHouseAdapter.setType(1);

		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {

				SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				// Width 110 is passed to the menu item as it is. This single red item with a
				// delete icon is index 0 in onMenuItemClick.
				deleteItem.setWidth(110);
				deleteItem.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(deleteItem);
			}
		};
		holder.lv_userCheck_mylistview.setMenuCreator(creator);
		holder.lv_userCheck_mylistview.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {

				// Raw coordinates are relative to the screen, so they do not shift while the list
				// content moves.
				int y = (int) arg1.getRawY();
				int x = (int) arg1.getRawX();
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchStartY = y;
					touchStartX = x;
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// Clearing everything here lets the next gesture choose its direction afresh.
					touchStartY = 0;
					touchStartX = 0;
					type = 0;
					touchMoved = false;
					break;
				case MotionEvent.ACTION_MOVE:
					if (!touchMoved) {
						// The threshold is more than 10 px either way. For example, a down at
						// y=100 and a move to y=112 gives 12, so type becomes 1. The horizontal
						// test runs after this one, so if x moved 15 in the same event, type ends
						// as 2.
						if ((y - touchStartY > 10) || (y - touchStartY < -10)) {
							touchMoved = true;
							type = 1;
						}

						if ((x - touchStartX > 10) || (x - touchStartX < -10)) {
							touchMoved = true;
							type = 2;
						}
					}
					break;
				}

				// For a horizontal drag the parent is told not to intercept, and returning false
				// lets the nested list run its swipe menu. For a vertical drag, returning true
				// consumes the event before the nested list's own handling.
				if (type == 2) {
					arg0.getParent().requestDisallowInterceptTouchEvent(true);
				} else if (type == 1) {
					return true;
				}

				return false;
			}
		});

		// Captures the outer row's position; the listener's own position parameter is the position
		// inside the nested list.
		final int communityIndex = position;
		holder.lv_userCheck_mylistview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {

				switch (index) {
				case 0:
					firstIndex = communityIndex;
					secondIndex = position;
					showDeleteDialog();
					break;
				}
			}
		});
		// Both keys must be present, because their values are shown through toString.
		tv_userCheck_communityId.setText(houseList.get(position).get("communityId").toString());
		tv_userCheck_communityName.setText(houseList.get(position).get("communityName").toString());
		TextPaint tp = tv_userCheck_communityName.getPaint();
		tp.setFakeBoldText(true);
		// Unchecked cast: "list" must hold HouseModel items.
		myHouseAdapter.setDatas((List<HouseModel>) houseList.get(position).get("list"));

		holder.lv_userCheck_mylistview.setAdapter(myHouseAdapter);
		// Called after setAdapter so that the helper works with this group's adapter.
		WarmhomeUtils.setListViewHeightBasedOnChildren(holder.lv_userCheck_mylistview);

		return convertView;
	}

	void showDeleteDialog() {
		exitDialog = new Dialog(mContext, R.style.MyDialog);
		exitDialog.setContentView(R.layout.layout_dialog_choosetime);
		LinearLayout ll_exit = (LinearLayout) exitDialog.findViewById(R.id.ll_exit);
		LinearLayout ll_time = (LinearLayout) exitDialog.findViewById(R.id.ll_time);
		TextView tv_content = (TextView) exitDialog.findViewById(R.id.tv_content);
		// The message is HTML: the sure-delete text, then the house detail wrapped in a font tag
		// using the color resource juhuangse2, then the this-property text.
		tv_content.setText(Html.fromHtml(WarmhomeUtils.getResourcesString(mContext, R.string.string_houseAccount_sureDelete)
				+ "<font color=" + mContext.getResources().getColor(R.color.juhuangse2) + ">" + 
				((List<HouseModel>) houseList.get(firstIndex).get("list")).get(secondIndex).getHouseDetail() + "</font> " + WarmhomeUtils.getResourcesString(mContext, R.string.string_houseAccount_thisProperty)));
		ll_exit.setVisibility(View.VISIBLE);
		ll_time.setVisibility(View.GONE);
		Button bt_sure = (Button) exitDialog.findViewById(R.id.bt_sure);
		Button bt_cancel = (Button) exitDialog.findViewById(R.id.bt_cancel);
		// Both buttons route to this adapter's onClick, which dispatches on the view id.
		bt_sure.setOnClickListener(this);
		bt_cancel.setOnClickListener(this);
		exitDialog.show();
	}

	void deleteHouseByCheckId() {
		HashMap<String, String> pMap = new HashMap<String, String>();
		// The chosen house's checkId is the only parameter. CommonParser's result comes back
		// through deleteHandler. A non-cancelable progress dialog stays open until the handler
		// calls cancelDialog.
		pMap.put("checkId", ((List<HouseModel>) houseList.get(firstIndex).get("list")).get(secondIndex).getCheckId());
		HttpRequestUtils.postRequest(WarmhomeContants.deleteAreadlyCheckedHouse, pMap, new CommonParser(), deleteHandler, mContext);
		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(mContext, R.string.string_text_deletting), mContext);
		WarmhomeUtils.setCancelable(false);
	}
	
	protected int notificationType = 0; //从推送跳转过来
	/**
	 * Only the value 1 is checked, in the re-login callback.
	 */
	public void setNotificationType(int value){
		notificationType = value;
	}

	private Handler deleteHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			HashMap<String, Object> rMap = (HashMap<String, Object>) msg.obj;
			WarmhomeUtils.cancelDialog();
			// Success needs a non-null reply whose "deleteResult" is 0. Every other reply,
			// including a null one, shows the failure toast.
			if (rMap != null && (Integer) rMap.get("deleteResult") == 0) {
				WarmhomeUtils.toast(mContext, WarmhomeUtils.getResourcesString(mContext, R.string.string_text_deleteSuccess));
				
				List<HouseModel> list = (List<HouseModel>) houseList.get(firstIndex).get("list");
				// Re-login happens when the group's communityId equals the user's current
				// community and either this is the group's last house or the house's checkType is
				// "01". For example, one of three houses with checkType "02" in the current
				// community is only removed locally.
				if(houseList.get(firstIndex).get("communityId").equals(WarmhomeContants.userInfo.getCommunityId()) && (list.size() == 1 || "01".equals(list.get(secondIndex).getCheckType()))){
					//删除当前所在小区的房产，需要重新自动同步登录
					WarmhomeUtils.autoLogin(mContext, new AutoLoginReturnListener(){
						@Override
						public void back(boolean ifSuccess) {
							if (!ifSuccess) {//如果自动登录出现失败
								// A failed auto-login clears the stored token before leaving the
								// screen.
								WarmhomeContants.token = null;
							}
							if(notificationType == 1){ //从推送跳下来的，刷新数据后进去主界面
								WarmhomeUtils.startActivity((Activity)mContext, MainActivity.class, true, null);
							}else{
								((Activity)mContext).finish();
							}
						}
						
					});
				}else{
					// If the group has one house, the whole group is removed; otherwise only the
					// house at secondIndex goes. For example, deleting index 1 from three houses
					// leaves two, while deleting the only house removes its community row.
					if (list.size() == 1) {
						houseList.remove(firstIndex);
					} else {
						list.remove(secondIndex);
					}
					// Rebinding rebuilds every row's inner adapter from the updated houseList.
					notifyDataSetChanged();
				}
			} else {
				WarmhomeUtils.toast(mContext, WarmhomeUtils.getResourcesString(mContext, R.string.string_text_deleteFail));
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_sure:
			// The dialog is closed before the request starts.
			exitDialog.dismiss();
			deleteHouseByCheckId();
			break;
		case R.id.bt_cancel:
			exitDialog.dismiss();
			break;
		default:
			break;
		}
	}

}
