/*
 * Shows the user's coupons as a paged list filtered by one of three statuses, and lets the user
 * redeem an exchange code. A tab click resets paging and reloads page one. Scrolling to the bottom
 * requests the next page in append mode. dataHandler then either replaces or extends the shared
 * list, depending on ISREFRESH. The fields pageNo, ISREFRESH and status are shared by the click,
 * scroll and response handlers, so each caller sets them before requesting. A successful exchange
 * reloads the unused tab.
 */
package com.meltenex.warmhome.view.usercenter.mycoupons;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.MyCouponsListAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.module.myview.RemindInfoDialog;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.CouponsExchangeModel;
import com.meltenex.warmhome.parser.MyParser;
import com.meltenex.warmhome.parser.impl.MyCouponsListParser;
import com.meltenex.warmhome.parser.impl.MyParserImpl;
import com.meltenex.warmhome.view.main.WarmhomeApp;
import com.meltenex.warmhome.view.shequgou.ShoppingActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的优惠券
 */
public class MyCouponsListActivity extends BaseActivity implements View.OnClickListener {

	public final String TAG = getClass().getSimpleName();

	private Context context;
	private Button btn_titleBar_right;// 兑换按钮
	private TextView tv_status_unused, tv_status_used, tv_status_invalid;
	private ImageView iv_status_unused, iv_status_used, iv_status_invalid;
	private ListView lv_mycoupons;

	private MyCouponsListAdapter myCouponsAdapter;

	/**
	 * Holds the rows of every page loaded so far for the current status; later pages are appended
	 * to it and a tab switch clears it.
	 */
	private List<HashMap<String, String>> myList;

	private int pageNo = 1; // 默认当前页数

	private final int pageSize = 15; // 默认每页显示多少行

	/**
	 * Taken from "pageCount" in each successful response; the scroll listener uses it to stop
	 * paging.
	 */
	private int totalPage; // 总页数

	/**
	 * True means the next list response replaces the rows (first page); false means it appends.
	 * Only the scroll listener sets it false, while tab switches and successful exchanges set it
	 * back to true.
	 */
	private boolean ISREFRESH = true;

	private int status = 0; // 0: 未使用 1:已使用 2:已失效

	public static final int STATUS_UNUSED = 0;
	public static final int STATUS_USED = 1;
	public static final int STATUS_INVALID = 2;

	private RelativeLayout rl_nodata; // 如果数据为空

