/*
 * Shows one order fetched by its id and lets the user act on it according to its state. onCreate
 * runs initView, which binds the views and prepares the query URL, result type and parser, and
 * then runs loadFromServer, which posts the order id. Its handler passes a successful reply to
 * loadData2UI, which fills the screen and maps status, refundStatus and commented to up to four
 * action buttons, each holding an action code. onClick sends a button tap through buttonClick by
 * that code: it opens another screen, dials the shop, or confirms in dialog and posts through
 * operation4Detail, whose operationHandler reloads the order or leaves. The fields status,
 * commented, myOrder, orderType and type carry state between these steps, and back hands status
 * and commented to the caller as the result.
 */
package com.meltenex.warmhome.view.shequgou.order;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.SQGOrderDetailSkusListAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.module.myview.WarmhomeListView;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.OrderListModel;
import com.meltenex.warmhome.model.ProductModel;
import com.meltenex.warmhome.parser.MyParser;
import com.meltenex.warmhome.parser.impl.LLGOrderApplyAliPayParser;
import com.meltenex.warmhome.parser.impl.MyParserImpl;
import com.meltenex.warmhome.view.groupbuy.GroupDetailActivity;
import com.meltenex.warmhome.view.main.WarmhomeApp;
import com.meltenex.warmhome.view.shequgou.ProductDetailActivity;
import com.meltenex.warmhome.view.shequgou.ShoppingActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 订单详情
 */
