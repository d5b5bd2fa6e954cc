/*
 * Shows the signed-in user's shop orders as a row of status tabs above a paged, pull-to-refresh
 * order list. Each load first posts a request for per-status counts. Its handler adds an "all"
 * tab, marks the selected tab and then, unless only counts were asked for, posts for one page of
 * orders filtered by that tab's status. Row buttons open the detail, pay, comment or refund
 * screens, dial the shop, or post cancel, receipt and delete actions after a confirmation. When an
 * action succeeds, or a result or pay broadcast arrives, the tapped row is edited or removed in
 * place and only the counts are fetched again, so every path depends on position4OrderList still
 * pointing at that row.
 */
package com.meltenex.warmhome.view.shequgou.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.SQGOrderListAdapter;
import com.meltenex.warmhome.adapter.SQGOrderListStatusAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.module.myview.PullToRefreshView;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.OrderListModel;
import com.meltenex.warmhome.parser.MyParser;
import com.meltenex.warmhome.parser.impl.LLGOrderApplyAliPayParser;
import com.meltenex.warmhome.parser.impl.LLGOrderListStatusParser;
import com.meltenex.warmhome.parser.impl.MyParserImpl;
import com.meltenex.warmhome.view.main.WarmhomeApp;
import com.meltenex.warmhome.view.shequgou.ShoppingActivity;
import com.meltenex.warmhome.view.shequgou.ShoppingCartContants;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 订单列表
 */
