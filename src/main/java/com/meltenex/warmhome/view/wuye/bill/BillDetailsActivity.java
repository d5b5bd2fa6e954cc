/*
 * Shows one month's bill for a room: the total charged, the unpaid total and a list of charge
 * items. onCreate reads the room id, month and two fee flags from the Intent, and initView builds
 * the Gson-type parser and the list adapter and starts requestData when both room and month are
 * present. requestData posts propertyId and chargeMonth and handles the parsed reply on a Handler
 * that fills the totals, hands the items to BillDetailsAdapter and shows or hides the list through
 * isData. onClick toggles a row's entry in the adapter's static clickMap, keyed by the position
 * stored in the clicked view's tag.
 */
package com.meltenex.warmhome.view.wuye.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.BillDetailsAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.BaseDataModel;
import com.meltenex.warmhome.model.BillDetailsModel;
import com.meltenex.warmhome.parser.MyParser;
import com.meltenex.warmhome.parser.impl.MyParserImpl;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 当月账单详情
 */
public class BillDetailsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Tag passed to the log and request-failure toast helpers.
	 */
	public final String TAG = this.getClass().getSimpleName();
	public Context context;
	public Intent intent;

	private String url;
	private String date;
	private String openFee;
	private String openPay;
	private String roomId;
	private Type type;
	private MyParser parser;
	private Handler handler;
	private BillDetailsAdapter billDetailsAdapter;
	/**
	 * When true, requestData shows a loading dialog that only the reply handler's cancelDialog
	 * closes.
	 */
	private boolean isShowLoading = true;
	private BaseDataModel<BillDetailsModel> baseDataModel;
	private ArrayList<BillDetailsModel.ThisPeriodChargeList> thisPeriodChargeList;

	public static final int requestCode_houseList = 0x01;//房屋列表

	@Bind(R.id.lv_billDetails_thisPeriodChargeList) ListView lv_billDetails_thisPeriodChargeList;
	@Bind(R.id.ll_billDetails_thisPeriodListProject) LinearLayout ll_billDetails_thisPeriodListProject;
	@Bind(R.id.tv_billDetails_thisPeriodNoPaymentTotalContent) TextView tv_billDetails_thisPeriodNoPaymentTotalContent;
	@Bind(R.id.tv_billDetails_thisPeriodChargeTotalContent) TextView tv_billDetails_thisPeriodChargeTotalContent;
	@Bind(R.id.rl_notData) RelativeLayout rl_notData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.activity_billdetails);
		super.onCreate(savedInstanceState);
		// After restoring from saved state the screen is not rebuilt: startMain is called, and
		// neither binding nor the request happens.
		if (savedInstanceState != null) {
			startMain();
		} else {
			// Binding must come before initView, which sets the adapter on the bound ListView.
			ButterKnife.bind(this);
			context = this;
			roomId = getIntent().getStringExtra("roomId");
			date = getIntent().getStringExtra("date");
			openFee = getIntent().getStringExtra("openFee");
			openPay = getIntent().getStringExtra("openPay");
			initView();
		}
	}

	private void initView() {
		// The title joins the month string from the Intent with the month and bill-details
		// resource strings.
		title.setText(date + WarmhomeUtils.getResourcesString(context, R.string.string_text_month)
				+ WarmhomeUtils.getResourcesString(context, R.string.string_bill_billDetails));
		url = WarmhomeContants.url_bill_chargeMonthDetail;
		// The TypeToken keeps the generic type BaseDataModel<BillDetailsModel>, so the parser can
		// build the nested model rather than a raw map.
		type = new TypeToken<BaseDataModel<BillDetailsModel>>() {}.getType();
		parser = new MyParserImpl(type);
		billDetailsAdapter = new BillDetailsAdapter(context);
		lv_billDetails_thisPeriodChargeList.setAdapter(billDetailsAdapter);
		// With a blank room id or month no request is made, and the totals and list stay as the
		// layout defines them.
		if (!WarmhomeUtils.isEmpty(roomId) && !WarmhomeUtils.isEmpty(date)) {
			requestData();
		}
	}

	private void requestData() {
		// The Handler is created on the calling thread's looper, so the reply is handled on the UI
		// thread; msg.obj is a map whose "data" entry holds the parsed model, or null when the
		// request failed.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Map<String, Object> rMap = (Map<String, Object>) msg.obj;
				if (rMap != null) {
					baseDataModel = (BaseDataModel<BillDetailsModel>) rMap.get("data");
					if (baseDataModel != null) {
						String error = baseDataModel.getError();
						String errorMessage = baseDataModel.getErrorMessage();
						// An error code of "0" means success; any other code shows the server's
						// errorMessage as a toast and leaves the views unchanged.
						if ("0".equals(error)) {
							BillDetailsModel billDetailsModel = baseDataModel.getData();
							if (billDetailsModel != null) {
								if (!WarmhomeUtils.isEmpty(billDetailsModel.getTotalAmount())) {
									// Each total is shown only when the server sent a non-blank
									// amount: the currency-sign string followed by getDouble2Num's
									// formatting of the value.
									tv_billDetails_thisPeriodChargeTotalContent.setText(WarmhomeUtils
											.getResourcesString(context, R.string.string_text_rmbSign)
											+ WarmhomeUtils.getDouble2Num(billDetailsModel.getTotalAmount()));
								}
								if (!WarmhomeUtils.isEmpty(billDetailsModel.getPayAmount())) {
									tv_billDetails_thisPeriodNoPaymentTotalContent.setText(WarmhomeUtils
											.getResourcesString(context, R.string.string_text_rmbSign)
											+ WarmhomeUtils.getDouble2Num(billDetailsModel.getPayAmount()));
								}
								thisPeriodChargeList = billDetailsModel.getDataList();
								if (thisPeriodChargeList != null && thisPeriodChargeList.size() > 0) {
									// openFee from the Intent is passed with the items so the
									// adapter has it when drawing rows.
									billDetailsAdapter.setDatas(thisPeriodChargeList, openFee);
									billDetailsAdapter.notifyDataSetChanged();
									isData(true);
								} else {
									isData(false);
								}
							} else {
								// A success code with no data object hides the list header and
								// list, and logs the message.
								isData(false);
								LogUtil.w(TAG, errorMessage);
							}
						} else {
							WarmhomeUtils.toast(context, errorMessage);
							LogUtil.w(TAG, errorMessage);
						}
					} else {
						WarmhomeUtils.toastRequestFailure(context, TAG);
					}
				} else {
					WarmhomeUtils.toastRequestFailure(context, TAG);
				}
				// The loading dialog is closed on every path, including failures and error codes.
				WarmhomeUtils.cancelDialog();
			}
		};
		// Without a network only a toast is shown, and no dialog is opened, so there is none to
		// close.
		if (!WarmhomeUtils.ifConnectNet(context)) {
			WarmhomeUtils.toastNotConnectNet(context, TAG);
		} else {
			HashMap<String, String> pMap = new HashMap<String, String>();
			pMap.put("propertyId", roomId);
			pMap.put("chargeMonth", date);
			if (isShowLoading) {
				WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_loading),
						context);
				// The dialog is made non-cancelable so the user cannot dismiss it before the reply
				// arrives.
				WarmhomeUtils.setCancelable(false);
			}
			HttpRequestUtils.postRequest(url, pMap, parser, handler, context);
		}
	}

	/**
	 * Shows or hides the list header row and the list together; rl_notData is not changed here.
	 */
	private void isData(boolean isHasData) {
		if (isHasData) {
			ll_billDetails_thisPeriodListProject.setVisibility(View.VISIBLE);
			lv_billDetails_thisPeriodChargeList.setVisibility(View.VISIBLE);
		} else {
			ll_billDetails_thisPeriodListProject.setVisibility(View.GONE);
			lv_billDetails_thisPeriodChargeList.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_billDetails_topLayout:
				// The clicked row's tag must hold its list position as an Integer; the row's
				// clickMap entry is flipped, true to false or false to true, and the adapter
				// redraws.
				int position = (Integer) v.getTag();
				if (BillDetailsAdapter.clickMap.get(position)) {
					BillDetailsAdapter.clickMap.put(position, false);
					billDetailsAdapter.notifyDataSetChanged();
				} else {
					BillDetailsAdapter.clickMap.put(position, true);
					billDetailsAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
		}
	}
}