@SuppressLint({ "HandlerLeak", "InflateParams" })
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	// Serves as the log tag and also as the page name reported to the analytics agent in onResume
	// and onPause.
	public static String TAG = OrderDetailActivity.class.getSimpleName();
	// Request code for the comment screen; onActivityResult reloads the order when that screen
	// returns with any result intent.
	public static final int REQUESTCODE_COMMENT = 10001;
	// Request code for the refund screen, handled the same way: a non-null result intent triggers
	// a reload.
	public static final int REQUESTCODE_REFUND = 10002;
	private Context context;
	private WarmhomeListView lv_myskus;
	private SQGOrderDetailSkusListAdapter sQGOrderSkusListAdapter;
	// Line items of the loaded order, taken from myOrder and handed to the adapter; onItemClick
	// indexes this list by row position, so it must stay the same list the adapter shows.
	private ArrayList<ProductModel.Sku> skus;
	private ImageView iv_me_inter;

	private TextView tv_status, tv_statusTip, tv_receiver, tv_receiveTel, tv_receiveAddr, tv_shopname, tv_totalcount,
			tv_totalsale, tv_bn, tv_createTime, tv_payMode, tv_payTime, tv_deliveryTime, tv_completeTime, tv_remark,
			tv_presetTime, tv_notice, tv_fail, tv_deliveryFee, tv_couponAmount, tv_callAgent;
	// Action buttons whose labels and visibility loadData2UI sets for each order state; the
	// buttonNClick field with the same index decides what a tap on each one does.
	private TextView tv_button0, tv_button1, tv_button2, tv_button3;

	// orderId comes from the launching intent and is sent with every request, including retries
	// and reloads; payAmount is copied from the loaded order and passed to the payment screen.
	private String orderId, payAmount;

	private RelativeLayout rl_comment, rl_couponAmount;
	private ImageView iv_score1, iv_score2, iv_score3, iv_score4, iv_score5, iv_problems1, iv_problems2, iv_problems3;
	private TextView tv_cremark, tv_cremark_des;
	private LinearLayout ll_pic, ll_problems;
	private ImageView imageView1, imageView2, imageView3;
	private TextView tv_problems1, tv_problems2, tv_problems3;
	private TextView tv_orderDetail_merchantReplyInfo;
	// Edge length in pixels of 70dp, appended to each comment image URL as a size suffix.
	private int picWidth;

	private Dialog dialog;
	// Reused for the shop, product and group screens opened from this activity.
	private Intent intent;

	private ScrollView sl_mid;

	// Order from the last successful load. It stays null until then and is read by the shop,
	// phone, refund and item-click actions.
	private OrderListModel.Order myOrder;

	/** 与状态改变相关的 */
	private int button0Click, button1Click, button2Click, button3Click;

	// The layout is set before super.onCreate is called, so anything the base class does in
	// onCreate already sees this layout.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_shequgou2_orderdetail);

		super.onCreate(savedInstanceState);
		// When the activity is restored from saved state it calls startMain and does not rebuild
		// this screen. Only a fresh start reads the order id and queries the server.
		if (savedInstanceState != null) {
			startMain();
		} else {
			initView();
			loadFromServer();
		}
	}

	// Must run before loadFromServer. Besides binding views and listeners, it reads orderId and
	// sets url1, type1 and parser1, which the request uses.
	private void initView() {
		// Read only here, so each later request reuses the id this activity was started with.
		orderId = this.getIntent().getStringExtra("orderId");
		WarmhomeApp.getInstance().addActivity(this);
		context = this;
		title.setText(WarmhomeUtils.getResourcesString(context,
				R.string.string_shopping_orderDetails));
		tv_status = (TextView) this.findViewById(R.id.tv_status);
		tv_statusTip = (TextView) this.findViewById(R.id.tv_statusTip);
		tv_receiver = (TextView) this.findViewById(R.id.tv_receiver);
		tv_receiveTel = (TextView) this.findViewById(R.id.tv_receiveTel);
		tv_receiveAddr = (TextView) this.findViewById(R.id.tv_receiveAddr);
		tv_shopname = (TextView) this.findViewById(R.id.tv_shopname);
		iv_me_inter =(ImageView)this.findViewById(R.id.iv_me_inter);
		tv_totalcount = (TextView) this.findViewById(R.id.tv_totalcount);
		tv_totalsale = (TextView) this.findViewById(R.id.tv_totalsale);
		tv_bn = (TextView) this.findViewById(R.id.tv_bn);
		tv_createTime = (TextView) this.findViewById(R.id.tv_createTime);
		tv_payMode = (TextView) this.findViewById(R.id.tv_payMode);
		tv_payTime = (TextView) this.findViewById(R.id.tv_payTime);
		tv_deliveryTime = (TextView) this.findViewById(R.id.tv_deliveryTime);
		tv_completeTime = (TextView) this.findViewById(R.id.tv_completeTime);
		tv_presetTime = (TextView) this.findViewById(R.id.tv_presetTime);
		tv_remark = (TextView) this.findViewById(R.id.tv_remark);
		tv_notice = (TextView) this.findViewById(R.id.tv_notice);
		tv_fail = (TextView) this.findViewById(R.id.tv_fail);
		tv_deliveryFee = (TextView) this.findViewById(R.id.tv_deliveryFee);
		tv_couponAmount = (TextView) this.findViewById(R.id.tv_couponAmount);
		rl_couponAmount = (RelativeLayout) this
				.findViewById(R.id.rl_couponAmount);
		tv_callAgent = (TextView) this.findViewById(R.id.tv_callAgent);
		// Hidden until data arrives; loadData2UI shows it only when the order carries a delivery
		// fee.
		tv_deliveryFee.setVisibility(View.GONE);

		tv_button0 = (TextView) this.findViewById(R.id.tv_button0);
		tv_button1 = (TextView) this.findViewById(R.id.tv_button1);
		tv_button2 = (TextView) this.findViewById(R.id.tv_button2);
		tv_button3 = (TextView) this.findViewById(R.id.tv_button3);

		tv_fail.setOnClickListener(this);
		tv_button0.setOnClickListener(this);
		tv_button1.setOnClickListener(this);
		tv_button2.setOnClickListener(this);
		tv_button3.setOnClickListener(this);

		tv_callAgent.setOnClickListener(this);
		tv_shopname.setOnClickListener(this);

		lv_myskus = (WarmhomeListView) this.findViewById(R.id.lv_myskus);
		sQGOrderSkusListAdapter = new SQGOrderDetailSkusListAdapter(context);
		lv_myskus.setAdapter(sQGOrderSkusListAdapter);
		sl_mid = (ScrollView) findViewById(R.id.sl_mid);

		// Both the content and the retry text start hidden, and the first response decides which
		// of the two becomes visible.
		sl_mid.setVisibility(View.GONE);
		tv_fail.setVisibility(View.GONE);
		tv_fail.setOnClickListener(this);
		back.setOnClickListener(this);
		// Row taps open either the product or the group activity, depending on the order type.
		lv_myskus.setOnItemClickListener(this);

		rl_comment = (RelativeLayout) this.findViewById(R.id.rl_comment);
		// Hidden until loadData2UI sees commented equal to "1" or "2".
		rl_comment.setVisibility(View.GONE);

		iv_score1 = (ImageView) this.findViewById(R.id.iv_score1);
		iv_score2 = (ImageView) this.findViewById(R.id.iv_score2);
		iv_score3 = (ImageView) this.findViewById(R.id.iv_score3);
		iv_score4 = (ImageView) this.findViewById(R.id.iv_score4);
		iv_score5 = (ImageView) this.findViewById(R.id.iv_score5);
		tv_cremark = (TextView) this.findViewById(R.id.tv_cremark);
		tv_cremark_des = (TextView) this.findViewById(R.id.tv_cremark_des);

		ll_pic = (LinearLayout) this.findViewById(R.id.ll_pic);
		imageView1 = (ImageView) this.findViewById(R.id.imageView1);
		imageView2 = (ImageView) this.findViewById(R.id.imageView2);
		imageView3 = (ImageView) this.findViewById(R.id.imageView3);

		ll_problems = (LinearLayout) this.findViewById(R.id.ll_problems);
		iv_problems1 = (ImageView) this.findViewById(R.id.iv_problems1);
		iv_problems2 = (ImageView) this.findViewById(R.id.iv_problems2);
		iv_problems3 = (ImageView) this.findViewById(R.id.iv_problems3);
		tv_problems1 = (TextView) this.findViewById(R.id.tv_problems1);
		tv_problems2 = (TextView) this.findViewById(R.id.tv_problems2);
		tv_problems3 = (TextView) this.findViewById(R.id.tv_problems3);
		tv_orderDetail_merchantReplyInfo = (TextView) findViewById(R.id.tv_orderDetail_merchantReplyInfo);

		// Computed once; for example, if it came to 140 pixels, each image URL would get the
		// suffix "!140x140".
		picWidth = WarmhomeUtils.dip2px(context, 70);

		url1 = WarmhomeContants.queryOrder;
		// The anonymous TypeToken subclass captures OrderListModel as a Type, so MyParserImpl can
		// build that model from the reply; the handler later reads it under the "data" key.
		type1 = new TypeToken<OrderListModel>() {
		}.getType();
		parser1 = new MyParserImpl(type1);
	}

	// Runs on first start, on a tap of the retry text, after the comment or refund screen returns,
	// and after a successful cancel or receipt confirmation. Each call builds a fresh handler and
	// posts only the order id.
	private void loadFromServer() {
		// A no-argument Handler binds to the looper of the creating thread. This code runs on the
		// main thread, so handleMessage can update views directly.
		mHandler1 = new Handler() {
			public void handleMessage(Message msg) {
				// The loading dialog is dismissed first, on every outcome, because it was made
				// non-cancelable when the request started.
				WarmhomeUtils.cancelDialog();
				Map<String, Object> rMap = (Map<String, Object>) msg.obj;
				if (rMap != null) {
					orderModel = (OrderListModel) rMap.get("data");
					if (orderModel != null
							&& !WarmhomeUtils.isEmpty(orderModel.getCode())) {
						String code = orderModel.getCode();
						// "001" is the success code; any other non-empty code counts as a
						// server-side failure, and its message is shown.
						if ("001".equals(code)) {
							myOrder = orderModel.getOrder();
							if (myOrder != null) {
								// orderType must be set before loadData2UI runs, because that
								// method reads it to decide whether the shop name links to the
								// shop.
								orderType = myOrder.type;
								loadData2UI(myOrder);
								skus = myOrder.skus;
								// With null skus the adapter keeps whatever rows it had before.
								if (skus != null) {
									// The status is handed to the adapter together with the rows,
									// before notifyDataSetChanged redraws them.
									sQGOrderSkusListAdapter.setStatus(myOrder.status);
									sQGOrderSkusListAdapter.setDatas(skus,orderType);
									sQGOrderSkusListAdapter.notifyDataSetChanged();
								}
							}
							// The content is shown for any "001" reply, even one whose order is
							// null.
							sl_mid.setVisibility(View.VISIBLE);
							tv_fail.setVisibility(View.GONE);
						} else {
							// On a failure code the content is hidden and the retry text is shown,
							// so a tap on it calls loadFromServer again.
							sl_mid.setVisibility(View.GONE);
							tv_fail.setVisibility(View.VISIBLE);
							LogUtil.w(TAG, orderModel.getMsg());
							WarmhomeUtils.toast(context, orderModel.getMsg());
						}
					} else {
						// A reply model with an empty code is treated like a failed request, with
						// the generic failure toast.
						sl_mid.setVisibility(View.GONE);
						tv_fail.setVisibility(View.VISIBLE);
						LogUtil.w(TAG, "服务器返回code为空");
						WarmhomeUtils
								.toast(context,
										WarmhomeUtils.getResourcesString(
												context,
												R.string.string_text_toast_failRequest));
					}
				} else {
					// A null result map means no usable reply; the retry path is the same as for
					// the other failures.
					sl_mid.setVisibility(View.GONE);
					tv_fail.setVisibility(View.VISIBLE);
					LogUtil.w(TAG, "服务器无响应");
					WarmhomeUtils.toast(context,
							WarmhomeUtils.getResourcesString(context,
									R.string.string_text_toast_failRequest));
				}
			}
		};

		HashMap<String, String> pMap = new HashMap<String, String>();
		pMap.put("orderId", orderId);

		// The request is sent first and the blocking dialog is shown right after it; mHandler1
		// dismisses that dialog when the reply arrives.
		HttpRequestUtils.postRequest(url1, pMap, parser1, mHandler1, context);
		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context,
				R.string.string_text_loading), context);
		WarmhomeUtils.setCancelable(false);
	}

	// Raw order status from the last load, returned to the caller by back. It is empty before any
	// load and becomes "delete" after a successful delete.
	String status = "";
	// In the branches below, "0" means the order has no comment yet; "1" or "2" show the comment
	// block.
	String commented = "";

	// Chooses the status text and action buttons from status, refundStatus and commented, then
	// fills the receiver, shop, time, fee and total fields. A button's action is the integer code
	// that buttonClick switches on.
	@SuppressLint("SimpleDateFormat")
	private void loadData2UI(OrderListModel.Order order) {
		status = order.status;
		commented = order.commented;
		payAmount = order.payAmount;
		String refundStatus = order.refundStatus;
		// All four buttons are hidden first, so each branch shows only its own. The click-code
		// fields are not reset, so codes from an earlier load stay attached to buttons this load
		// hides.
		tv_button0.setVisibility(View.GONE);
		tv_button1.setVisibility(View.GONE);
		tv_button2.setVisibility(View.GONE);
		tv_button3.setVisibility(View.GONE);
		// The params object of tv_button3 is edited in place. It is reset to wrap_content here and
		// set to 40dp in the branches where that button is the only one visible.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv_button3
				.getLayoutParams();
		lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		// Status "1": cancel (code 1), call the shop (code 3) and pay now (code 2).
		if ("1".equals(status)) {// 订单状态：0:已取消 ,1.待支付,2.待接单(已支付),3.待发货(已接单),
									// 4．配送中(已发货),5.待收货,9.已完成
			tv_status.setText(WarmhomeUtils.getResourcesString(context,
					R.string.string_shopping_waitPay));
			tv_button1.setText(WarmhomeUtils.getResourcesString(context,
					R.string.string_shopping_cancelOrder));// 取消订单
			tv_button2.setText(WarmhomeUtils.getResourcesString(context,
					R.string.string_shopping_callBusiness));// 联系商家
			tv_button3.setText(WarmhomeUtils.getResourcesString(context,
					R.string.string_shopping_payNow));// 现在付款
			tv_button1.setVisibility(View.VISIBLE);
			tv_button2.setVisibility(View.VISIBLE);
			tv_button3.setVisibility(View.VISIBLE);

			// For example, a tap on tv_button3 here reaches buttonClick case 2 and opens the
			// payment screen.
			button1Click = 1;
			button2Click = 3;
			button3Click = 2;

		} else if ("2".equals(status)) {// 订单状态：0:已取消 ,1.待支付,2.待接单(已支付),3.待发货(已接单),
										// 4．配送中(已发货),5.待收货,9.已完成
			if ("0".equals(refundStatus)) {//退款状态：0:未申请,1:申请全额退单,2:申请部分退单，3；全额退单待确认,4:部分退单待确认,8:全额退单成功,9:部分退单成功
				// With no refund requested, button2 asks for a refund (code 5) and button3 calls
				// the shop (code 3).
				tv_status.setText(WarmhomeUtils.getResourcesString(context,
						R.string.string_shopping_waitAcceptOrder));
				tv_button2.setVisibility(View.VISIBLE);
				tv_button3.setVisibility(View.VISIBLE);
				tv_button2.setText(WarmhomeUtils.getResourcesString(context,
						R.string.string_shopping_refundApplys));// 退款申请
				tv_button3.setText(WarmhomeUtils.getResourcesString(context,
						R.string.string_shopping_callBusiness));// 联系商家
				button2Click = 5;
				button3Click = 3;
			} else if ("2".equals(refundStatus)) {
				// While a refund request is pending, or a partial refund is done, only button3
				// shows, at 40dp, and it calls the shop. The branches for refund codes 4, 9, 1 and
				// 3 follow the same pattern with their own status text.
				tv_status
						.setText(WarmhomeUtils.getResourcesString(
								context,
								R.string.string_shopping_refund_part_unchecked));// 申请部分退单
				lp.height = WarmhomeUtils.dip2px(context, 40);
				tv_button3.setVisibility(View.VISIBLE);
				tv_button3.setText(WarmhomeUtils.getResourcesString(context,
						R.string.string_shopping_callBusiness));
				button3Click = 3;
			} else if ("4".equals(refundStatus)) {
				tv_status
						.setText(WarmhomeUtils.getResourcesString(
								context,
								R.string.string_shopping_refund_part_unconfirm));// 部分退单待确认
				lp.height = WarmhomeUtils.dip2px(context, 40);
				tv_button3.setVisibility(View.VISIBLE);
				tv_button3.setText(WarmhomeUtils.getResourcesString(context,
						R.string.string_shopping_callBusiness));
				button3Click = 3;
			} else if ("9".equals(refundStatus)) {
				tv_status
						.setText(WarmhomeUtils.getResourcesString(context,
								R.string.string_shopping_partRefunded));// 部分退单成功
				lp.height = WarmhomeUtils.dip2px(context, 40);
				tv_button3.setVisibility(View.VISIBLE);
				tv_button3.setText(WarmhomeUtils.getResourcesString(context,
						R.string.string_shopping_callBusiness));
				button3Click = 3;
			} else if ("1".equals(refundStatus)) {// 申请全额退单
				tv_status.setText(WarmhomeUtils.getResourcesString(context,
						R.string.string_shopping_refund_all_unchecked));
				lp.height = WarmhomeUtils.dip2px(context, 40);
				tv_button3.setVisibility(View.VISIBLE);
				tv_button3.setText(WarmhomeUtils.getResourcesString(context,
						R.string.string_shopping_callBusiness));
				button3Click = 3;
			} else if ("3".equals(refundStatus)) {// 全额退单待确认
				tv_status
						.setText(WarmhomeUtils.getResourcesString(context,
								R.string.string_shopping_refund_all_unconfirm));// 全额退单待确认
				lp.height = WarmhomeUtils.dip2px(context, 40);
				tv_button3.setVisibility(View.VISIBLE);
				tv_button3.setText(WarmhomeUtils.getResourcesString(context,
						R.string.string_shopping_callBusiness));
				button3Click = 3;
			} else {
				// Any refund code not listed above, including 8, lands here. It shows the same two
				// actions as code 0 with their positions swapped: button2 calls the shop (3) and
				// button3 asks for a refund (5).
				tv_status.setText(WarmhomeUtils.getResourcesString(context,
						R.string.string_shopping_waitAcceptOrder));
				tv_button2.setVisibility(View.VISIBLE);
				tv_button3.setVisibility(View.VISIBLE);
				tv_button2.setText(WarmhomeUtils.getResourcesString(context,
						R.string.string_shopping_callBusiness));
				tv_button3.setText(WarmhomeUtils.getResourcesString(context,
						R.string.string_shopping_refundApplys));
				button2Click = 3;
				button3Click = 5;
			}
		} else if ("4".equals(status)) {// 订单状态：0:已取消 ,1.待支付,2.待接单(已支付),3.待发货(已接单),
										// 4．配送中(已发货),5.待收货,9.已完成
			if ("0".equals(refundStatus)) {//退款状态：0:未申请,1:申请全额退单,2:申请部分退单，3；全额退单待确认,4:部分退单待确认,8:全额退单成功,9:部分退单成功
				// Status "4" repeats the status "2" table; only the status text for a delivery in
				// progress differs.
				tv_status.setText(WarmhomeUtils.getResourcesString(context,
						R.string.string_shopping_deliveringOrder));
				tv_button2.setVisibility(View.VISIBLE);
				tv_button3.setVisibility(View.VISIBLE);
				tv_button2.setText(WarmhomeUtils.getResourcesString(context,
						R.string.string_shopping_refundApplys));// 退款申请
				tv_button3.setText(WarmhomeUtils.getResourcesString(context,
						R.string.string_shopping_callBusiness));// 联系商家
				button2Click = 5;
				button3Click = 3;
			} else if ("2".equals(refundStatus)) {// 申请部分退单
				tv_status
						.setText(WarmhomeUtils.getResourcesString(
								context,
								R.string.string_shopping_refund_part_unchecked));
				lp.height = WarmhomeUtils.dip2px(context, 40);
				tv_button3.setVisibility(View.VISIBLE);
				tv_button3.setText(WarmhomeUtils.getResourcesString(context,
						R.string.string_shopping_callBusiness));
				button3Click = 3;
			} else if ("4".equals(refundStatus)) {
				tv_status
						.setText(WarmhomeUtils.getResourcesString(
								context,
								R.string.string_shopping_refund_part_unconfirm));// 部分退单待确认
				lp.height = WarmhomeUtils.dip2px(context, 40);
				tv_button3.setVisibility(View.VISIBLE);
				tv_button3.setText(WarmhomeUtils.getResourcesString(context,
						R.string.string_shopping_callBusiness));
				button3Click = 3;
			} else if ("9".equals(refundStatus)) {
				tv_status
						.setText(WarmhomeUtils.getResourcesString(context,
								R.string.string_shopping_partRefunded));// 部分退单成功
				lp.height = WarmhomeUtils.dip2px(context, 40);
				tv_button3.setVisibility(View.VISIBLE);
				tv_button3.setText(WarmhomeUtils.getResourcesString(context,
						R.string.string_shopping_callBusiness));
				button3Click = 3;
			} else if ("1".equals(refundStatus)) {// 申请全额退单
				tv_status.setText(WarmhomeUtils.getResourcesString(context,
						R.string.string_shopping_refund_all_unchecked));
				lp.height = WarmhomeUtils.dip2px(context, 40);
				tv_button3.setVisibility(View.VISIBLE);
				tv_button3.setText(WarmhomeUtils.getResourcesString(context,
						R.string.string_shopping_callBusiness));
				button3Click = 3;
			} else if ("3".equals(refundStatus)) {// 全额退单待确认
				tv_status
						.setText(WarmhomeUtils.getResourcesString(context,
								R.string.string_shopping_refund_all_unconfirm));
				lp.height = WarmhomeUtils.dip2px(context, 40);
				tv_button3.setVisibility(View.VISIBLE);
				tv_button3.setText(WarmhomeUtils.getResourcesString(context,
						R.string.string_shopping_callBusiness));
				button3Click = 3;
			} else {
				tv_status.setText(WarmhomeUtils.getResourcesString(context,
						R.string.string_shopping_deliveringOrder));
				tv_button2.setVisibility(View.VISIBLE);
				tv_button3.setVisibility(View.VISIBLE);
				tv_button2.setText(WarmhomeUtils.getResourcesString(context,
						R.string.string_shopping_callBusiness));// 联系商家
				tv_button3.setText(WarmhomeUtils.getResourcesString(context,
						R.string.string_shopping_refundApplys));// 退款申请
				button2Click = 3;
				button3Click = 5;
			}
		} else if ("3".equals(status)) {// 订单状态：0:已取消 ,1.待支付,2.待接单(已支付),3.待发货(已接单),
										// 4．配送中(已发货),5.待收货,9.已完成
			if ("0".equals(refundStatus)) {//退款状态：0:未申请,1:申请全额退单,2:申请部分退单，3；全额退单待确认,4:部分退单待确认,8:全额退单成功,9:部分退单成功
				// Status "3" repeats the same table again, with the text for goods awaiting
				// shipment.
				tv_status.setText(WarmhomeUtils.getResourcesString(context,
						R.string.string_shopping_waitDeliverGoods));
				tv_button2.setVisibility(View.VISIBLE);
				tv_button3.setVisibility(View.VISIBLE);
				tv_button2.setText(WarmhomeUtils.getResourcesString(context,
						R.string.string_shopping_refundApplys));// 退款申请
				tv_button3.setText(WarmhomeUtils.getResourcesString(context,
						R.string.string_shopping_callBusiness));// 联系商家
				button2Click = 5;
				button3Click = 3;
			} else if ("2".equals(refundStatus)) {// 申请部分退单
				tv_status
						.setText(WarmhomeUtils.getResourcesString(
								context,
								R.string.string_shopping_refund_part_unchecked));
				lp.height = WarmhomeUtils.dip2px(context, 40);
				tv_button3.setVisibility(View.VISIBLE);
				tv_button3.setText(WarmhomeUtils.getResourcesString(context,
						R.string.string_shopping_callBusiness));
				button3Click = 3;
			} else if ("4".equals(refundStatus)) {
				tv_status
						.setText(WarmhomeUtils.getResourcesString(
								context,
								R.string.string_shopping_refund_part_unconfirm));// 部分退单待确认
				lp.height = WarmhomeUtils.dip2px(context, 40);
				tv_button3.setVisibility(View.VISIBLE);
				tv_button3.setText(WarmhomeUtils.getResourcesString(context,
						R.string.string_shopping_callBusiness));
				button3Click = 3;
			} else if ("9".equals(refundStatus)) {
				tv_status
						.setText(WarmhomeUtils.getResourcesString(context,
								R.string.string_shopping_partRefunded));// 部分退单成功
				lp.height = WarmhomeUtils.dip2px(context, 40);
				tv_button3.setVisibility(View.VISIBLE);
				tv_button3.setText(WarmhomeUtils.getResourcesString(context,
						R.string.string_shopping_callBusiness));
				button3Click = 3;
			} else if ("1".equals(refundStatus)) {// 申请全额退单
				tv_status.setText(WarmhomeUtils.getResourcesString(context,
						R.string.string_shopping_refund_all_unchecked));
				lp.height = WarmhomeUtils.dip2px(context, 40);
				tv_button3.setVisibility(View.VISIBLE);
				tv_button3.setText(WarmhomeUtils.getResourcesString(context,
						R.string.string_shopping_callBusiness));
				button3Click = 3;
			} else if ("3".equals(refundStatus)) {// 全额退单待确认
				tv_status
						.setText(WarmhomeUtils.getResourcesString(context,
								R.string.string_shopping_refund_all_unconfirm));
				lp.height = WarmhomeUtils.dip2px(context, 40);
				tv_button3.setVisibility(View.VISIBLE);
				tv_button3.setText(WarmhomeUtils.getResourcesString(context,
						R.string.string_shopping_callBusiness));
				button3Click = 3;
			} else {
				tv_status.setText(WarmhomeUtils.getResourcesString(context,
						R.string.string_shopping_waitDeliverGoods));
				tv_button2.setVisibility(View.VISIBLE);
				tv_button3.setVisibility(View.VISIBLE);
				tv_button2.setText(WarmhomeUtils.getResourcesString(context,
						R.string.string_shopping_callBusiness));// 联系商家
				tv_button3.setText(WarmhomeUtils.getResourcesString(context,
						R.string.string_shopping_refundApplys));// 退款申请
				button2Click = 3;
				button3Click = 5;
			}
		} else if ("5".equals(status)) {// 订单状态：0:已取消 ,1.待支付,2.待接单(已支付),3.待发货(已接单),
										// 4．配送中(已发货),5.待收货,9.已完成
			if(refundStatus.equals("0"))
			{//退款状态：0:未申请,1:申请全额退单,2:申请部分退单，3；全额退单待确认,4:部分退单待确认,8:全额退单成功,9:部分退单成功
				// Status "5" adds confirm receipt. With no refund, button1 asks for a refund (5),
				// button2 calls the shop (3) and button3 confirms receipt (6).
				tv_status
			.setText(WarmhomeUtils.getResourcesString(
					context, R.string.string_shopping_waitReceiveGoods));// 待收货
				tv_button1.setText(WarmhomeUtils.getResourcesString(context,
						R.string.string_shopping_refundApplys));// 退款申请
				tv_button2.setText(WarmhomeUtils.getResourcesString(context,
						R.string.string_shopping_callBusiness));// 联系商家
				tv_button3.setText(WarmhomeUtils.getResourcesString(context,
						R.string.string_shopping_sureReceiveGoods));// 确认收货
				tv_button1.setVisibility(View.VISIBLE);
				tv_button2.setVisibility(View.VISIBLE);
				tv_button3.setVisibility(View.VISIBLE);
				button1Click = 5;
				button2Click = 3;
				button3Click = 6;
			}else if(refundStatus.equals("2")){//申请部分退单
				// For a pending or finished partial refund (codes 2, 4 and 9), receipt can still
				// be confirmed, but no new refund is offered.
				tv_status
	.setText(WarmhomeUtils.getResourcesString(
	context, R.string.string_shopping_refund_part_unchecked));
				tv_button2.setText(WarmhomeUtils.getResourcesString(context,
				R.string.string_shopping_callBusiness));// 联系商家
				tv_button3.setText(WarmhomeUtils.getResourcesString(context,
				R.string.string_shopping_sureReceiveGoods));// 确认收货
				tv_button1.setVisibility(View.GONE);
				tv_button2.setVisibility(View.VISIBLE);
				tv_button3.setVisibility(View.VISIBLE);
				button2Click = 3;
				button3Click = 6;
			}else if(refundStatus.equals("4")){
				tv_status
				.setText(WarmhomeUtils.getResourcesString(
				context, R.string.string_shopping_refund_part_unconfirm));// 部分退单待确认
				tv_button2.setText(WarmhomeUtils.getResourcesString(context,
				R.string.string_shopping_callBusiness));// 联系商家
				tv_button3.setText(WarmhomeUtils.getResourcesString(context,
				R.string.string_shopping_sureReceiveGoods));// 确认收货
				tv_button1.setVisibility(View.GONE);
				tv_button2.setVisibility(View.VISIBLE);
				tv_button3.setVisibility(View.VISIBLE);
				button2Click = 3;
				button3Click = 6;
			}else if(refundStatus.equals("9")){
				tv_status
				.setText(WarmhomeUtils.getResourcesString(context,
								R.string.string_shopping_partRefunded));// 部分退单成功
				tv_button2.setText(WarmhomeUtils.getResourcesString(context,
				R.string.string_shopping_callBusiness));// 联系商家
				tv_button3.setText(WarmhomeUtils.getResourcesString(context,
				R.string.string_shopping_sureReceiveGoods));// 确认收货
				tv_button1.setVisibility(View.GONE);
				tv_button2.setVisibility(View.VISIBLE);
				tv_button3.setVisibility(View.VISIBLE);
				button2Click = 3;
				button3Click = 6;
			}else if(refundStatus.equals("1")){//申请全额退单
				// For full-refund codes 1, 3 and 8, and for any other code, only the call button
				// remains, at 40dp.
				tv_status.setText(WarmhomeUtils.getResourcesString(
						context,
						R.string.string_shopping_refund_all_unchecked));
				tv_button3.setText(WarmhomeUtils.getResourcesString(context,
				R.string.string_shopping_callBusiness));// 联系商家
				tv_button1.setVisibility(View.GONE);
				tv_button2.setVisibility(View.GONE);
				tv_button3.setVisibility(View.VISIBLE);
				lp.height = WarmhomeUtils.dip2px(context, 40);
				button3Click = 3;
			}else if(refundStatus.equals("3")){//全额退单待确认
				tv_status.setText(WarmhomeUtils.getResourcesString(
						context,
						R.string.string_shopping_refund_all_unconfirm));//全额退单待确认
				tv_button3.setText(WarmhomeUtils.getResourcesString(context,
						R.string.string_shopping_callBusiness));//联系商家
				tv_button1.setVisibility(View.GONE);
				tv_button2.setVisibility(View.GONE);
				tv_button3.setVisibility(View.VISIBLE);
				lp.height = WarmhomeUtils.dip2px(context, 40);
				button3Click = 3;
			}else if(refundStatus.equals("8")){//全额退单完成
				tv_status.setText(WarmhomeUtils.getResourcesString(
						context,
						R.string.string_shopping_refund_all_finish));
				tv_button3.setText(WarmhomeUtils.getResourcesString(context,
						R.string.string_shopping_callBusiness));//联系商家
				tv_button1.setVisibility(View.GONE);
				tv_button2.setVisibility(View.GONE);
				tv_button3.setVisibility(View.VISIBLE);
				lp.height = WarmhomeUtils.dip2px(context, 40);
				button3Click = 3;
			}else{
				tv_status.setText(WarmhomeUtils.getResourcesString(
				context, R.string.string_text_unknown));
				tv_button3.setText(WarmhomeUtils.getResourcesString(context,
				R.string.string_shopping_callBusiness));//联系商家
				tv_button1.setVisibility(View.GONE);
				tv_button2.setVisibility(View.GONE);
				tv_button3.setVisibility(View.VISIBLE);
				lp.height = WarmhomeUtils.dip2px(context, 40);
				button3Click = 3;
			}
		} else if ("9".equals(status)) {// 已完成
			// For a completed order, each refund code first sets the status text, and then
			// commented decides which buttons appear.
			if (refundStatus.equals("2")) {//退款状态：0:未申请,1:申请全额退单,2:申请部分退单，3；全额退单待确认,4:部分退单待确认,8:全额退单成功,9:部分退单成功
				// 申请部分退单
				tv_status
						.setText(WarmhomeUtils.getResourcesString(
								context,
								R.string.string_shopping_refund_part_unchecked));
				// While the order has no comment, the last slot offers the comment screen (code
				// 8). After commenting, that slot calls the shop and the other buttons go away.
				if (commented.equals("0")) {
					tv_button2.setText(WarmhomeUtils.getResourcesString(context,
							R.string.string_shopping_callBusiness));
					tv_button3.setText(WarmhomeUtils.getResourcesString(
							context,
							R.string.string_shopping_evaluateService));
					tv_button1.setVisibility(View.GONE);
					tv_button2.setVisibility(View.VISIBLE);
					tv_button3.setVisibility(View.VISIBLE);
					button2Click = 3;
					button3Click = 8;
				} else {
					tv_button3.setText(WarmhomeUtils.getResourcesString(
							context, R.string.string_shopping_callBusiness));
					tv_button1.setVisibility(View.GONE);
					tv_button2.setVisibility(View.GONE);
					tv_button3.setVisibility(View.VISIBLE);
					lp.height = WarmhomeUtils.dip2px(context, 40);
					button3Click = 3;
				}
			} else if (refundStatus.equals("4")) {//4:部分退单待确认
				tv_status
						.setText(WarmhomeUtils.getResourcesString(
								context,
								R.string.string_shopping_refund_part_unconfirm));
				if (commented.equals("0")) {
					tv_button2.setText(WarmhomeUtils.getResourcesString(context,
							R.string.string_shopping_callBusiness));
					tv_button3.setText(WarmhomeUtils.getResourcesString(
							context,
							R.string.string_shopping_evaluateService));
					tv_button1.setVisibility(View.GONE);
					tv_button2.setVisibility(View.VISIBLE);
					tv_button3.setVisibility(View.VISIBLE);
					button2Click = 3;
					button3Click = 8;
				} else {
					tv_button3.setText(WarmhomeUtils.getResourcesString(
							context, R.string.string_shopping_callBusiness));
					tv_button1.setVisibility(View.GONE);
					tv_button2.setVisibility(View.GONE);
					tv_button3.setVisibility(View.VISIBLE);
					lp.height = WarmhomeUtils.dip2px(context, 40);
					button3Click = 3;
				}
			} else if (refundStatus.equals("9")) {//部分退单成功
				tv_status
				.setText(WarmhomeUtils.getResourcesString(context,
								R.string.string_shopping_partRefunded));// 部分退单成功
				// Delete (code 7) is offered only with finished refunds (codes 9 and 8) and with
				// no refund (code 0), placed before the call and comment actions.
				if (commented.equals("0")) {
					tv_button1.setText(WarmhomeUtils.getResourcesString(context,
							R.string.string_shopping_deleteOrder));
					tv_button2.setText(WarmhomeUtils.getResourcesString(context,
							R.string.string_shopping_callBusiness));
					tv_button3.setText(WarmhomeUtils.getResourcesString(
							context,
							R.string.string_shopping_evaluateService));
					tv_button1.setVisibility(View.VISIBLE);
					tv_button2.setVisibility(View.VISIBLE);
					tv_button3.setVisibility(View.VISIBLE);
					button1Click = 7;
					button2Click = 3;
					button3Click = 8;
				} else {
					tv_button2.setText(WarmhomeUtils.getResourcesString(context,
							R.string.string_shopping_deleteOrder));
					tv_button3.setText(WarmhomeUtils.getResourcesString(
							context, R.string.string_shopping_callBusiness));
					tv_button1.setVisibility(View.GONE);
					tv_button2.setVisibility(View.VISIBLE);
					tv_button3.setVisibility(View.VISIBLE);
					button2Click = 7;
					button3Click = 3;
				}
			} else if (refundStatus.equals("1")) {//申请全额退单
				tv_status.setText(WarmhomeUtils.getResourcesString(
						context,
						R.string.string_shopping_refund_all_unchecked));
				if (commented.equals("0")) {
					tv_button2.setText(WarmhomeUtils.getResourcesString(context,
							R.string.string_shopping_callBusiness));//联系商家
					tv_button3.setText(WarmhomeUtils.getResourcesString(
							context,
							R.string.string_shopping_evaluateService));//评价服务
					// tv_button1 is not touched in this branch, so it stays hidden from the reset
					// at the top.
					tv_button2.setVisibility(View.VISIBLE);
					tv_button3.setVisibility(View.VISIBLE);
					button2Click = 3;
					button3Click = 8;
				} else {
					tv_button3.setText(WarmhomeUtils.getResourcesString(
							context, R.string.string_shopping_callBusiness));//联系商家
					tv_button3.setVisibility(View.VISIBLE);
					lp.height = WarmhomeUtils.dip2px(context, 40);
					button3Click = 3;
				}
			} else if (refundStatus.equals("3")) {//全额退单待确认
				tv_status.setText(WarmhomeUtils.getResourcesString(
						context,
						R.string.string_shopping_refund_all_unconfirm));
				if (commented.equals("0")) {
					tv_button2.setText(WarmhomeUtils.getResourcesString(context,
							R.string.string_shopping_callBusiness));
					tv_button3.setText(WarmhomeUtils.getResourcesString(
							context,
							R.string.string_shopping_evaluateService));
					tv_button2.setVisibility(View.VISIBLE);
					tv_button3.setVisibility(View.VISIBLE);
					button2Click = 3;
					button3Click = 8;
				} else {
					tv_button3.setText(WarmhomeUtils.getResourcesString(
							context, R.string.string_shopping_callBusiness));
					tv_button3.setVisibility(View.VISIBLE);
					lp.height = WarmhomeUtils.dip2px(context, 40);
					button3Click = 3;
				}
			} else if (refundStatus.equals("8")) {//全额退单成功
				tv_status.setText(WarmhomeUtils.getResourcesString(
						context,
						R.string.string_shopping_refund_all_finish));
				if (commented.equals("0")) {
					tv_button1.setText(WarmhomeUtils.getResourcesString(context,
							R.string.string_shopping_deleteOrder));
					tv_button2.setText(WarmhomeUtils.getResourcesString(context,
							R.string.string_shopping_callBusiness));
					tv_button3.setText(WarmhomeUtils.getResourcesString(
							context,
							R.string.string_shopping_evaluateService));
					tv_button1.setVisibility(View.VISIBLE);
					tv_button2.setVisibility(View.VISIBLE);
					tv_button3.setVisibility(View.VISIBLE);
					button1Click = 7;
					button2Click = 3;
					button3Click = 8;
				} else {
					tv_button2.setText(WarmhomeUtils.getResourcesString(context,
							R.string.string_shopping_deleteOrder));
					tv_button3.setText(WarmhomeUtils.getResourcesString(
							context, R.string.string_shopping_callBusiness));
					tv_button1.setVisibility(View.GONE);
					tv_button2.setVisibility(View.VISIBLE);
					tv_button3.setVisibility(View.VISIBLE);
					button2Click = 7;
					button3Click = 3;
				}
			} else if (refundStatus.equals("0")) {
				tv_status.setText(WarmhomeUtils.getResourcesString(context,
						R.string.string_shopping_finished));
				if (commented.equals("0")) {
					tv_button0.setText(WarmhomeUtils.getResourcesString(context,
							R.string.string_shopping_deleteOrder));
					tv_button1.setText(WarmhomeUtils.getResourcesString(context,
							R.string.string_shopping_refundApplys));
					tv_button2.setText(WarmhomeUtils.getResourcesString(context,
							R.string.string_shopping_callBusiness));
					tv_button3.setText(WarmhomeUtils.getResourcesString(
							context,
							R.string.string_shopping_evaluateService));
					tv_button0.setVisibility(View.VISIBLE);
					tv_button1.setVisibility(View.VISIBLE);
					tv_button2.setVisibility(View.VISIBLE);
					tv_button3.setVisibility(View.VISIBLE);
					button0Click = 7;
					button1Click = 5;
					button2Click = 3;
					button3Click = 8;
				} else {
					tv_button1.setText(WarmhomeUtils.getResourcesString(context,
							R.string.string_shopping_deleteOrder));
					tv_button2.setText(WarmhomeUtils.getResourcesString(context,
							R.string.string_shopping_refundApplys));
					tv_button3.setText(WarmhomeUtils.getResourcesString(
							context, R.string.string_shopping_callBusiness));
					tv_button1.setVisibility(View.VISIBLE);
					tv_button2.setVisibility(View.VISIBLE);
					tv_button3.setVisibility(View.VISIBLE);
					button1Click = 7;
					button2Click = 5;
					button3Click = 3;
				}
			}
		} else if ("0".equals(status)) {
			// A cancelled order can only be deleted (7) or used to call the shop (3).
			tv_status.setText(WarmhomeUtils.getResourcesString(context,
					R.string.string_shopping_canceled));
			tv_button2.setText(WarmhomeUtils.getResourcesString(context,
					R.string.string_shopping_deleteOrder));
			tv_button3.setText(WarmhomeUtils.getResourcesString(context,
					R.string.string_shopping_callBusiness));
			tv_button1.setVisibility(View.GONE);
			tv_button2.setVisibility(View.VISIBLE);
			tv_button3.setVisibility(View.VISIBLE);
			button2Click = 7;
			button3Click = 3;
		} else {
			// Any status not handled above shows the unknown text and a single 40dp call button.
			tv_status.setText(WarmhomeUtils.getResourcesString(context,
					R.string.string_text_unknown));
			tv_button3.setText(WarmhomeUtils.getResourcesString(context,
					R.string.string_shopping_callBusiness));
			tv_button1.setVisibility(View.GONE);
			tv_button2.setVisibility(View.GONE);
			tv_button3.setVisibility(View.VISIBLE);
			lp.height = WarmhomeUtils.dip2px(context, 40);
			button3Click = 3;
		}

		/** 不论订单是什么状态，只要已评价就显示评论 */
		if (commented.equals("1") || commented.equals("2")) {
			// The comment block depends only on commented, whatever the status. Its details are
			// filled only when the order carries a comment object.
			rl_comment.setVisibility(View.VISIBLE);
			if (order.comment != null) {
				showCommentDetail(order.comment);
			}
		} else {
			rl_comment.setVisibility(View.GONE);
		}

		tv_statusTip.setText(order.statusTip);
		tv_receiver.setText(order.receiver);
		tv_receiveTel.setText(order.receiveTel);
		tv_receiveAddr.setText(order.receiveAddr);
		// The shop name comes from order.shop, so the block reads that object for every order.
		tv_shopname.setText(order.shop.name);
		// Only common orders get the arrow icon and a clickable shop name; for a group order a tap
		// on the name does nothing. Any other type leaves both as they were.
		if(orderType.equals(OrderListActivity.commonOrder)){
			iv_me_inter.setVisibility(View.VISIBLE);
			tv_shopname.setClickable(true);
		}else if(orderType.equals(OrderListActivity.groupOrder)){
			iv_me_inter.setVisibility(View.GONE);
			tv_shopname.setClickable(false);
		}

		tv_bn.setText(WarmhomeUtils.getResourcesString(context,
				R.string.string_shopping_orderNums) + order.bn);
		// The times and the remark are shown through setHint with a label prefix, and each empty
		// value hides its view.
		tv_createTime.setHint(WarmhomeUtils.getResourcesString(context,
				R.string.string_shopping_submitOrderTime)
				+ order.createTime);
		if (!WarmhomeUtils.isEmpty(order.remark)) {
			tv_remark.setHint(WarmhomeUtils.getResourcesString(context,
					R.string.string_shopping_orderRemarkss)
					+ order.remark);
			tv_remark.setVisibility(View.VISIBLE);
		} else {
			tv_remark.setVisibility(View.GONE);
		}

		// The preset time is always hidden on this screen.
		tv_presetTime.setVisibility(View.GONE);

		if (!WarmhomeUtils.isEmpty(order.payTime)) {
			tv_payTime.setVisibility(View.VISIBLE);
			tv_payTime.setHint(WarmhomeUtils.getResourcesString(context,
					R.string.string_shopping_payTime) + order.payTime);
		} else {
			tv_payTime.setVisibility(View.GONE);
		}

		/** 1:微信支付，2：支付宝支付 */
		String payMode = order.payMode;
		if (WarmhomeUtils.isEmpty(payMode)) {
			tv_payMode.setVisibility(View.GONE);
		} else {
			// Code "1" shows the WeChat label and "2" the Alipay label. Any other non-empty code
			// leaves tv_payMode as it was.
			if ("1".equals(payMode)) {
				tv_payMode.setHint(WarmhomeUtils.getResourcesString(context,
						R.string.string_shopping_payStyleWechat));
				tv_payMode.setVisibility(View.VISIBLE);
			} else if ("2".equals(payMode)) {
				tv_payMode.setHint(WarmhomeUtils.getResourcesString(context,
						R.string.string_shopping_payStyleAliPay));
				tv_payMode.setVisibility(View.VISIBLE);
			}
		}

		if (!WarmhomeUtils.isEmpty(order.deliveryTime)) {
			tv_deliveryTime.setVisibility(View.VISIBLE);
			tv_deliveryTime.setHint(WarmhomeUtils.getResourcesString(context,
					R.string.string_shopping_deliverGoodsTime)
					+ order.deliveryTime);
		} else {
			tv_deliveryTime.setVisibility(View.GONE);
		}

		if (!WarmhomeUtils.isEmpty(order.completeTime)) {
			tv_completeTime.setVisibility(View.VISIBLE);
			tv_completeTime.setHint(WarmhomeUtils.getResourcesString(context,
					R.string.string_shopping_finishTime)
					+ order.completeTime);
		} else {
			tv_completeTime.setVisibility(View.GONE);
		}

		String deliveryFee = order.deliveryFee;
		if (!WarmhomeUtils.isEmpty(deliveryFee)) {
			tv_deliveryFee.setVisibility(View.VISIBLE);
			tv_deliveryFee.setText(WarmhomeUtils.getResourcesString(context,
					R.string.string_text_rmbSign)
					+ deliveryFee);
		} else {
			tv_deliveryFee.setVisibility(View.GONE);
		}
		// The coupon row shows only for a non-empty amount that parses to a non-zero number. For
		// example, "0.00" parses to 0.0 and hides the row, while "5" shows the rmb sign followed
		// by getDouble2Num("5").
		if (!WarmhomeUtils.isEmpty(myOrder.couponAmount)
				&& Double.parseDouble(myOrder.couponAmount) != 0.0) {
			rl_couponAmount.setVisibility(View.VISIBLE);
			tv_couponAmount.setText(WarmhomeUtils.getResourcesString(context,
					R.string.string_text_rmbSign)
					+ WarmhomeUtils.getDouble2Num(myOrder.couponAmount));
		} else {
			rl_couponAmount.setVisibility(View.GONE);
		}

		// The item count is inserted into a format string from resources.
		tv_totalcount.setText(String.format(
				WarmhomeUtils.getResourcesString(context,
						R.string.string_shopping_total2), myOrder.skuCount));
		// The paid total uses the payAmount field set at the top of this method, not a value read
		// again from the order.
		tv_totalsale.setText(WarmhomeUtils.getResourcesString(context,
				R.string.string_text_rmbSign)
				+ WarmhomeUtils.getDouble2Num(String.valueOf(payAmount)));
		tv_notice.setText(order.shop.consumerNotice);
	}

	// Fills the comment block: stars from the score, problem rows for low scores, the text, up to
	// three images and the shop's reply.
	@SuppressLint("ResourceAsColor")
	private void showCommentDetail(OrderListModel.Comment comment) {
		/** 商品评分, 分1-5分 */
		int score = Integer.valueOf(comment.score);
		// A score of 3 gives wujiaoh_icon to the first three stars and wujiao_icon to the last
		// two, and passes the problem codes on. A score outside 1 to 5 matches no case, and the
		// star images keep their earlier state.
		switch (score) {
		case 1:
			setScorePic(R.drawable.wujiaoh_icon, R.drawable.wujiao_icon,
					R.drawable.wujiao_icon, R.drawable.wujiao_icon,
					R.drawable.wujiao_icon, 1, comment.problems);
			break;
		case 2:
			setScorePic(R.drawable.wujiaoh_icon, R.drawable.wujiaoh_icon,
					R.drawable.wujiao_icon, R.drawable.wujiao_icon,
					R.drawable.wujiao_icon, 2, comment.problems);
			break;
		case 3:
			setScorePic(R.drawable.wujiaoh_icon, R.drawable.wujiaoh_icon,
					R.drawable.wujiaoh_icon, R.drawable.wujiao_icon,
					R.drawable.wujiao_icon, 3, comment.problems);
			break;
		case 4:
			setScorePic(R.drawable.wujiaoh_icon, R.drawable.wujiaoh_icon,
					R.drawable.wujiaoh_icon, R.drawable.wujiaoh_icon,
					R.drawable.wujiao_icon, 4);
			break;
		case 5:
			setScorePic(R.drawable.wujiaoh_icon, R.drawable.wujiaoh_icon,
					R.drawable.wujiaoh_icon, R.drawable.wujiaoh_icon,
					R.drawable.wujiaoh_icon, 5);
			break;
		}

		String content = comment.content;
		// With no text, both the label and the text view are hidden.
		if (WarmhomeUtils.isEmpty(content)) {
			tv_cremark_des.setVisibility(View.GONE);
			tv_cremark.setVisibility(View.GONE);
		} else {
			tv_cremark_des.setVisibility(View.VISIBLE);
			tv_cremark.setVisibility(View.VISIBLE);
			tv_cremark.setText(content);
		}

		String img = comment.imgs;
		if (!WarmhomeUtils.isEmpty(img)) {
			ll_pic.setVisibility(View.VISIBLE);
			// The image field is a comma-separated list of URLs.
			String[] imgs = img.split(",");
			int picL = imgs.length;
			// 最多显示前三张图片
			for (int i = 0; i < picL; i++) {
				switch (i) {
				case 0:
					imageView1.setVisibility(View.VISIBLE);
					// The "!" plus width-x-height suffix asks for an image of picWidth square; for
					// a URL u and a picWidth of 140, the load is u!140x140.
					Picasso.with(context).load(imgs[i]+"!"+picWidth+"x"+picWidth).into(imageView1);
					break;
				case 1:
					imageView2.setVisibility(View.VISIBLE);
					Picasso.with(context).load(imgs[i]+"!"+picWidth+"x"+picWidth).into(imageView2);
					break;
				case 2:
					imageView3.setVisibility(View.VISIBLE);
					Picasso.with(context).load(imgs[i]+"!"+picWidth+"x"+picWidth).into(imageView3);
					break;
				}

			}
		} else {
			ll_pic.setVisibility(View.GONE);
		}

		String reply = comment.reply;
		if (WarmhomeUtils.isEmpty(reply)) {
			tv_orderDetail_merchantReplyInfo.setVisibility(View.GONE);
		} else {
			// The reply is prefixed with the shop-reply label and a space.
			reply = WarmhomeUtils.getResourcesString(context,
					R.string.string_shopping_shopreply)
					+ " " + reply;
			SpannableStringBuilder builder = new SpannableStringBuilder(reply);

			ForegroundColorSpan fSpan = new ForegroundColorSpan(getResources()
					.getColor(R.color.textColorGray));
			BackgroundColorSpan bSpan = new BackgroundColorSpan(getResources()
					.getColor(R.color.white));

			// Only the first five characters, where the label starts, get gray text on a white
			// background.
			builder.setSpan(fSpan, 0, 5,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(bSpan, 0, 5,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			tv_orderDetail_merchantReplyInfo.setText(builder);
			tv_orderDetail_merchantReplyInfo.setVisibility(View.VISIBLE);
		}
	}

	// Sets the five star images. For scores below 4 it shows only the problem rows named by the
	// comma-separated problem codes; otherwise it hides the whole problem section.
	private void setScorePic(int score1, int score2, int score3, int score4,
			int score5, int score, String problem) {
		iv_score1.setImageResource(score1);
		iv_score2.setImageResource(score2);
		iv_score3.setImageResource(score3);
		iv_score4.setImageResource(score4);
		iv_score5.setImageResource(score5);
		// 小于四星需要显示问题
		if (score < 4) {
			ll_problems.setVisibility(View.VISIBLE);
			// Every row is hidden first, so only the codes present in this comment end up visible.
			iv_problems1.setVisibility(View.GONE);
			iv_problems2.setVisibility(View.GONE);
			iv_problems3.setVisibility(View.GONE);
			tv_problems1.setVisibility(View.GONE);
			tv_problems2.setVisibility(View.GONE);
			tv_problems3.setVisibility(View.GONE);
			// Codes map crosswise to the rows: "1" shows row 1, "2" shows row 3 and "3" shows row
			// 2. For example, "1,3" shows rows 1 and 2. Unknown codes are skipped.
			String[] problems = problem.split(",");
			for (String p : problems) {
				if (p.equals("1")) {
					iv_problems1.setVisibility(View.VISIBLE);
					tv_problems1.setVisibility(View.VISIBLE);
				} else if (p.equals("2")) {
					iv_problems3.setVisibility(View.VISIBLE);
					tv_problems3.setVisibility(View.VISIBLE);
				} else if (p.equals("3")) {
					iv_problems2.setVisibility(View.VISIBLE);
					tv_problems2.setVisibility(View.VISIBLE);
				}
			}
		} else {
			ll_problems.setVisibility(View.GONE);
		}
	}

	/** score为1－5 ，4：五角星有一个无。5，满分 */
	private void setScorePic(int score1, int score2, int score3, int score4,
			int score5, int score) {
		// The null problem string never reaches split: in the shown code this overload is called
		// only with 4 and 5, and split runs only below 4.
		setScorePic(score1, score2, score3, score4, score5, score, null);
	}

	// Tells operationHandler what kind of operation is pending. onClick resets it to 0 and
	// buttonClick sets it to 1 for delete, so a successful reply then leaves the screen instead of
	// reloading.
	private int type = 0;

	@Override
	public void onClick(View v) {
		// Reset on every tap, so a delete flag from an earlier tap cannot turn a later cancel or
		// confirm into a leave-the-screen reply.
		type = 0;
		switch (v.getId()) {
		// Retry after a failed load.
		case R.id.tv_fail:
			loadFromServer();
			break;
		case R.id.tv_shopname:
			// Opens the shop screen for the order's shop id; the name is clickable only for common
			// orders once loaded.
			intent = new Intent(context, ShoppingActivity.class);
			intent.putExtra("shopId", myOrder.shop.id);
			startActivity(intent);
			break;
		case R.id.tv_callAgent:
			// Uses the order's own consumerTel, not the shop's. ACTION_DIAL opens the dialer with
			// the number filled in and places no call.
			if (myOrder != null && !WarmhomeUtils.isEmpty(myOrder.consumerTel)) {
				Intent intentCallAgent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + myOrder.consumerTel));
				intentCallAgent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intentCallAgent);
			} else {
				WarmhomeUtils
						.toast(context,
								WarmhomeUtils
										.getResourcesString(
												context,
												R.string.string_shopping_notAgentPnone));
			}
			break;
		case R.id.tv_button0:
			// Each action button forwards the code that loadData2UI stored for it.
			buttonClick(button0Click);
			break;
		case R.id.tv_button1:
			buttonClick(button1Click);
			break;
		case R.id.tv_button2:
			buttonClick(button2Click);
			break;
		case R.id.tv_button3:
			buttonClick(button3Click);
			break;
		case R.id.back:
			// The title-bar back button also goes through back, so the caller gets the status
			// result.
			back();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.lv_myskus:
			// For a common order each row opens its own product. For a group order every row opens
			// the same group activity.
			if(orderType.equals(OrderListActivity.commonOrder)){
				intent = new Intent(context, ProductDetailActivity.class);
				intent.putExtra("productId",skus.get(position).id);
				startActivity(intent);
			}else if(orderType.equals(OrderListActivity.groupOrder)){
				intent = new Intent(context,GroupDetailActivity.class);
				intent.putExtra("activityId",myOrder.groupActivityId);
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * 根据状态执行哪个按钮该干嘛
	 * */
	private void buttonClick(int click) {
		// Codes 1 to 8 come from loadData2UI. Codes 0 and 4 have no case, so a button carrying
		// either does nothing.
		switch (click) {
		case 1:// 取消订单
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("orderId", orderId);
			// Cancel first asks for confirmation; only the dialog's confirm button posts the
			// request.
			dialog(WarmhomeContants.cancelOrder, WarmhomeUtils
					.getResourcesString(context,
							R.string.string_shopping_sureCancelOrder), hm);
			break;
		case 2:// 现在付款
			// The payment screen gets the order id and amount, and this screen finishes, so it is
			// not on the back stack when payment ends.
			Intent it = new Intent(context,OrderPayActivity.class);
			it.putExtra("orderId",orderId);
			it.putExtra("payAmount",payAmount);
			startActivity(it);
			finish();
			break;
		case 3:// 联系商家
			if (myOrder != null) {
				callTheSeller(myOrder);
			}
			break;
		case 5:// 退款申请
			Intent intentAskFor = new Intent(context,
					OrderRefundActivity.class);
			// The whole order is passed to the refund screen; a returned result intent triggers a
			// reload.
			intentAskFor.putExtra("order", myOrder);
			startActivityForResult(intentAskFor, REQUESTCODE_REFUND);
			break;
		case 6:// 确认收货
			HashMap<String, String> hm2 = new HashMap<String, String>();
			hm2.put("orderId", orderId);
			dialog(WarmhomeContants.confirmReceipt, WarmhomeUtils
					.getResourcesString(context,
							R.string.string_shopping_sureReceivedGoods), hm2);
			break;
		case 7:// 删除订单
			// Set after onClick has reset type, so operationHandler sees 1 when the delete reply
			// arrives.
			type = 1;
			HashMap<String, String> hm3 = new HashMap<String, String>();
			hm3.put("orderId", orderId);
			dialog(WarmhomeContants.deleteOrder, WarmhomeUtils
					.getResourcesString(context,
							R.string.string_shopping_sureDeleteOrder), hm3);
			break;
		case 8:// 评价服务
			Intent intentComment = new Intent(context, OrderCommentActivity.class);
			intentComment.putExtra("orderId", orderId);
			// Started for a result so the comment just posted shows up after a reload.
			startActivityForResult(intentComment, REQUESTCODE_COMMENT);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The order reloads whenever the returning screen supplies any result intent, whatever the
		// result code.
		if (requestCode == REQUESTCODE_COMMENT) {
			if (data != null) {
				loadFromServer();
			}
		}else if (requestCode == REQUESTCODE_REFUND) {
			if (data != null) {
				loadFromServer();
			}
		}
	}

	/** 客户端请求Url */
	private String url1 = null;
	/** 服务器响应处理 */
	private Handler mHandler1;
	/** 取消、删除、确认收货等操作的服务器响应处理 */
	Handler operationHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			WarmhomeUtils.cancelDialog();
			// Unlike the load handler, this reply map carries "code" and "msg" at the top level.
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			if (rMap != null) {
				if (rMap.get("code") != null) {
					String code = (String) rMap.get("code");
					if ("001".equals(code)) {
						// After a successful delete the screen closes; every other successful
						// operation reloads the order to show its new state.
						if (type == 1) {
							// "delete" is stored so that back returns it to the caller in place of
							// a real status code.
							status = "delete";
							back();
						} else {
							loadFromServer();
						}
					} else {
						// A failure code shows the server's message text.
						LogUtil.w(TAG, rMap.get("msg").toString());
						WarmhomeUtils.toast(context, rMap.get("msg").toString());
					}
				} else {
					LogUtil.w(TAG, "服务器返回code为空");
					WarmhomeUtils.toast(context,
							WarmhomeUtils.getResourcesString(context,
									R.string.string_text_toast_failRequests));
				}
			} else {
				LogUtil.w(TAG, "服务器无响应");
				WarmhomeUtils.toast(context,
						WarmhomeUtils.getResourcesString(context,
								R.string.string_text_toast_failRequest));
			}
		}
	};
	/** 将服务器返回的数据解析封装成JavaBean类实体对象 */
	private MyParser parser1;
	/** 数据实体类 */
	private OrderListModel orderModel;
	/** 服务器返回的数据类型 */
	private Type type1;

	// Defaults to "1" until the first load sets it from the order; it is compared against the
	// order-type constants of OrderListActivity.
	private String orderType = "1";

	/**
	 * @param content
	 *            对话框中显示的内容
	 * @param hm
	 *            要提交的参数键值对
	 * 
	 * */
	protected void dialog(final String uri, String content,
			final HashMap<String, String> hm) {
		// Reuses the time-choosing dialog layout, with its time section hidden and its
		// confirm/cancel section shown.
		dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(R.layout.layout_dialog_choosetime);
		LinearLayout ll_exit = (LinearLayout) dialog.findViewById(R.id.ll_exit);
		LinearLayout ll_time = (LinearLayout) dialog.findViewById(R.id.ll_time);
		ll_exit.setVisibility(View.VISIBLE);
		ll_time.setVisibility(View.GONE);
		TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
		tv_content.setText(content);
		Button bt_sure = (Button) dialog.findViewById(R.id.bt_sure);
		Button bt_cancel = (Button) dialog.findViewById(R.id.bt_cancel);
		// When type is 2 the confirm button is labeled and acts as a call to the shop. Otherwise
		// it confirms and posts hm to uri.
		if (type == 2) {
			bt_sure.setText(WarmhomeUtils.getResourcesString(context,
					R.string.string_shopping_callBusiness));
		} else {
			bt_sure.setText(WarmhomeUtils.getResourcesString(context,
					R.string.string_text_sure));
		}
		bt_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The dialog is dismissed before acting, so the loading dialog from
				// operation4Detail does not sit on top of it.
				dialog.dismiss();
				if (type == 2) {
					if (myOrder != null) {
						callTheSeller(myOrder);
					}
				} else {
					operation4Detail(uri, hm);
				}
			}
		});
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 拨打商家
	 * 
	 * */
	private void callTheSeller(OrderListModel.Order order) {
		// Dials the shop's consumerTel, unlike tv_callAgent, which uses the order's own number.
		Intent intentCallshop = new Intent(Intent.ACTION_DIAL,
				Uri.parse("tel:" + order.shop.consumerTel));
		intentCallshop.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intentCallshop);
	}

	/** 在详情界面，取消，删除，确认收货等执行方法 */
	private void operation4Detail(String uri, HashMap<String, String> hm) {
		// The reply is parsed with LLGOrderApplyAliPayParser and handled by operationHandler,
		// which dismisses this non-cancelable dialog.
		HttpRequestUtils.postRequest(uri, hm,
				new LLGOrderApplyAliPayParser(), operationHandler, context);
		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context,
				R.string.string_text_requesting), context);
		WarmhomeUtils.setCancelable(false);
	}

	/** 统计 */

	@Override
	protected void onResume() {
		super.onResume();
		// Page timing for the analytics agent: onPageStart here is paired with onPageEnd in
		// onPause under the same TAG.
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	/**
	 * KeyDown设置
	 * 
	 * @param keyCode
	 *            根据点击的键的获取对应的键位码进行操作
	 * @param event
	 *            事件参数
	 * */

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only back is consumed; other keys keep their default handling. Back goes through back() so the caller
		// always gets the latest status and commented values.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void back() {
		// Result code 0 is Activity.RESULT_CANCELED. Before any load, status and commented are
		// still empty strings.
		Intent it = new Intent();
		it.putExtra("status", status);
		it.putExtra("commented", commented);
		setResult(0, it);
		finish();
	}
}
