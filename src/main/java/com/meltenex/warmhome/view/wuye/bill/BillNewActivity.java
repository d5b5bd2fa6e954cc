/*
 * Shows the property bill for one house: it picks the user's house in the current community,
 * requests its bills and fills in the balance, the unpaid total, the earlier-term amount and a
 * list. The openFee and openPay extras choose the mode: "N"/"Y" uses url2 with parser2 and
 * BillOldAdapter, whose rows toggle when tapped, while any other pair uses url1 with parser1 and
 * BillNewAdapter, whose rows open BillDetailsActivity. Replies arrive on a Handler that clears the
 * screen first and then fills it. roomId, noPaymentTotal and isFirstClick are shared across the
 * loaders and the click handlers, and both picking a house and a successful payment go back
 * through setRequestData.
 */
package com.meltenex.warmhome.view.wuye.bill;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.BillNewAdapter;
import com.meltenex.warmhome.adapter.BillOldAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.BaseDataModel;
import com.meltenex.warmhome.model.BillModel;
import com.meltenex.warmhome.model.HouseModel;
import com.meltenex.warmhome.parser.MyParser;
import com.meltenex.warmhome.parser.impl.BillDetailParser;
import com.meltenex.warmhome.parser.impl.MyParserImpl;
import com.meltenex.warmhome.view.usercenter.MyhouseListActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 账单页面
 *
 */
