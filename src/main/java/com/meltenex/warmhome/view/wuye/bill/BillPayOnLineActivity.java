/*
 * Shows a room's unpaid bills, lets the user tick some of them and starts paying for the ticked
 * ones. On creation it reads the room id and payment-option flags from the launching intent, binds
 * the views and posts the room id to the receivable-list URL; the first handler fills the adapter
 * and switches between the list and the empty view. Ticks live in the adapter's static clickMap,
 * keyed by row position, and each tick updates the running total string noPaymentMoneySelected.
 * Paying joins the ticked receivable ids, posts them to the order URL, and on a usable order opens
 * the payment screen for a result that either finishes this screen or reloads the list.
 */
package com.meltenex.warmhome.view.wuye.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.BillPayOnLineAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.BaseDataModel;
import com.meltenex.warmhome.model.BillPayModel;
import com.meltenex.warmhome.model.BillPayOnLineModel;
import com.meltenex.warmhome.parser.MyParser;
import com.meltenex.warmhome.parser.impl.MyParserImpl;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: 在线支付缴费
 */
public class BillPayOnLineActivity extends BaseActivity implements View.OnClickListener {

	public final String TAG = this.getClass().getSimpleName();
	/**
	 * Request code passed to startActivityForResult for the payment screen and matched again in
	 * onActivityResult.
	 */
	public static final int requestCode_payNow = 1;
	
	public Context context;
	public Intent intent;
	
	@Bind(R.id.title)
	TextView title; 

	@Bind(R.id.rl_payOnLine_content)
	RelativeLayout rl_payOnLine_content;
	
	@Bind(R.id.lv_payOnLine)
	ListView lv_payOnLine;

	@Bind(R.id.rl_payOnLine_allSelect)
	RelativeLayout rl_payOnLine_allSelect;

	@Bind(R.id.iv_payOnLine_allSelect)
	ImageView iv_payOnLine_allSelect;
	
	@Bind(R.id.rl_payOnLine_charge)
	RelativeLayout rl_payOnLine_charge;
	
	@Bind(R.id.tv_payOnLine_chargeNowMoney)
	TextView tv_payOnLine_chargeNowMoney;

	@Bind(R.id.rl_notData)
	RelativeLayout rl_notData;
	
	/**
	 * Holds the same list object that noPaymentBillList points to once data arrives, and its
	 * static clickMap is the only record of which rows are ticked.
	 */
	private BillPayOnLineAdapter billPayOnLineAdapter;
	
	private String roomId;
	private String openFee;
	private String openPay;
	/**
	 * These three flags come straight from the intent; the pay button treats any "Y" as an
	 * available payment method.
	 */
	private String isAli;// 是否支持支付宝支付 Y-表示支持 N-表示不支持
	private String isWft;// 是否支持微付通支付 Y-表示支持 N-表示不支持
	private String isWx;//  是否支持微信支付 Y-表示支持 N-表示不支持
	
	/**
	 * Running total of ticked bills kept as text, because each change parses it with
	 * Double.parseDouble, adds or subtracts a payAmount and stores the result of getDouble2Num
	 * again.
	 */
	private String noPaymentMoneySelected = "0.00";
	
	private String orderId;
	/**
	 * Comma-joined receivable ids of the ticked rows, rebuilt by getSelectedId just before an
	 * order request and sent as its only parameter.
	 */
	private String receivableIds;
	
	private BillPayModel billPayModel;
	private ArrayList<BillPayOnLineModel.NoPaymentBillList> noPaymentBillList;
	
	private BaseDataModel<BillPayOnLineModel> baseDataModel;// 获取在线缴费信息返回的最外层解析实体
	private BaseDataModel<BillPayModel> baseDataModel2;// 订单请求返回的最外层解析实体
	
	private String url1;
	private Type type1;
	private MyParser parser1;
	private Handler handler1;
	
	private String url2;
	private Type type2;
	private MyParser parser2;
	private Handler handler2;
	