public class OrderListActivity extends BaseActivity implements
		View.OnClickListener ,PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,AdapterView.OnItemClickListener{
	
	private final String TAG = OrderListActivity.class.getSimpleName();
	
	public static String commonOrder = "1";
	public static String groupOrder = "2";

	private Context context;
	private PullToRefreshView refreshView_orderList;

	private GridView gv_orderList_status;
	private ListView lv_orderList;

	private SQGOrderListStatusAdapter statusAdapter;
	private SQGOrderListAdapter orderListAdapter;
	
	private RelativeLayout rl_notData;
	
	private MyParser parser1;
	private Type type1;

	private OrderListModel orderModel;

	private String url1 = null;

	private ArrayList<OrderListModel.Order> orderDatas;
	
	private Dialog dialog;
	/**
	 * Status code of the selected tab, where "0" means all orders. It is read by setFirstSelectTab
	 * to pick the first tab, and by the result paths to choose between editing a row in place
	 * ("0") and removing it, since on a filtered tab a changed order no longer matches.
	 */
	private String orderStatus = "0";
	/**
	 * Index into dataList4Status of the highlighted tab. Index 0 is always the locally added "all"
	 * tab.
	 */
	private int position4StatusList = 0;
	/**
	 * Index into orderDatas of the row whose view was last tapped. It is set in onClick and read
	 * by dialog, operationHandler, onActivityResult and PayReceiver.
	 */
	private int position4OrderList = -1;
	/**
	 * Set when the pay or detail screen is opened from a row. PayReceiver acts only while it is
	 * true and then clears it, so one broadcast updates one row.
	 */
	private boolean payFromList = false;
	private ArrayList<HashMap<String, String>> dataList4Status = new ArrayList<HashMap<String, String>>();
	/**
	 * One-based page number. A failed append moves it back by one so the same page can be
	 * requested again.
	 */
	private int pageNo = 1;
	private final int pageSize = 15;
	/**
	 * True replaces the list with the page that arrives, and false appends that page to
	 * orderDatas.
	 */
	private boolean ISREFRESH = true;
	private int totalPage;
	/**
	 * Confirm mode of the dialog: 0 for a plain post, 1 for delete, 2 for refund. onClick resets
	 * it on every tap.
	 */
	private int type = 0;
	/**
	 * When true, the count request shows no loading dialog and does not chain the order-list
	 * request. The count handler sets it back to false after every response.
	 */
	private boolean REQUESTSTATUSONLY = false;
	
	/**
	 * The first successful count response picks the tab from orderStatus. Later responses restore
	 * the highlight at position4StatusList instead.
	 */
	private boolean isFirstInto = true;
	private PayReceiver payReceiver ;
	
	private Handler mHandler1;
	public final static int REQUESTCODE_ORDER_DETAIL = 1000; 
	public final static int REQUESTCODE_ORDER_COMMENT = 1001;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_orderlist);
		super.onCreate(savedInstanceState);

		// With saved state, startMain() runs instead of initView, so none of the view fields or
		// the receiver are set up on that path.
		if (savedInstanceState != null) {
			startMain();
		} else {
			initView();
		}
	}

	private void initView() {
		WarmhomeApp.getInstance().addActivity(this);
		context = this;
		// The first tab to select comes from the launching intent.
		orderStatus = getIntent().getStringExtra("orderStatus");
		title.setText(WarmhomeUtils.getResourcesString(context, R.string.string_shopping_myOrder));

		refreshView_orderList = (PullToRefreshView) findViewById(R.id.refreshView_orderList);
		refreshView_orderList.setOnHeaderRefreshListener(this);
		refreshView_orderList.setOnFooterRefreshListener(this);
		refreshView_orderList.setShowTimeGone(false);
		
		rl_notData=(RelativeLayout) findViewById(R.id.rl_notData);
		// The empty-state view stays visible until a page arrives that contains orders.
		rl_notData.setVisibility(View.VISIBLE);
		

		gv_orderList_status = (GridView) findViewById(R.id.gv_orderList_status);
		statusAdapter = new SQGOrderListStatusAdapter(context);
		gv_orderList_status.setAdapter(statusAdapter);
		gv_orderList_status.setOnItemClickListener(this);

		url1 = WarmhomeContants.queryOrders;
		type1 = new TypeToken<OrderListModel>() {
		}.getType();
		// A single parser is built here and reused by every order-page request.
		parser1 = new MyParserImpl(type1);

		lv_orderList = (ListView) findViewById(R.id.lv_orderList);
		orderListAdapter = new SQGOrderListAdapter(context);
		lv_orderList.setAdapter(orderListAdapter);
		
		
		registerReceiver();
		
		// Starts the load chain: the count handler posts the first order page.
		requestStatusListFromServer();

	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Tapping the tab that is already selected does nothing. Otherwise the "selected" flag
		// moves, the list resets to page 1 in replace mode, and counts and list are both reloaded.
		if (position4StatusList != position) {
			dataList4Status.get(position4StatusList).put("selected", "0");
			dataList4Status.get(position).put("selected", "1");
			position4StatusList = position;
			orderStatus = dataList4Status.get(position).get("status");
			statusAdapter.notifyDataSetChanged();
			pageNo = 1;
			ISREFRESH = true;
			REQUESTSTATUSONLY = false;
			requestStatusListFromServer();
			// 列表归零重新获取
			lv_orderList.setSelection(0);
		}
	}
	
	@Override
	public void onClick(View view) {
		OrderListModel.Order model;
		// Resets the mode and the pay flag so a previous tap's state does not carry into this one.
		type = 0;
		payFromList = false;
		// Each clickable view in a row carries its row index as its tag. The index is kept for the
		// handlers that run after the action.
		position4OrderList = Integer.valueOf(view.getTag().toString());
		model = orderDatas.get(position4OrderList);
		
		
		switch (view.getId()) {
		case R.id.tv_name:
			Intent intent1 = new Intent(context, ShoppingActivity.class);
			intent1.putExtra("shopId", model.shop.id);
			startActivity(intent1);
			break;
		case R.id.rl_view:
			// Setting payFromList here lets a pay broadcast that arrives while the detail screen
			// is open update this row. The row's shop is also placed in the static
			// ShoppingCartContants.shop.
			payFromList = true;
			ShoppingCartContants.shop = model.shop;
			Intent it = new Intent(context, OrderDetailActivity.class);
			it.putExtra("orderId", model.id);
			startActivityForResult(it, REQUESTCODE_ORDER_DETAIL);
			break;
		case R.id.tv_button1:
			buttonClick(model,model.button1click);
			break;
		case R.id.tv_button2:
			buttonClick(model,model.button2click);
			break;
		case R.id.tv_button3:
			buttonClick(model,model.button3click);
			break;
		}
	}

	/**
	 * Click codes come from the order's buttonNclick fields. Codes 1, 6 and 7 post through a
	 * confirmation dialog with orderId, 2 opens payment, 3 dials the shop, 5 asks before opening
	 * the refund screen, and 8 opens the comment screen. Any other value does nothing.
	 */
	private void buttonClick(OrderListModel.Order model,int click){
		HashMap<String, String> hm=null ;
		
		switch (click) {
		case 1://取消订单
			hm = new HashMap<String, String>();
			hm.put("orderId", model.id);
			dialog(WarmhomeContants.cancelOrder,WarmhomeUtils.getResourcesString(context, R.string.string_shopping_sureCancelOrder),hm);
			break;
		case 2://去支付
			clickDetail(model);
			break;
		case 3://联系卖家
			// ACTION_DIAL only opens the dialer with the shop's number filled in, and does not
			// place the call.
			Intent intentCallshop = new Intent("android.intent.action.DIAL",
					Uri.parse("tel:" + model.shop.consumerTel));
			intentCallshop.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intentCallshop);
			break;
		case 5://申请退款
			// With type 2, the dialog's confirm button opens the refund screen instead of posting,
			// which is why uri and params are null.
			type = 2;
			dialog(null,WarmhomeUtils.getResourcesString(context, R.string.string_shopping_refundApplyRemind),null);
			break;
		case 6://确认收货
			hm = new HashMap<String, String>();
			hm.put("orderId", model.id);
			dialog(WarmhomeContants.confirmReceipt,WarmhomeUtils.getResourcesString(context, R.string.string_shopping_sureReceivedGoods),hm);
			break;
		case 7://删除订单
			// With type 1, operationHandler removes the row even on the "all" tab instead of
			// updating its status.
			type = 1;
			hm = new HashMap<String, String>();
			hm.put("orderId", model.id);
			dialog(WarmhomeContants.deleteOrder,WarmhomeUtils.getResourcesString(context, R.string.string_shopping_sureDeleteOrder),hm);
			break;
		case 8://点击评价
			Intent it = new Intent(context, OrderCommentActivity.class);
			it.putExtra("orderId", model.id);
			startActivityForResult(it, REQUESTCODE_ORDER_COMMENT);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Asks for counts of statuses 1 to 4. The blocking loading dialog appears only on full
	 * reloads, since count-only refreshes follow a row update that has already happened.
	 */
	private void requestStatusListFromServer() {
		if (!REQUESTSTATUSONLY) {
			WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context,R.string.string_text_loading), context);
			WarmhomeUtils.setCancelable(false);
		}
		String status = "1,2,3,4";
		
		HashMap<String, String> pMap = new HashMap<String, String>();
		pMap.put("communityCode", WarmhomeContants.userInfo.getCommunityId());
		pMap.put("mobile", WarmhomeContants.userInfo.getLoginName());
		pMap.put("status", status);

		HttpRequestUtils.postRequest(WarmhomeContants.url_queryOrderStatusCounts, pMap,
				new LLGOrderListStatusParser(), statusListHandler, context);
	}
	
	/**
	 * Example: if the server returns statuses 1, 2, 3 and 4, the list becomes 0, 1, 2, 3, 4 and
	 * the grid gets five columns, so each server status sits one index higher than in the
	 * response.
	 */
	Handler statusListHandler = new Handler() {

		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {

			Map<String, Object> rMap = (Map<String, Object>) msg.obj;

			if (rMap != null) {
				if (rMap.get("code") != null) {
					String code = (String) rMap.get("code");

					if ("001".equals(code)) {

						// The tab list is replaced as a whole, so the selection flags must be set
						// again below.
						dataList4Status = (ArrayList<HashMap<String, String>>) rMap.get("data");

						if (dataList4Status != null && dataList4Status.size() > 0) {
							
							//网络请求不存在“全部”状态，手动创建
							HashMap<String, String> hm = new HashMap<String, String>();
							hm.put("status", "0");
							hm.put("count", "0");
							hm.put("selected", "0");
							dataList4Status.add(0, hm);
							
							if (isFirstInto) {
								setFirstSelectTab(dataList4Status);
								isFirstInto = false;
							} else {
								// Marks the tab again by index. This relies on the server
								// returning the same tabs in the same order as before.
								dataList4Status
										.get(position4StatusList).put(
												"selected", "1");
							}

							gv_orderList_status.setNumColumns(dataList4Status.size());
							statusAdapter.setDatas(dataList4Status);

							// On a full reload the loading dialog stays up across both requests,
							// and the order-list handler closes it.
							if (!REQUESTSTATUSONLY) {
								requestOrderListFromServer();
							}else{
								WarmhomeUtils.cancelDialog();
							}

						} else {
							// An empty count list closes the dialog and requests no orders.
							WarmhomeUtils.cancelDialog();
						}

						statusAdapter.notifyDataSetChanged();

					} else {
						LogUtil.w(TAG, rMap.get("msg").toString());
						WarmhomeUtils.toast(context, rMap.get("msg").toString());
						WarmhomeUtils.cancelDialog();
					}

				} else {
					LogUtil.w(TAG, "服务器返回code为空");
					WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context,R.string.string_text_toast_failRequests));
					WarmhomeUtils.cancelDialog();
				}

			}else{
				LogUtil.w(TAG, "服务器无响应");
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context,R.string.string_text_toast_failRequest));
				WarmhomeUtils.cancelDialog();
			}
			
			// Reset after every response, so the next count request is a full reload unless a
			// caller sets the flag again.
			REQUESTSTATUSONLY = false;

		}
	};

	/**
	 * Marks the tab whose status equals orderStatus and clears every other tab. If no tab matches,
	 * none is marked and position4StatusList keeps its previous value, which is 0 at first.
	 */
	private void setFirstSelectTab(ArrayList<HashMap<String, String>> data) {
		if (data != null&&data.size()>0) {
			for (int i = 0; i < data.size(); i++) {
				if (orderStatus.equals(data.get(i).get("status"))) {
					position4StatusList = i;
					data.get(i).put("selected", "1");
				}else{
					data.get(i).put("selected", "0");
				}
			}
		}
	}

	private void requestOrderListFromServer() {
		// A new handler is created for each page request. It reads ISREFRESH when the response
		// arrives, not when the request is sent.
		mHandler1 = new Handler() {
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				WarmhomeUtils.cancelDialog();
				Map<String, Object> rMap = (Map<String, Object>) msg.obj;
				int total;
				if (rMap != null) {

					orderModel = (OrderListModel) rMap.get("data");
					if(orderModel != null && !WarmhomeUtils.isEmpty(orderModel.getCode())){
							if ("001".equals(orderModel.getCode())) {
								total = Integer.valueOf(orderModel.getTotal());
								// Rounds up: a total of 31 gives 31 / 15 = 2, and the remainder of
								// 1 raises it to 3 pages.
								totalPage = total / pageSize;
								if (total % pageSize > 0)
									totalPage++;

								ArrayList<OrderListModel.Order> orders = orderModel.getOrders();
								
								if (orders!=null && orders.size() > 0) {
									rl_notData.setVisibility(View.GONE);
									refreshView_orderList.setVisibility(View.VISIBLE);
								}else{
									rl_notData.setVisibility(View.VISIBLE);
									refreshView_orderList.setVisibility(View.GONE);
								}
								
								// Replace mode hands the new list to the adapter. Append mode
								// grows orderDatas and relies on notifyDataSetChanged below.
								if (ISREFRESH) {
									orderDatas = orders;
									orderListAdapter.setDatas(orderDatas);
								} else {
									orderDatas.addAll(orders);
								}
								WarmhomeUtils.setViewGroupHeight(lv_orderList,(Activity)context);
								orderListAdapter.notifyDataSetChanged();
							} else {
								rl_notData.setVisibility(View.VISIBLE);
								refreshView_orderList.setVisibility(View.GONE);
								if (ISREFRESH) {
									orderListAdapter.clearDatas();
								} else {
									// Undoes the increment made by onFooterRefresh, so the next
									// pull asks for the same page again.
									pageNo--;
								}
								LogUtil.w(TAG, orderModel.getMsg());
								WarmhomeUtils.toast(context, orderModel.getMsg());
							}
					}else{
						rl_notData.setVisibility(View.VISIBLE);
						refreshView_orderList.setVisibility(View.GONE);
						if (ISREFRESH) {
							orderListAdapter.clearDatas();
						} else {
							pageNo--;
						}
						LogUtil.w(TAG, "服务器返回code为空");
						WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context,R.string.string_text_toast_failRequests));
					}
				} else {
					rl_notData.setVisibility(View.VISIBLE);
					refreshView_orderList.setVisibility(View.GONE);
					if (ISREFRESH) {
						orderListAdapter.clearDatas();
					} else {
						pageNo--;
					}
					
					LogUtil.w(TAG, "服务器无响应");
					WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context,R.string.string_text_toast_failRequest));
				}
			}
		};

		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context,R.string.string_text_loading), context);
		WarmhomeUtils.setCancelable(false);

		String status = dataList4Status.get(position4StatusList).get("status");
		HashMap<String, String> pMap = new HashMap<String, String>();
		pMap.put("communityCode", WarmhomeContants.userInfo.getCommunityId());
		pMap.put("mobile", WarmhomeContants.userInfo.getLoginName());

		// For status "0" or an empty status no filter is sent, and the server returns orders of
		// every status.
		if (!WarmhomeUtils.isEmpty(status) && !"0".equals(status)) {
			pMap.put("status", status);
		}

		pMap.put("pageNo", "" + pageNo);
		pMap.put("pageSize", pageSize + "");
		HttpRequestUtils.postRequest(url1, pMap, parser1, mHandler1,
				context);

	}

	/**
	 * Builds a confirmation from the choose-time layout with its time section hidden. Confirm
	 * either opens the refund screen for the tapped row (type 2) or posts uri with hm through
	 * operation4Detail. Cancel only closes the dialog.
	 */
	protected void dialog(final String uri,String content, final HashMap<String, String> hm) {
		dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(R.layout.layout_dialog_choosetime);

		LinearLayout ll_exit = (LinearLayout) dialog
				.findViewById(R.id.ll_exit);
		LinearLayout ll_time = (LinearLayout) dialog
				.findViewById(R.id.ll_time);

		ll_exit.setVisibility(View.VISIBLE);
		ll_time.setVisibility(View.GONE);

		TextView tv_content = (TextView) dialog
				.findViewById(R.id.tv_content);
		tv_content.setText(content);
		Button bt_sure = (Button) dialog
				.findViewById(R.id.bt_sure);// 确定按钮
		Button bt_cancel = (Button) dialog
				.findViewById(R.id.bt_cancel);// 取消按钮
		bt_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				if (type == 2) {// 申请退款:到退款页填写
					Intent it = new Intent(context, OrderRefundActivity.class);
					it.putExtra("order", orderDatas.get(position4OrderList));
					startActivity(it);
					return;
				}
				operation4Detail(uri,hm);
			}
		});

		bt_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * On success on the "all" tab, a delete removes the row and any other action copies the
	 * returned status onto it. On a filtered tab the row is always removed, because its status has
	 * changed. After that only the counts are fetched again.
	 */
	Handler operationHandler = new Handler() {
		public void handleMessage(Message msg) {
			WarmhomeUtils.cancelDialog();
			@SuppressWarnings("unchecked")
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			if (rMap != null) {

				if (rMap.get("code") != null) {
					String code = (String) rMap.get("code");

					if ("001".equals(code)) {
						if("0".equals(orderStatus)){
							if(type==1) orderDatas.remove(position4OrderList);
							else orderDatas.get(position4OrderList).status =  rMap.get("status").toString();
						}else{
							orderDatas.remove(position4OrderList);
						}
						
						REQUESTSTATUSONLY = true;
						requestStatusListFromServer();
						orderListAdapter.notifyDataSetChanged();
					} else {
						LogUtil.w(TAG, rMap.get("msg").toString());
						WarmhomeUtils.toast(context, rMap.get("msg").toString());
					}
				} else {
					LogUtil.w(TAG, "服务器返回code为空");
					WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context,R.string.string_text_toast_failRequests));
				}

			} else {
				LogUtil.w(TAG, "服务器无响应");
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context,R.string.string_text_toast_failRequest));
			}

		}
	};

	private void operation4Detail(String uri,HashMap<String, String> hm) {

		// The response goes to operationHandler, which closes the "requesting" dialog shown just
		// below.
		HttpRequestUtils.postRequest(uri, hm, new LLGOrderApplyAliPayParser(),
				operationHandler, context);
		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context,R.string.string_text_requesting), context);
		WarmhomeUtils.setCancelable(false);

	}
	
	private void clickDetail(OrderListModel.Order model){
		// Lets the PAY_SUCCESS broadcast sent after paying update the row that was tapped.
		payFromList = true;
		Intent it = new Intent(context, OrderPayActivity.class);
		it.putExtra("orderId", model.id);
		it.putExtra("payAmount", model.payAmount);
		startActivity(it);
	}
	
	
	/**
	 * Listens for the "PAY_SUCCESS" action. Registered once in initView and released in onDestroy.
	 */
	private void registerReceiver(){
		payReceiver = new PayReceiver();
		IntentFilter ifl = new IntentFilter();
		ifl.addAction("PAY_SUCCESS");
		registerReceiver(payReceiver, ifl);
	}
	
	public void unregisterReceiver(){
	    if(payReceiver!=null){
	    	unregisterReceiver(payReceiver);
	    	// Clearing the field means a second call does not unregister the receiver again.
	    	payReceiver = null;
	    }
	}
	
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Example: with totalPage 3 and pageNo 3, the increment makes 4, which is greater than 3,
		// so it goes back to 3 and a "no more data" toast appears.
		pageNo++;
		if (pageNo > totalPage) {
			pageNo--;
			WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context,R.string.string_text_notMoreData));
		} else {
			ISREFRESH = false;
			requestOrderListFromServer();
		}

		// Both indicators are closed at once, while the page request itself finishes
		// asynchronously.
		refreshView_orderList.onHeaderRefreshComplete();
		refreshView_orderList.onFooterRefreshComplete();
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A header pull is a full reload: counts first, then page 1 in replace mode.
		pageNo = 1;
		ISREFRESH = true;
		REQUESTSTATUSONLY = false;
		requestStatusListFromServer();

		refreshView_orderList.onHeaderRefreshComplete();
		refreshView_orderList.onFooterRefreshComplete();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without data are ignored. The detail screen returns status and commented. On the
		// "all" tab, "delete" removes the row and any other status is copied onto it. On a
		// filtered tab the row is removed if either value differs from the one shown.
		if(data!=null){
			if(requestCode == REQUESTCODE_ORDER_DETAIL){
				String status = data.getStringExtra("status");
				String commented = data.getStringExtra("commented");
				
				if("0".equals(orderStatus)){
					if("delete".equals(status))
						orderDatas.remove(position4OrderList);
					else {
						orderDatas.get(position4OrderList).status = status;
						orderDatas.get(position4OrderList).commented = commented;
					}
				}else{
					if(!status.equals(orderDatas.get(position4OrderList).status) ||
							!commented.equals(orderDatas.get(position4OrderList).commented)) {
						orderDatas.remove(position4OrderList);
					}
				}
				
				REQUESTSTATUSONLY = true;
				requestStatusListFromServer();
				orderListAdapter.notifyDataSetChanged();
			}else if(requestCode == REQUESTCODE_ORDER_COMMENT){
				// A finished comment marks the row as commented on the "all" tab, and removes it
				// from a filtered tab.
				if("0".equals(orderStatus)){
					orderDatas.get(position4OrderList).commented = "1";
				}else{
					orderDatas.remove(position4OrderList);
				}
				REQUESTSTATUSONLY = true;
				requestStatusListFromServer();
				orderListAdapter.notifyDataSetChanged();
			}
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver();
	}
	
	
	class PayReceiver extends BroadcastReceiver{
 
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// Broadcasts are ignored unless the payment was started from this list, either by the
			// pay button or from the detail screen.
			if (arg1.getAction().equals("PAY_SUCCESS") && payFromList){
				payFromList = false;
				if("0".equals(orderStatus)){
					// On the "all" tab the paid row stays and gets status "2". A filtered tab
					// removes it, and then only the counts are fetched again.
					orderDatas.get(position4OrderList).status = "2";
				}else{
					orderDatas.remove(position4OrderList);
				}
				
				REQUESTSTATUSONLY = true;
				requestStatusListFromServer();
				orderListAdapter.notifyDataSetChanged();
			}
		}
	}
}