public class BillNewActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Passed to LogUtil and the toast helpers so messages carry this class's simple name.
	 */
	public final String TAG = getClass().getSimpleName();
	
	/**
	 * Set to the activity itself in onCreate and used for every resource lookup, toast and Intent.
	 */
	public Context context;
	public Intent intent;
	
	/**
	 * Filled by ButterKnife.bind in onCreate, so they are null until then.
	 */
	@Bind(R.id.btn_titleBar_right) Button btn_titleBar_right;
	@Bind(R.id.tv_bill_addressContent) TextView tv_bill_addressContent;
	@Bind(R.id.iv_bill_addressEnter) ImageView iv_bill_addressEnter;
	@Bind(R.id.tv_bill_prePayInBalanceContent) TextView tv_bill_prePayInBalanceContent;
	@Bind(R.id.tv_bill_noPaymentTotalContent) TextView tv_bill_noPaymentTotalContent;
	@Bind(R.id.tv_bill_termBeforeNoPaymentTotal_name) TextView tv_bill_termBeforeNoPaymentTotal_name;
	@Bind(R.id.tv_bill_termBeforeNoPaymentTotal_content) TextView tv_bill_termBeforeNoPaymentTotal_content;
	@Bind(R.id.lv_bill_termBeforeNoPaymentList) ListView lv_bill_termBeforeNoPaymentList;
	@Bind(R.id.rl_notData) RelativeLayout rl_notData;
	@Bind(R.id.bt_bill_onlinePayFees) Button bt_bill_onlinePayFees;
	
	/**
	 * url1, parser1 and type1 serve the receivable-list mode; url2 and parser2 serve the "N"/"Y"
	 * detail mode.
	 */
	private String url1;
	private String url2;
	private MyParser parser1;
	private MyParser parser2;
	private Type type1;
	private BillNewAdapter billAdapter;
	/**
	 * Rows of the last successful receivable-list reply; onItemClick reads chargeMonth from it by
	 * list position.
	 */
	private ArrayList<BillModel.NoPaymentList> noPaymentList;
	private BillOldAdapter termFeeListAdapter;
	/**
	 * Raw rows of the last detail-mode reply; onItemClick flips each row's "type" entry in place.
	 */
	private ArrayList<HashMap<String , Object >> myList;
	private Handler handler1,handler2;
	private BaseDataModel<BillModel> baseDataModel;
	private ArrayList<HouseModel> houseModel;
	/**
	 * Unpaid total of the current reply; 0 keeps the pay button from opening the payment screen.
	 */
	private double noPaymentTotal = 0.0;
	/**
	 * Limits the "no unpaid bill" toast to the first tap after each load.
	 */
	private boolean isFirstClick = true;
	/**
	 * Whether requestData shows a loading dialog; it is false only for the reload after a payment.
	 */
	private boolean isShowLoading = true;
	private Dialog payResultDialog;

	private String titleContent;
    private String openFee;
    private String openPay;
	private String isAli;
	private String isWft;
	private String isWx;
	
	/**
	 * Request codes that onActivityResult uses to tell the house picker from the payment screen.
	 */
	public static final int requestCode_houseList = 1;
	public static final int requestCode_payOnline = 2;
	
	
	/**
	 * House id sent as propertyId; while it is empty, no request is made.
	 */
	private String roomId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_bill);
		super.onCreate(savedInstanceState);
		// A restored instance is not rebuilt: startMain is called and the rest of onCreate,
		// including view binding, is skipped.
		if (savedInstanceState != null) {
			startMain();
			return;
		}
		ButterKnife.bind(this);
		context = this;
		// A missing extra gives null, which fails every "Y"/"N" test below and so falls into the
		// default list mode.
		titleContent = getIntent().getStringExtra("title");
        openFee = getIntent().getStringExtra("openFee");
        openPay = getIntent().getStringExtra("openPay");
		isAli = getIntent().getStringExtra("isAli");
		isWft = getIntent().getStringExtra("isWft");
		isWx = getIntent().getStringExtra("isWx");
		initView();
	}

	private void initView() {
		if (!WarmhomeUtils.isEmpty(titleContent)) {
			title.setText(titleContent);
		}
		// Example: openFee "Y" with openPay "N" hides the pay-record and pay buttons; "N"/"Y"
		// keeps them and uses BillOldAdapter; any other pair keeps them and uses BillNewAdapter.
		if ("Y".equals(openFee)&&"N".equals(openPay)) {
			btn_titleBar_right.setVisibility(View.GONE);
			bt_bill_onlinePayFees.setVisibility(View.GONE);
			billAdapter = new BillNewAdapter(context);
			lv_bill_termBeforeNoPaymentList.setAdapter(billAdapter);
		} else {
			btn_titleBar_right.setText(WarmhomeUtils.getResourcesString(context,R.string.string_bill_payRecord));
			btn_titleBar_right.setVisibility(View.VISIBLE);
			bt_bill_onlinePayFees.setVisibility(View.VISIBLE);
			if("N".equals(openFee)&&"Y".equals(openPay)){
				termFeeListAdapter = new BillOldAdapter(context);
				lv_bill_termBeforeNoPaymentList.setAdapter(termFeeListAdapter);
			} else {
				billAdapter = new BillNewAdapter(context);
				lv_bill_termBeforeNoPaymentList.setAdapter(billAdapter);
			}
		}
		// One item listener serves both adapters; onItemClick checks the mode again to decide what
		// a tap means.
		lv_bill_termBeforeNoPaymentList.setOnItemClickListener(this);
		// 未付款账单接口
		url1 = WarmhomeContants.url_bill_receivableList;
		// TypeToken keeps the generic argument so the parser can build a BaseDataModel<BillModel>
		// rather than a raw map.
		type1 = new TypeToken<BaseDataModel<BillModel>>(){}.getType();
		parser1 = new MyParserImpl(type1);
		
		//账单明细接口
		url2 = WarmhomeContants.findCustomerSelfBill;
		parser2 = new BillDetailParser();
		//初始化Houseid
        initData();
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		// Each entry maps "communityId" to a String and "list" to that community's houses; the
		// first entry matching the current community wins.
		List<HashMap<String, Object>> tempList = WarmhomeContants.userInfo.getHouseModels();
		if (tempList != null) {
			for(HashMap<String, Object> hm : tempList) {
				if(((String) hm.get("communityId")).equals(WarmhomeContants.userInfo.getCommunityId())) {
					houseModel = (ArrayList<HouseModel>) hm.get("list");
					break;
				}
			}
		}
		
		if (houseModel != null) {
			// A size of 0 also takes this branch: the address stays clickable, the loop finds
			// nothing and roomId stays unset.
			if (houseModel.size() != 1) {
				tv_bill_addressContent.setClickable(true);
				iv_bill_addressEnter.setVisibility(View.VISIBLE);
				for (HouseModel hm : houseModel) {
					if("Y".equals(hm.getIsDefault())) {
						// Only a default house whose certificate status is neither "02" nor "04"
						// is taken; with two houses where the default one has "02", roomId stays
						// empty and requestData shows the not-selected-address toast.
						if (!("02".equals(hm.getCertificateStatus()) || "04".equals(hm.getCertificateStatus()))) {
							tv_bill_addressContent.setText(hm.getHouseDetail());
							tv_bill_addressContent.setGravity(Gravity.LEFT);
							roomId = hm.getHouseId();
							break;
						}
					}
				}
			} else {
				tv_bill_addressContent.setClickable(false);
				iv_bill_addressEnter.setVisibility(View.GONE);
				// A single house is used whether or not it is the default, but only with the same
				// certificate-status rule.
				if(!("02".equals(houseModel.get(0).getCertificateStatus())||"04".equals(houseModel.get(0).getCertificateStatus()))){
					tv_bill_addressContent.setText(houseModel.get(0).getHouseDetail());
					tv_bill_addressContent.setGravity(Gravity.LEFT);
					roomId = houseModel.get(0).getHouseId();
				}
			}
		} else {
			// No house list for this community: the address is blanked and not clickable, and the
			// request that follows stops on the empty roomId.
			tv_bill_addressContent.setText("");
			tv_bill_addressContent.setHint("");
			tv_bill_addressContent.setClickable(false);
			iv_bill_addressEnter.setVisibility(View.GONE);
		}
		setRequestData();
	}
	
	/**
	 * 作用：请求数据唯一入口
	 */
	private void setRequestData() {
		// Detail mode goes only to loadFromServer; every other flag pair goes to requestData.
		if ("N".equals(openFee)&&"Y".equals(openPay)) {
			loadFromServer();
			return;
		}
		requestData();
	}
	
	/**
	 * 作用：根据小区请求账单数据
	 */
	private void requestData() {
		// A new Handler is made per request and bound to the main thread's looper, so
		// handleMessage can update views directly.
		handler1 = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				// Clearing first means no value from the previous house or reply stays on screen
				// when a field is missing from this one.
				clearData();
				@SuppressWarnings("unchecked")
				Map<String, Object> rMap = (Map<String, Object>) msg.obj;
				if(rMap != null) {
					baseDataModel = (BaseDataModel<BillModel>) rMap.get("data");
					if (baseDataModel != null) {
						String errorTemp = baseDataModel.getError();
						String errorMessageTemp = baseDataModel.getErrorMessage();
						// Error code "0" means success; any other code shows the server's message
						// and leaves the cleared screen.
						if ("0".equals(errorTemp)) {
							BillModel billModel = baseDataModel.getData();
							if(billModel != null){
								// A new result re-arms the one-time toast and resets the total
								// before it is parsed again.
								isFirstClick = true;
								noPaymentTotal = 0;
								if(!WarmhomeUtils.isEmpty(billModel.getBalance())){
									tv_bill_prePayInBalanceContent.setText(WarmhomeUtils.getResourcesString(context,R.string.string_text_rmbSign)+WarmhomeUtils.getDouble2Num(billModel.getBalance()));
								}
								if(!WarmhomeUtils.isEmpty(billModel.getTotalAmount())){
									tv_bill_noPaymentTotalContent.setText(WarmhomeUtils.getResourcesString(context,R.string.string_text_rmbSign)+WarmhomeUtils.getDouble2Num(billModel.getTotalAmount()));
									// Example: "0.00" parses to 0 and greys the pay button, while
									// "12.5" gives the orange background; a non-numeric value
									// makes parseDouble throw NumberFormatException.
									noPaymentTotal = Double.parseDouble(billModel.getTotalAmount());
									if(noPaymentTotal==0){
										bt_bill_onlinePayFees.setBackgroundColor( getResources().getColor(R.color.huise4));
									} else {
										bt_bill_onlinePayFees.setBackgroundResource(R.drawable.drawable_bg_rectangle_orangebutton);
									}
								}
								if(!WarmhomeUtils.isEmpty(billModel.getBeforeAmountDesc())){
									tv_bill_termBeforeNoPaymentTotal_name.setText(billModel.getBeforeAmountDesc());
								}
								if(!WarmhomeUtils.isEmpty(billModel.getBeforeAmount())){
									tv_bill_termBeforeNoPaymentTotal_content.setText(WarmhomeUtils.getResourcesString(context,R.string.string_text_rmbSign)+WarmhomeUtils.getDouble2Num(billModel.getBeforeAmount()));
								}
								
								noPaymentList = billModel.getDataList();
								if (noPaymentList != null && noPaymentList.size() > 0) {
									// billAdapter exists here because this handler is only reached
									// outside "N"/"Y" mode, where initView created it.
									billAdapter.setDatas(noPaymentList);
									billAdapter.notifyDataSetChanged();
									isData(true);
								} else {
									isData(false);
								}
							} else {
								// A success code with no data body shows the empty state and logs
								// the message.
								isData(false);
								LogUtil.w(TAG, errorMessageTemp);
							}  
						} else {
							WarmhomeUtils.toast(context, errorMessageTemp);
							LogUtil.w(TAG, errorMessageTemp);
						}
					} else {
						WarmhomeUtils.toastRequestFailure(context,TAG);
					}
				} else {
					WarmhomeUtils.toastRequestFailure(context,TAG);
				}
				// Runs on every path, including when isShowLoading was false and no dialog was
				// opened.
				WarmhomeUtils.cancelDialog();
			}
			
		};
		
		// Without a network connection the screen is cleared to the empty state and nothing is
		// sent.
		if (!WarmhomeUtils.ifConnectNet(context)) {
			clearData();
			isData(false);
			WarmhomeUtils.toastNotConnectNet(context,TAG);
			return;
		}
		
		if (WarmhomeUtils.isEmpty(roomId)) {
			clearData();
			isData(false);
			WarmhomeUtils.toastFromResources(context,R.string.string_bill_notSelectAddress);
			return;
		}
		
		// 请求账单数据
		HashMap<String, String> pMap = new HashMap<String,String>();
		pMap.put("propertyId", roomId);
		
		// The dialog cannot be dismissed by the user; handler1 closes it.
		if(isShowLoading) {
			WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context,R.string.string_text_loading),context);
			WarmhomeUtils.setCancelable(false);
		}
		// The parsed reply comes back to handler1 as a map holding the model under "data".
		HttpRequestUtils.postRequest(url1, pMap, parser1, handler1, context);
	}
	/**
	 * 作用：加载数据
	 */
	private void loadFromServer() {
		// In detail mode the reply map carries display-ready strings under hasResult, prestore,
		// receivableCount, termBeforeDesc, termBeforeMoney and the rows under data.
		handler2 = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				WarmhomeUtils.cancelDialog();
				clearData();
				@SuppressWarnings("unchecked")
				Map<String, Object> rMap = (Map<String, Object>) msg.obj;
				if (rMap != null) {
					// hasResult "0" shows the empty state, but the amount fields below are still
					// filled.
					if (rMap.get("hasResult").toString().equals("0")) {
						isData(false);
					} else {
						isData(true);
					}
					isFirstClick = true;
					noPaymentTotal = 0;
					if (!WarmhomeUtils.isEmpty(rMap.get("prestore"))) {
						tv_bill_prePayInBalanceContent.setText(rMap.get("prestore").toString());
					}
					if (!WarmhomeUtils.isEmpty(rMap.get("receivableCount"))) {
						String noPaymentTotalTemp2 = rMap.get("receivableCount").toString();
						tv_bill_noPaymentTotalContent.setText(noPaymentTotalTemp2);
						// The text is shown unchanged, but its first character is dropped before
						// parsing; for example, a currency sign followed by 12.50 gives a total of
						// 12.5.
						noPaymentTotalTemp2 = noPaymentTotalTemp2.substring(1,noPaymentTotalTemp2.length());
						noPaymentTotal = Double.parseDouble(noPaymentTotalTemp2);
						if(noPaymentTotal==0){
							bt_bill_onlinePayFees.setBackgroundColor( getResources().getColor(R.color.huise4));
						} else {
							bt_bill_onlinePayFees.setBackgroundResource(R.drawable.drawable_bg_rectangle_orangebutton);
						}
					} else {
						// With no count, the total stays 0 from clearData and the button is
						// greyed.
						bt_bill_onlinePayFees.setBackgroundColor( getResources().getColor(R.color.huise4));
					}
					if (!WarmhomeUtils.isEmpty(rMap.get("termBeforeDesc"))) {
						tv_bill_termBeforeNoPaymentTotal_name.setText(rMap.get("termBeforeDesc").toString());
					}
					if (!WarmhomeUtils.isEmpty(rMap.get("termBeforeMoney"))) {
						tv_bill_termBeforeNoPaymentTotal_content.setText(rMap.get("termBeforeMoney").toString());
					}
					if (rMap.get("data") != null) {
						// onItemClick toggles entries of this list and then notifies
						// termFeeListAdapter.
						myList = (ArrayList<HashMap<String, Object>>) rMap.get("data");
						termFeeListAdapter.setDatas(myList);
						termFeeListAdapter.notifyDataSetChanged();
					}
				} else {
					WarmhomeUtils.toast(context,WarmhomeUtils.getResourcesString(context,R.string.string_text_toast_failRequest));
				}
			}

		};
		
		// This mode has no network check; only an empty roomId stops the request.
		if (WarmhomeUtils.isEmpty(roomId)) {
			clearData();
			isData(false);
			WarmhomeUtils.toast(context,WarmhomeUtils.getResourcesString(context,R.string.string_bill_selectEstateInfo));
			return;
		}
		
		// 请求账单数据
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("propertyId", roomId);
		// Shown on every detail request; handler2 cancels it before anything else.
		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context,R.string.string_text_loading),context);
		WarmhomeUtils.setCancelable(false);
		HttpRequestUtils.postRequest(url2, map, parser2, handler2, context);
	}
	
	/**
	 * 作用：清除数据
	 */
	private void clearData()
	{
		// Clears the adapter of the current mode; if termFeeListAdapter is null, the else branch
		// tries billAdapter.
		if("N".equals(openFee)&&"Y".equals(openPay)&&termFeeListAdapter != null){
			termFeeListAdapter.clearData();
		} else {
			if(billAdapter != null){
				billAdapter.clearData();
			}
		}
		// Both amounts fall back to the currency sign plus a placeholder string until a reply
		// fills them.
		tv_bill_prePayInBalanceContent.setText(WarmhomeUtils.getResourcesString(context,R.string.string_text_rmbSign)+WarmhomeUtils.getResourcesString(context,R.string.string_shopping_totalAmount));
		tv_bill_noPaymentTotalContent.setText(WarmhomeUtils.getResourcesString(context,R.string.string_text_rmbSign)+WarmhomeUtils.getResourcesString(context,R.string.string_shopping_totalAmount));
		tv_bill_termBeforeNoPaymentTotal_name.setText("");
		tv_bill_termBeforeNoPaymentTotal_content.setText("");
		// While a reply is pending, a tap on the pay button is treated as having nothing to pay.
		noPaymentTotal = 0;
	}
	
	/**
	 * 作用：有账单数据时隐藏没有数据的界面，反之显示
	 * @param isHasData
	 */
	private void isData(boolean isHasData)
	{
		// Exactly one of the list and the empty-state layout is visible after each call.
		if (isHasData) {
			lv_bill_termBeforeNoPaymentList .setVisibility(View.VISIBLE);
			rl_notData.setVisibility(View.GONE);
			return;
		}
		lv_bill_termBeforeNoPaymentList .setVisibility(View.GONE);
		rl_notData.setVisibility(View.VISIBLE);
	}

	
	@OnClick({R.id.tv_bill_addressContent, R.id.btn_titleBar_right, R.id.bt_bill_onlinePayFees})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_titleBar_right:// 右侧按钮--物业收费记录
				intent = new Intent(context,BillPayRecordActivity.class);
				// The pay-record screen gets the same house and mode flags so it can query the
				// same way.
				intent.putExtra("roomId", roomId);
				intent.putExtra("openFee",openFee);
				intent.putExtra("openPay",openPay);
				startActivity(intent);
				break;
			case R.id.tv_bill_addressContent://房产地址
				intent = new Intent(context,MyhouseListActivity.class);
				// The chosen house comes back through onActivityResult with requestCode_houseList.
				startActivityForResult(intent, requestCode_houseList);
				break;
			case R.id.bt_bill_onlinePayFees:
				// With nothing owed, the first tap after a load shows a toast and later taps do
				// nothing until the next load resets isFirstClick.
				if (noPaymentTotal == 0) {
					if(isFirstClick) {
						WarmhomeUtils.toastFromResources(context,R.string.string_bill_notNoPayBill);
						isFirstClick = false;
					}
					return;
				}
				//在线支付
				intent = new Intent(context,BillPayOnLineActivity.class);
				intent.putExtra("roomId",roomId);
				intent.putExtra("openFee",openFee);
				intent.putExtra("openPay",openPay);
				intent.putExtra("isAli",isAli);
				intent.putExtra("isWft",isWft);
				intent.putExtra("isWx",isWx);
				// Only a RESULT_OK result from this screen triggers the payment-succeeded dialog.
				startActivityForResult(intent,requestCode_payOnline);
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// In detail mode a tap flips the row's "type" between "0" and "1" (any other value becomes
		// "0") and redraws the list.
		if("N".equals(openFee)&&"Y".equals(openPay)&&myList != null && myList.size() > 0){
			if(myList != null && myList.size()>=1){
				HashMap<String , Object> hm = myList.get(position);
				String type = hm.get("type").toString();
				if("0".equals(type)){
					hm.put("type", "1");
				} else {
					hm.put("type", "0");
				}
				termFeeListAdapter.notifyDataSetChanged();
			}
		} else {
			// Otherwise a tap opens the detail screen for the tapped row's charge month.
			if (noPaymentList != null && noPaymentList.size() > 0) {
				//跳转到缴费详情
				intent = new Intent(context, BillDetailsActivity.class);
				intent.putExtra("roomId", roomId);
				intent.putExtra("date", noPaymentList.get(position).chargeMonth);
				intent.putExtra("openFee",openFee);
				intent.putExtra("openPay",openPay);
				startActivity(intent);
			}
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == requestCode_houseList) {
			if(data != null){
				String houseId = data.getStringExtra("houseId");
				String roomName = data.getStringExtra("houseDetail");
				// Both the id and the name must be present; otherwise the current house and data
				// stay as they are.
				if(WarmhomeUtils.isEmpty(houseId) || WarmhomeUtils.isEmpty(roomName)) {
					return;
				}
				roomId = houseId;
				tv_bill_addressContent.setText(roomName);
				tv_bill_addressContent.setGravity(Gravity.LEFT);
				// A reload after choosing a new house shows the loading dialog again.
				isShowLoading = true;
				setRequestData();
			}
		} else if (requestCode == requestCode_payOnline){
			// Other result codes from the payment screen are ignored.
			switch (resultCode) {
				case RESULT_OK://支付成功
					payResultDialog();
					break;
			}
		}
	}

	/**
	 * 作用：支付成功提示框
	 */
	private void payResultDialog()
	{
		// Shows a non-cancelable success dialog for 3000 ms, then closes it and reloads the bill
		// without the loading dialog, so the unpaid total reflects the payment.
		payResultDialog = new Dialog(context,R.style.MyDialog);
		payResultDialog.setContentView(R.layout.layout_dialog_common4);
		TextView tv_dialog_content = (TextView)payResultDialog.findViewById(R.id.tv_dialog_content);
		tv_dialog_content.setText(WarmhomeUtils.getResourcesString(context,R.string.string_bill_paySucceed));
		payResultDialog.setCancelable(false);
		payResultDialog.show();
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// isShowLoading is set to false before setRequestData, so requestData skips the
				// loading dialog on this reload.
				if(payResultDialog != null){
					payResultDialog.dismiss();
					isShowLoading = false;
					setRequestData();
				}
			}
		}, 3000);
	}
}