	private Handler mHandler;
	private CouponsExchangeModel couponsExchangeModel;
	private CouponsExchangeResultDialog resultDialog;
	private CouponsExchangeDialog couponsDialog;
	private RemindInfoDialog remindInfoDialog;
	private Type type;
	private MyParser parser;
	public Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mycouponslist);
		super.onCreate(savedInstanceState);
		// A restored instance skips building its views and loading data and calls startMain
		// instead.
		if (savedInstanceState != null) {
			startMain();
		} else {
			this.context = this;
			initView();
			// The first load uses status 0, matching the unused tab highlighted in initView.
			requestServerData(true);
		}
	}

	private void initView() {
		WarmhomeApp.getInstance().addActivity(this);
		title.setText(WarmhomeUtils.getResourcesString(context, R.string.string_myConpons_name));
		btn_titleBar_right = (Button) findViewById(R.id.btn_titleBar_right);
		btn_titleBar_right.setVisibility(View.VISIBLE);
		btn_titleBar_right.setOnClickListener(this);
		btn_titleBar_right.setText(WarmhomeUtils.getResourcesString(context, R.string.string_myConpons_exchange));
		btn_titleBar_right.setTextColor(getResources().getColor(R.color.juhuangse));
		tv_status_unused = (TextView) findViewById(R.id.tv_status_unused);
		tv_status_used = (TextView) findViewById(R.id.tv_status_used);
		tv_status_invalid = (TextView) findViewById(R.id.tv_status_invalid);

		tv_status_unused.setOnClickListener(this);
		tv_status_used.setOnClickListener(this);
		tv_status_invalid.setOnClickListener(this);

		iv_status_unused = (ImageView) findViewById(R.id.iv_status_unused);
		iv_status_used = (ImageView) findViewById(R.id.iv_status_used);
		iv_status_invalid = (ImageView) findViewById(R.id.iv_status_invalid);

		tv_status_unused.setTextColor(getResources().getColor(R.color.juhuangse));
		iv_status_unused.setVisibility(View.VISIBLE);

		lv_mycoupons = (ListView) findViewById(R.id.lv_mycoupons);
		myCouponsAdapter = new MyCouponsListAdapter(context);
		// The adapter needs the status before any rows arrive; changeStatusColor updates it the
		// same way on each tab switch.
		myCouponsAdapter.setStatus(status); // 设置默认状态(未使用)
		lv_mycoupons.setAdapter(myCouponsAdapter);
		rl_nodata = (RelativeLayout) findViewById(R.id.rl_notData);
		setOnScrollListener();

	}

	private void setOnScrollListener() {
		lv_mycoupons.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 判断滚动条是否达到底部
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					// The check uses the total row count, so a first page shorter than pageSize
					// ends paging silently: a first page of 9 rows (9 < 15) makes scrolling do
					// nothing, with no toast.
					if (null == myList || myList.size() < pageSize) {
						return;
					}
					// pageNo is advanced before checking the limit and restored if it overshoots:
					// with totalPage 3 and pageNo 3, it becomes 4, fails the check, goes back to 3
					// and the no-more-data toast appears.
					pageNo += 1;
					if (pageNo > totalPage) {
						pageNo -= 1;
						WarmhomeUtils.toast(context,
								WarmhomeUtils.getResourcesString(context, R.string.string_text_notMoreData));
						return;
					} else {
						// Append mode is entered only here, after myList was checked to be
						// non-null; the request shows the loading dialog.
						ISREFRESH = false;
						requestServerData(true);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	}

	/**
	 * 请求数据（列表数据）
	 */
	private void requestServerData(boolean isShowLoading) {
		// Sends the user's mobile number with the current status, pageNo and pageSize as strings;
		// the reply arrives in dataHandler, which closes the loading dialog.
		HashMap<String, String> pMap = new HashMap<String, String>();
		pMap.put("mobile", WarmhomeContants.userInfo.getMobileNo());
		pMap.put("status", status + "");
		pMap.put("pageNo", pageNo + "");
		pMap.put("pageSize", pageSize + "");
		HttpRequestUtils.postRequest(WarmhomeContants.queryCoupons, pMap, new MyCouponsListParser(), dataHandler,
				context);
		if (isShowLoading) {
			WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_loading), context);
			WarmhomeUtils.setCancelable(false);
		}
	}

	/**
	 * All three failure cases (null map, missing code, code other than "001") act alike. In append
	 * mode pageNo is rolled back, so the next scroll asks for the same page again. In refresh mode
	 * the empty view is shown. Only the non-"001" case toasts the server's "msg".
	 */
	Handler dataHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			WarmhomeUtils.cancelDialog();
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;

			if (null != rMap) {
				ArrayList<HashMap<String, String>> tmyList;
				if (rMap.get("code") == null) {
					if (!ISREFRESH) {
						pageNo--;
					} else {
						rl_nodata.setVisibility(View.VISIBLE);
					}
					WarmhomeUtils.toast(context,
							WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequest));
					return;
				}
				String code = (String) rMap.get("code");

				if ("001".equals(code)) {
					// pageCount and dataList are cast directly, so the parser must supply an
					// Integer and a list of string maps.
					totalPage = (Integer) rMap.get("pageCount");
					tmyList = (ArrayList<HashMap<String, String>>) rMap.get("dataList");
					// A refresh swaps in the new list and shows the empty view when it has no
					// rows. An append adds to the existing myList and leaves the empty view as it
					// is.
					if (ISREFRESH) {
						myList = tmyList;
						myCouponsAdapter.setDatas(myList);
						if (null != myList && myList.size() > 0) {
							rl_nodata.setVisibility(View.GONE);
						} else {
							rl_nodata.setVisibility(View.VISIBLE);
						}
					} else {
						myList.addAll(tmyList);
					}
					myCouponsAdapter.notifyDataSetChanged();
				} else {
					if (!ISREFRESH) {
						pageNo--;
					} else {
						rl_nodata.setVisibility(View.VISIBLE);
					}
					WarmhomeUtils.toast(context, rMap.get("msg").toString());
				}
			} else {
				if (!ISREFRESH) {
					pageNo--;
				} else {
					rl_nodata.setVisibility(View.VISIBLE);
				}
				WarmhomeUtils.toast(context,
						WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequest));
			}
		}
	};

	@Override
	public void onClick(View v) {
		// One listener serves the tabs, the title button, the dialogs built with this activity as
		// their listener, and the per-row go-shop views.
		switch (v.getId()) {
		case R.id.tv_status_unused:
			// Clicking the tab that is already active does nothing, so no reload is sent.
			if (status != STATUS_UNUSED) {
				changeStatusColor(tv_status_unused, iv_status_unused, STATUS_UNUSED);
			}
			break;
		case R.id.tv_status_used:
			if (status != STATUS_USED) {
				changeStatusColor(tv_status_used, iv_status_used, STATUS_USED);
			}
			break;
		case R.id.tv_status_invalid:
			if (status != STATUS_INVALID) {
				changeStatusColor(tv_status_invalid, iv_status_invalid, STATUS_INVALID);
			}
			break;
		case R.id.btn_titleBar_right:
			couponsDialog = new CouponsExchangeDialog(context,
					WarmhomeUtils.getResourcesString(context, R.string.string_myConpons_inputExchangeCodeGet), this);
			couponsDialog.show();
			couponsDialog.setCancelable(false);
			break;
		case R.id.btn_dialog_sure:
			// With an empty code the exchange dialog stays open and a toast asks for input.
			// Otherwise the dialog closes before the request is sent.
			String content = couponsDialog.getEditTextString();
			if (WarmhomeUtils.isEmpty(content)) {
				WarmhomeUtils.toast(context,
						WarmhomeUtils.getResourcesString(context, R.string.string_myConpons_inputExchangeCode));
				break;
			}
			couponsDialog.cancel();
			getCouponsData(content); // 获取优惠券数据
			break;
		case R.id.btn_dialog_cancel:
			couponsDialog.cancel();
			break;
		case R.id.btn_dialog_rightButton: // 确定
			remindInfoDialog.cancel();
			break;
		case R.id.rl_dialog_layout:
			resultDialog.cancel();
			break;
		case R.id.tv_goShop:
			// The row position is read from the view's tag, and the shop page opens only when that
			// row has a non-empty shopId.
			int position = (Integer) v.getTag();
			if ((null != myList) && !WarmhomeUtils.isEmpty(myList.get(position).get("shopId"))) {
				Intent intent = new Intent(context, ShoppingActivity.class);
				intent.putExtra("shopId", myList.get(position).get("shopId"));
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 优惠券兑换
	 */
	private void getCouponsData(String consumeCode) {
		// A new handler is built for each exchange. Code "001" with a non-empty total amount shows
		// result type 1 with the formatted amount and refreshes the list. "147" and "357" show
		// types 2 and 3 without a refresh. Any other code shows a fixed invalid-code dialog, and
		// only when msg is non-empty. An empty code shows nothing.
		mHandler = new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				WarmhomeUtils.cancelDialog();
				Map<String, Object> rMap = (Map<String, Object>) msg.obj;

				if (null != rMap && null != rMap.get("data")) {
					couponsExchangeModel = (CouponsExchangeModel) rMap.get("data");
					if (!WarmhomeUtils.isEmpty(couponsExchangeModel.getCode())) {
						if (couponsExchangeModel.getCode().equals("001")) {
							if (!WarmhomeUtils.isEmpty(couponsExchangeModel.getTotalAmount())) {
								 String money = WarmhomeUtils.getDouble2Num(couponsExchangeModel.getTotalAmount());
								 showBackResult(money,1, true);
							}
						} else if (couponsExchangeModel.getCode().equals("147")) {
							showBackResult("",2, false);
						} else if (couponsExchangeModel.getCode().equals("357")) {
							showBackResult("",3, false);
						} else {
							if (!WarmhomeUtils.isEmpty(couponsExchangeModel.getMsg())) {
								remindInfoDialog = new RemindInfoDialog(context,
										WarmhomeUtils.getResourcesString(context,
												R.string.string_myConpons_invalidationExchangeCode), "",
										WarmhomeUtils.getResourcesString(context, R.string.string_text_sure),
										MyCouponsListActivity.this, false);
								remindInfoDialog.show();
								remindInfoDialog.setCancelable(false);
							}
						}
					}
				} else {
					WarmhomeUtils.toast(context,
							WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequests));
				}
			}
		};

		// The loading dialog is shown before the request and closed by mHandler on any reply.
		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_loading), context);
		WarmhomeUtils.setCancelable(false);
		HashMap<String, String> pMap = new HashMap<String, String>();

		pMap.put("communityCode", WarmhomeContants.userInfo.getCommunityId()); // 小区编号
		pMap.put("mobile", WarmhomeContants.userInfo.getMobileNo()); // 手机号码
		pMap.put("consumeCode", consumeCode); // 兑换用的码

		// The TypeToken gives the generic parser its target type; mHandler expects the resulting
		// CouponsExchangeModel under "data".
		type = new TypeToken<CouponsExchangeModel>() {
		}.getType();
		parser = new MyParserImpl(type);

		HttpRequestUtils.postRequest(WarmhomeContants.url_pickupCoupons, pMap, parser, mHandler, context);
	}

	private void showBackResult(String money, int resultCode, boolean isRefreshData) {
		// Unlike the other dialogs this one may be dismissed with back; tapping rl_dialog_layout
		// also closes it through onClick.
		resultDialog = new CouponsExchangeResultDialog(context, money, resultCode, this);
		resultDialog.show();
		resultDialog.setCancelable(true);
		// Only the unused tab is reloaded after a successful exchange, from its first page, and no
		// loading dialog is shown for it.
		if(isRefreshData && this.status==STATUS_UNUSED){
			ISREFRESH = true;
			pageNo = 1;
			requestServerData(false);
		}
	}

	// 改变状态颜色
	private void changeStatusColor(TextView tv, ImageView iv, int status) {
		// All three tabs are reset before the chosen one is highlighted. The parameter shadows the
		// field, hence this.status below.
		tv_status_unused.setTextColor(getResources().getColor(R.color.textColorNormal));
		iv_status_unused.setVisibility(View.GONE);
		tv_status_used.setTextColor(getResources().getColor(R.color.textColorNormal));
		iv_status_used.setVisibility(View.GONE);
		tv_status_invalid.setTextColor(getResources().getColor(R.color.textColorNormal));
		iv_status_invalid.setVisibility(View.GONE);

		tv.setTextColor(getResources().getColor(R.color.juhuangse));
		iv.setVisibility(View.VISIBLE);
		
		this.status = status;
		// Old rows are cleared at once so the previous tab's coupons are not shown while the new
		// page loads.
		if (null != myList) {
			myList.clear();
			myCouponsAdapter.notifyDataSetChanged();
		}
		myCouponsAdapter.setStatus(status);
		ISREFRESH = true;
		pageNo = 1;
		// The empty view stays hidden until dataHandler decides from the new response.
		rl_nodata.setVisibility(View.GONE);
		requestServerData(true);
	}

}