	/**
	 * Gates the loading dialog in both requests; it is set to true here and not changed in this
	 * class.
	 */
	private boolean isShowLoading = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_bill_payonline);
		super.onCreate(savedInstanceState);
		// With a saved state the views are not bound and no intent extras are read, so the
		// remaining setup runs only on a fresh start.
		if (savedInstanceState != null) {
			startMain();
		} else {
			ButterKnife.bind(this);
			
			context = this;
			
			roomId = getIntent().getStringExtra("roomId");
			openFee = getIntent().getStringExtra("openFee");
			openPay = getIntent().getStringExtra("openPay");
			isAli = getIntent().getStringExtra("isAli");
			isWft = getIntent().getStringExtra("isWft");
			isWx = getIntent().getStringExtra("isWx");

			initView();
		}
	}

	/**
	 * 描述：界面初始化
	 */
	private void initView() {
		title.setText(WarmhomeUtils.getResourcesString(context, R.string.string_bill_onlinePayFees));

		url1 = WarmhomeContants.url_bill_receivablePayList;
		// The anonymous TypeToken subclass keeps the full generic type
		// BaseDataModel<BillPayOnLineModel>, so the parser can build the nested model rather than
		// a raw map.
		type1 = new TypeToken<BaseDataModel<BillPayOnLineModel>>() {}.getType();
		parser1 = new MyParserImpl(type1);
		
		url2 = WarmhomeContants.url_bill_goPay;
		type2 = new TypeToken<BaseDataModel<BillPayModel>>() {}.getType();
		parser2 = new MyParserImpl(type2);
		
		billPayOnLineAdapter = new BillPayOnLineAdapter(context);
		lv_payOnLine.setAdapter(billPayOnLineAdapter);
		
		rl_payOnLine_allSelect.setOnClickListener(this);
		rl_payOnLine_charge.setOnClickListener(this);

		// Without a room id nothing is requested, and the screen keeps its layout defaults.
		if (!WarmhomeUtils.isEmpty(roomId)) {
			requestData();
		}
	}

	/**
	 * 描述：请求数据
	 */
	private void requestData() {
		// The Handler is built on the thread running this method, so handleMessage runs there;
		// both onCreate and onActivityResult call it from the activity's own thread.
		handler1 = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Reset runs before the response is examined, so a reload after a cancelled or
				// failed payment also drops the old ticks and shows a zero total even when the new
				// request fails.
				clearData();
				
				@SuppressWarnings("unchecked")
				Map<String, Object> rMap = (Map<String, Object>) msg.obj;
				if (rMap != null) {
					baseDataModel = (BaseDataModel<BillPayOnLineModel>) rMap.get("data");
					if (baseDataModel != null) {
						String error = baseDataModel.getError();// 错误码
						String errorMessage = baseDataModel.getErrorMessage();// 错误信息

						// Only the error code "0" counts as success; any other code shows the
						// server's message as a toast. A success with an empty or missing list
						// shows the empty view.
						if ("0".equals(error)) {
							BillPayOnLineModel billPayOnLineModel = baseDataModel.getData();// 需要解析的模型
							if (billPayOnLineModel != null) {
								noPaymentBillList = billPayOnLineModel.getDataList();
								if (noPaymentBillList != null && noPaymentBillList.size() > 0) {
									billPayOnLineAdapter.setDatas(noPaymentBillList);
									billPayOnLineAdapter.notifyDataSetChanged();

									isData(true);
								} else {
									isData(false);
								}
							} else {
								isData(false);
								LogUtil.w(TAG, errorMessage);
							}
						} else {// 请求错误 
							WarmhomeUtils.toast(context, errorMessage);
							LogUtil.w(TAG, errorMessage);
						}
					} else {// 数据请求失败
						WarmhomeUtils.toastRequestFailure(context, TAG);
					}
				} else {// 数据请求失败
					WarmhomeUtils.toastRequestFailure(context, TAG);
				}
				// Runs on every branch, closing the non-cancelable loading dialog opened before
				// the post.
				WarmhomeUtils.cancelDialog();
			}

		};

		// Without a network connection the handler is created but nothing is posted, so no dialog
		// is opened that would need closing.
		if (!WarmhomeUtils.ifConnectNet(context)) {
			WarmhomeUtils.toastNotConnectNet(context, TAG);
		} else {
			//********请求参数
			HashMap<String, String> pMap = new HashMap<String, String>();
			pMap.put("propertyId", roomId);
			//********
			if (isShowLoading) {
				WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context,R.string.string_text_loading), context);
				WarmhomeUtils.setCancelable(false);// 加载的过程中点击返回按钮，不取消加载进程以及dialog弹窗
			}
			HttpRequestUtils.postRequest(url1, pMap, parser1, handler1, context);
		}
	}

	/**
	 * 描述：没有信息时更新
	 * @param isHasData
	 */
	private void isData(boolean isHasData) {
		if (isHasData) {
			rl_payOnLine_content.setVisibility(View.VISIBLE);
			rl_notData.setVisibility(View.GONE);
		} else {
			rl_payOnLine_content.setVisibility(View.GONE);
			rl_notData.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 描述：刷新界面数据
	 */
	private void clearData() {
		// Empties the list in place rather than replacing it, so the adapter, which was given this
		// same reference, sees the change too.
		if (noPaymentBillList != null) {
			noPaymentBillList.clear();
		}
		receivableIds = "";
		noPaymentMoneySelected = "0.00";

		iv_payOnLine_allSelect.setImageResource(R.drawable.fu_zhong02);
		tv_payOnLine_chargeNowMoney.setText(WarmhomeUtils.getResourcesString(context, R.string.string_text_rmbSign)+ noPaymentMoneySelected);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_payOnLine_allSelect:// 全部选中
				if (noPaymentBillList != null && noPaymentBillList.size() > 0) {
					// Acts as a toggle: if every row is already ticked, all are unticked and the
					// total is reset from a resource string; otherwise only unticked rows are
					// ticked and added. For example, with a total of 10.00 and unticked rows
					// paying 5.5 and 3, the total goes 10.00 to 15.5 to 18.5, each step passed
					// through getDouble2Num.
					if (isAllSelected()) {
						for (int i = 0; i < noPaymentBillList.size(); i++) {
							if (BillPayOnLineAdapter.clickMap.get(i)) {
								BillPayOnLineAdapter.clickMap.put(i, false);

								noPaymentMoneySelected = WarmhomeUtils.getDouble2Num(WarmhomeUtils.getResourcesString(context, R.string.string_text_initMoney2));
							}
						}
						billPayOnLineAdapter.notifyDataSetChanged();
						tv_payOnLine_chargeNowMoney.setText(WarmhomeUtils.getResourcesString(context, R.string.string_text_rmbSign)+ noPaymentMoneySelected);
						iv_payOnLine_allSelect.setImageResource(R.drawable.fu_zhong02);
					} else {
						for (int i = 0; i < noPaymentBillList.size(); i++) {
							if (!BillPayOnLineAdapter.clickMap.get(i)) {
								BillPayOnLineAdapter.clickMap.put(i, true);
								double moneySelected2 = Double.parseDouble(noPaymentBillList.get(i).payAmount);
								double moneyTotal2 = Double.parseDouble(noPaymentMoneySelected);
								noPaymentMoneySelected = WarmhomeUtils.getDouble2Num(moneySelected2 + moneyTotal2 + "");
							}
						}
						billPayOnLineAdapter.notifyDataSetChanged();
						tv_payOnLine_chargeNowMoney.setText(WarmhomeUtils.getResourcesString(context, R.string.string_text_rmbSign)+ noPaymentMoneySelected);
						iv_payOnLine_allSelect.setImageResource(R.drawable.fu_zhong);
					}
				}
				break;
			case R.id.rl_payOnlIneItem_leftLayout:// item选中
				// The row position is read from the view's tag and used both as the list index and
				// as the clickMap key.
				int position = (Integer) v.getTag();
				double moneySelected1 = Double.parseDouble(noPaymentBillList.get(position).payAmount);
				double moneyTotal1 = Double.parseDouble(noPaymentMoneySelected);
				if (BillPayOnLineAdapter.clickMap.get(position)) {
					BillPayOnLineAdapter.clickMap.put(position, false);
					noPaymentMoneySelected = WarmhomeUtils.getDouble2Num(moneyTotal1 - moneySelected1 + "");
				} else {
					BillPayOnLineAdapter.clickMap.put(position, true);
					noPaymentMoneySelected = WarmhomeUtils.getDouble2Num(moneyTotal1 + moneySelected1 + "");
				}
				billPayOnLineAdapter.notifyDataSetChanged();
				// Called only for its side effect of updating the select-all icon; the returned
				// value is ignored.
				isAllSelected();

				tv_payOnLine_chargeNowMoney.setText(WarmhomeUtils.getResourcesString(context, R.string.string_text_rmbSign)+ noPaymentMoneySelected);
				break;
			case R.id.ll_payOnlIneItem_rightLayout:// 详情
				position = (Integer) v.getTag();
				intent = new Intent(context, BillDetailsActivity.class);
				intent.putExtra("roomId", roomId);
				intent.putExtra("date", noPaymentBillList.get(position).chargeMonth);
				intent.putExtra("openFee", openFee);
				intent.putExtra("openPay", openPay);
				startActivity(intent);
				break;
			case R.id.rl_payOnLine_charge:// 立即缴费
				// All three flags empty and no flag equal to "Y" lead to the same toast; the order
				// request needs at least one "Y" and at least one ticked row.
				if (WarmhomeUtils.isEmpty(isAli) && WarmhomeUtils.isEmpty(isWft) && WarmhomeUtils.isEmpty(isWx)) {
					WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_notPayStyle));
				} else {
					if ("Y".equals(isAli) || "Y".equals(isWft) || "Y".equals(isWx)) {
						getSelectedId();
						if (!WarmhomeUtils.isEmpty(receivableIds)) {
							requestOrderPayData();
						} else {
							WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_bill_selectPayFeesMonth));
						}
					} else {
						WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_notPayStyle));
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 描述：获取选中的待缴的id
	 */
	private void getSelectedId() {
		// Joins ids in row order with a trailing comma, then cuts that last character off: rows 0
		// and 2 ticked with ids "a" and "c" give "a,c". With no ticked rows the builder stays
		// empty and receivableIds remains "".
		receivableIds = "";
		if (noPaymentBillList != null && noPaymentBillList.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < noPaymentBillList.size(); i++) {
				if (BillPayOnLineAdapter.clickMap.get(i)) {
					sb.append(noPaymentBillList.get(i).receivableIds);
					sb.append(",");
				}
			}
			if (!WarmhomeUtils.isEmpty(sb.toString())) {
				receivableIds = sb.toString().substring(0, sb.toString().length() - 1);
			}
		}
	}

	/**
	 * 描述：请求订单信息
	 */
	private void requestOrderPayData() {
		// Navigation happens only when the error is "0", status is exactly "true" and an order id
		// is present. A status other than "true" shows statusMsg if one is given, and a status of
		// "true" without an order id does nothing visible.
		handler2 = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				@SuppressWarnings("unchecked")
				Map<String, Object> rMap = (Map<String, Object>) msg.obj;
				if (rMap != null) {
					baseDataModel2 = (BaseDataModel<BillPayModel>) rMap.get("data");
					if (baseDataModel2 != null) {
						String error = baseDataModel2.getError();// 错误码
						String errorMessage = baseDataModel2.getErrorMessage();// 错误信息

						if ("0".equals(error)) {
							billPayModel = baseDataModel2.getData();// 需要解析的模型
							if (billPayModel != null) {
								String status = billPayModel.getStatus();
								if (!WarmhomeUtils.isEmpty(status)) {
									if ("true".equals(status)) {
										orderId = billPayModel.getOrderId();
										if (!WarmhomeUtils.isEmpty(orderId)) {
											intent = new Intent(context, BillPayActivity.class);
											intent.putExtra("orderId", orderId);
											// The amount sent to the payment screen is the current
											// running total, not a figure from the order response.
											intent.putExtra("payAmount", noPaymentMoneySelected);
											intent.putExtra("isAli", isAli);
											intent.putExtra("isWft", isWft);
											intent.putExtra("isWx", isWx);
											startActivityForResult(intent, requestCode_payNow);
										}
									} else {
										String statusMsg = billPayModel.getStatusMsg();
										if (!WarmhomeUtils.isEmpty(statusMsg)) {
											WarmhomeUtils.toast(context, statusMsg);
										}
									}
								}
							} else {
								LogUtil.w(TAG, errorMessage);
							}
						} else {// 请求错误  
							WarmhomeUtils.toast(context, errorMessage);
							LogUtil.w(TAG, errorMessage);
						}
					} else {// 数据请求失败
						WarmhomeUtils.toastRequestFailure(context, TAG);
					}
				} else {// 数据请求失败
					WarmhomeUtils.toastRequestFailure(context, TAG);
				}
				WarmhomeUtils.cancelDialog();
			}

		};

		if (!WarmhomeUtils.ifConnectNet(context)) {
			WarmhomeUtils.toastNotConnectNet(context, TAG);
		} else {
			//********请求参数
			HashMap<String, String> pMap = new HashMap<String, String>();
			pMap.put("receivableIds", receivableIds);
			//********
			if (isShowLoading) {
				WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context,R.string.string_text_loading), context);
				WarmhomeUtils.setCancelable(false);// 加载的过程中点击返回按钮，不取消加载进程以及dialog弹窗
			}
			HttpRequestUtils.postRequest(url2, pMap, parser2, handler2, context);
		}
	}

	/**
	 * 描述：判断是否都选中，更新全选的图标
	 */
	private boolean isAllSelected() {
		// Returns false for a missing or empty list without touching the icon. Otherwise it counts
		// the ticked rows, sets the icon to match, and returns true only when every row is ticked.
		boolean isAllSelected = false;
		if (noPaymentBillList != null && noPaymentBillList.size() > 0) {
			int count = 0;
			for (int i = 0; i < noPaymentBillList.size(); i++) {
				if (BillPayOnLineAdapter.clickMap.get(i)) {
					count++;
				}
			}
			if (count == noPaymentBillList.size()) {
				iv_payOnLine_allSelect.setImageResource(R.drawable.fu_zhong);
				isAllSelected = true;
			} else {
				iv_payOnLine_allSelect.setImageResource(R.drawable.fu_zhong02);
				isAllSelected = false;
			}
		}
		return isAllSelected;
	}
	
	@Override  
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK from the payment request is handled. BackType 1 passes RESULT_OK up to
		// this screen's caller and closes it; 2 and 3 show a reminder and reload the list. A
		// missing extra reads as 0 and, like any other value, does nothing.
		switch (resultCode) {  
			case RESULT_OK:
				switch (requestCode) {
					case requestCode_payNow://	在线缴费返回
						if (data != null) {
							int backType = data.getIntExtra("BackType", 0);
							if (backType == 1) {// 交易成功
								setResult(RESULT_OK);
								finish();
							} else if (backType == 2) {// 交易取消
								WarmhomeUtils.toastFromResources(context, R.string.string_bill_payCancelRemind);
								
								requestData();
							} else if (backType == 3) {// 交易失败
								WarmhomeUtils.toastFromResources(context, R.string.string_bill_payFailureRemind);
								
								requestData();
							}
						}
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}
	}

}
