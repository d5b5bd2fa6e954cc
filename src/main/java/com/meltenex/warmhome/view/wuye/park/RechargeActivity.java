/*
 * Lets the user renew the card passed in the "MonthCard" extra. It shows the card's plate number
 * and end time, loads the renewal options into a grid, and turns the chosen option into a payment.
 * Three chained POST requests drive the flow: the options query, order creation, and then a
 * payment-settings query whose flags decide whether the bill payment screen opens. Each request
 * has its own url, parser and main-thread Handler, and the Handler is built on each call. Shared
 * fields carry the selection, the option list and the returned order id between steps. The payment
 * screen's result either closes this screen or reloads the options.
 */
package com.meltenex.warmhome.view.wuye.park;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.RechargeAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.BaseDataModel;
import com.meltenex.warmhome.model.MonthCardListModel;
import com.meltenex.warmhome.model.PayStatusModel;
import com.meltenex.warmhome.model.RechargeModel;
import com.meltenex.warmhome.model.RechargePayModel;
import com.meltenex.warmhome.parser.MyParser;
import com.meltenex.warmhome.parser.impl.MyParserImpl;
import com.meltenex.warmhome.view.wuye.bill.BillPayActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**充值
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener{
	public final String TAG = this.getClass().getSimpleName();
	public Context context;
	public Intent intent;
	@Bind(R.id.btn_titleBar_right)
	Button btn_titleBar_right; //充值记录
	
	@Bind(R.id.tv_recharge_carNum)
	TextView tv_recharge_carNum; //车牌号
	@Bind(R.id.tv_recharge_toDate)
	TextView tv_recharge_toDate; //到期时间
	@Bind(R.id.gv_recharge_month)
	GridView gv_recharge_month; //包月时间
	@Bind(R.id.rl_recharge_layoutSure)
	RelativeLayout rl_recharge_layoutSure;
	@Bind(R.id.bt_recharge_sure)
	Button bt_recharge_sure; //确定
	
	/**
	 * Card supplied by the caller. When it is null, initView skips the query and the screen stays
	 * without options. Every request reads its card id.
	 */
	private MonthCardListModel monthCard;
	
	private RechargeAdapter rechargeAdapter;
	
	private String url1;
	private Type type1;
	private MyParser parser1;
	private Handler handler1;
	private BaseDataModel<RechargeModel> rechargeDataModels;
	/**
	 * Options from the last successful query. Its indices match the grid positions stored in
	 * positionSelected.
	 */
	private ArrayList<RechargeModel.RechargeList> mapList;
	
	/**
	 * Index of the chosen option, or -1 for none. The confirm button refuses to place an order
	 * while it is -1.
	 */
	private int positionSelected = -1;
	/**
	 * Decides whether requestData and requestOrderPayData show the loading dialog.
	 * requestPayStatus shows its dialog regardless of this flag.
	 */
	private boolean isShowLoading = true; //是否显示加载框
	
	private String url2;
	private Type type2;
	private MyParser parser2;
	private Handler handler2;
	private BaseDataModel<RechargePayModel> baseDataModel1;
	private RechargePayModel rechargePayModel;
	/**
	 * Set by handler2 and read later by handler3 when it builds the payment intent, so it must be
	 * assigned before requestPayStatus runs.
	 */
	private String orderId;
	private String orderNo;
	private String url3;
	private Type type3;
	private MyParser parser3;
	private Handler handler3;
	private BaseDataModel<PayStatusModel> baseDataModel;
	
	/**
	 * Request code for the payment screen. onActivityResult matches on it again.
	 */
	public static final int requestCode_payType=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		setContentView(R.layout.activity_carmanage_recharge);
		
		super.onCreate(savedInstanceState);
		
		// A restored state skips binding and setup and hands over to startMain, so no views,
		// parsers or card are initialised on that path.
		if (savedInstanceState!=null) {
			startMain();
		} else {
			ButterKnife.bind(this);
			
			context=this;
			// Read before initView, which needs it to decide whether to run the first query.
			monthCard=(MonthCardListModel) getIntent().getSerializableExtra("MonthCard");
			
			initView();
		}
	}
	
	private void initView(){
		title.setText(WarmhomeUtils.getResourcesString(context,R.string.string_carManage_recharge));//充值
		btn_titleBar_right.setText(WarmhomeUtils.getResourcesString(context,R.string.string_carManage_rechargeRecord));//充值记录
		btn_titleBar_right.setVisibility(View.VISIBLE);
		btn_titleBar_right.setOnClickListener(this);
		bt_recharge_sure.setOnClickListener(this);
		
		// Each url, TypeToken and parser triple must exist before its request is sent. The
		// TypeToken keeps the full generic type so the parser builds a BaseDataModel with the
		// right data class.
		url1=WarmhomeContants.url_queryRecharge;
		type1=new TypeToken<BaseDataModel<RechargeModel>>(){}.getType();
		parser1=new MyParserImpl(type1);//解析数据
		
		url2=WarmhomeContants.url_goPay;
		type2=new TypeToken<BaseDataModel<RechargePayModel>>(){}.getType();
		parser2=new MyParserImpl(type2);
		
		url3=WarmhomeContants.url_bill_payCommunitySet;
		type3=new TypeToken<BaseDataModel<PayStatusModel>>(){}.getType();
		parser3=new MyParserImpl(type3);
		
		// The adapter starts empty, and only handler1 fills it.
		rechargeAdapter=new RechargeAdapter(context);
		gv_recharge_month.setAdapter(rechargeAdapter);
		if (monthCard!=null) {
			tv_recharge_carNum.setText(monthCard.getPlateNo());// 车牌号
			tv_recharge_toDate.setText(monthCard.getEndTime());// 到期时间
			
			requestData();
		}
	}
	
	/**requestData:查询包月充值选项. 
	 */
	private void requestData(){
		
		// Reset because the list is about to be replaced, and an old index could point past the
		// end of the new list.
		positionSelected = -1; //请求前重置选中项
		
		// Created on the main thread without a looper argument, so handleMessage runs on the UI
		// thread and may update views.
		handler1=new Handler(){
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg){
				Map<String,Object> rMap=(Map<String,Object>)msg.obj;
				if (rMap!=null) {
					Object obj=rMap.get("data");
					rechargeDataModels=(BaseDataModel<RechargeModel>)obj;
					if (rechargeDataModels!=null) {
						String error=rechargeDataModels.getError();
						String errorMessage=rechargeDataModels.getErrorMessage();
						
						RechargeModel rechargeModel=rechargeDataModels.getData();
						// "0".equals sends a null error code down the failure branch. Success with
						// a non-empty list shows the confirm area and fills the grid. An empty or
						// missing list hides the confirm area.
						if ("0".equals(error)) {
							if (rechargeModel!=null) {
								mapList=rechargeModel.getMapList();
								if (mapList!=null&&mapList.size()>0) {
									isData(true);
									rechargeAdapter.setDatas(mapList);
									rechargeAdapter.notifyDataSetChanged();
								} else {
									isData(false);
									WarmhomeUtils.toastFromResources(context,R.string.string_shopping_notItemData);//未查到充值记录
								}
							} else {
								isData(false);
								WarmhomeUtils.toastFromResources(context,R.string.string_shopping_notItemData);//未查到充值记录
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
				// Runs on every branch and closes the dialog opened before the post.
				WarmhomeUtils.cancelDialog();
			}
		};
		
		if (!WarmhomeUtils.ifConnectNet(context)) {
			WarmhomeUtils.toastNotConnectNet(context, TAG);
		} else {
			Map<String, String> pMap= new HashMap<String,String>();
			// monthCard is non-null here because requestData is only called after initView's null
			// check or after returning from the payment screen.
			pMap.put("cardId", monthCard.getCardId());//卡序列号
			
			if (isShowLoading) {
				WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_loading), context);
				WarmhomeUtils.setCancelable(false);
			}
			
			HttpRequestUtils.postRequest(url1, pMap, parser1, handler1, context);
		}
	}
	
	/**isData:是否有数据,控制布局显示隐藏. 
	 * @param isHasData
	 */
	private void isData(boolean isHasData){
		if (isHasData) {
			rl_recharge_layoutSure.setVisibility(View.VISIBLE);
		} else {
			rl_recharge_layoutSure.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.btn_titleBar_right: // 充值记录
			intent=new Intent(context,RechargeRecordActivity.class);//充值记录
			startActivity(intent);
			break;
		case R.id.rl_recharge_layout: //监听布局点击
			// The clicked view must carry its option index as an Integer tag. A missing tag makes
			// the unboxing fail.
			int position = (Integer) v.getTag();
		
			// The adapter receives the previous and the new index. Example: a first tap on index 2
			// passes (0, 2) and then stores 2. A next tap on index 4 passes (2, 4).
			if (positionSelected==-1) {
				positionSelected=0;
			}
			
			if (rechargeAdapter!=null) {
				rechargeAdapter.setSelectedPosition(positionSelected,position);
				rechargeAdapter.notifyDataSetChanged();
			}
			
			positionSelected=position;
			
			break;
		case R.id.bt_recharge_sure: //确定
			if (positionSelected== -1) {
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_shopping_hintPayItem)); //请选择一项进行支付
			} else {
				// positionSelected comes from a tap on the current list, which is why requestData
				// resets it on every reload. The option's month becomes the charge count and its
				// amount becomes the price.
				if (monthCard!=null&&mapList!=null&&mapList.size()>0) {
					requestOrderPayData(mapList.get(positionSelected).month,mapList.get(positionSelected).amount);
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**requestOrderPayData:(下单支付). 
	 * @param maxCharge
	 * @param money
	 */
	private void requestOrderPayData(String maxCharge, final String money){
		
		// handler2 closes the dialog only on failure. On success it leaves the dialog up and
		// chains into requestPayStatus, whose handler closes it.
		handler2=new Handler(){
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg){
				Map<String, Object> rMap=(Map<String, Object>) msg.obj;
				if (rMap!=null) {
					baseDataModel1=(BaseDataModel<RechargePayModel>) rMap.get("data");
					if (baseDataModel1!=null) {
						String error=baseDataModel1.getError();
						String errorMessage=baseDataModel1.getErrorMessage();
						
						if ("0".equals(error)) {
							rechargePayModel=baseDataModel1.getData();
							if (rechargePayModel!=null) {
								orderId=rechargePayModel.getOrderId(); //订单号
								orderNo=rechargePayModel.getOrderNo();
								
								// Both ids must be present. Otherwise the flow stops with only a
								// log line and no message to the user.
								if (WarmhomeUtils.isEmpty(orderId)||WarmhomeUtils.isEmpty(orderNo)) {
									WarmhomeUtils.cancelDialog();
									
									LogUtil.w(TAG, errorMessage);
								} else {
									Log.i("print", "orderId:"+orderId);
									requestPayStatus(money);
								}
							} else {
								WarmhomeUtils.cancelDialog();
								
								LogUtil.w(TAG, errorMessage);
							}
						} else {
							WarmhomeUtils.cancelDialog();
							
							// On a server error the toast text comes from the data's resMsg rather
							// than errorMessage. Nothing is shown when the data is null.
							rechargePayModel=baseDataModel1.getData();
							if (rechargePayModel!=null) {
								WarmhomeUtils.toast(context, rechargePayModel.getResMsg());
								LogUtil.w(TAG, rechargePayModel.getResMsg());
							}
						}
					} else {
						WarmhomeUtils.cancelDialog();
						WarmhomeUtils.toastRequestFailure(context, TAG);
					}
				} else {
					WarmhomeUtils.cancelDialog();
					WarmhomeUtils.toastRequestFailure(context, TAG);
				}
			}
		};
		
		if (!WarmhomeUtils.ifConnectNet(context)) {
			WarmhomeUtils.toastNotConnectNet(context, TAG);
		} else {
			Map<String, String> pMap=new HashMap<String, String>();
			pMap.put("cardId", monthCard.getCardId());//卡序列号
			// maxCharge carries the chosen option's month value.
			pMap.put("chargeCount", maxCharge);// 包月个数
			pMap.put("amount", money);
			
			if (isShowLoading) {
				WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_loading), context);
				WarmhomeUtils.setCancelable(false);
			}
			
			HttpRequestUtils.postRequest(url2, pMap, parser2, handler2, context);
		}
	}
	
	/**requestPayStatus:获取社区支付设置. 
	 * @param money
	 */
	private void requestPayStatus(final String money){
		handler3=new Handler(){
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg){
				Map<String, Object> rMap=(Map<String, Object>) msg.obj;
				if (rMap!=null) {
					baseDataModel=(BaseDataModel<PayStatusModel>) rMap.get("data");
					if (baseDataModel!=null) {
						String error=baseDataModel.getError();
						String errorMessage=baseDataModel.getErrorMessage();
						if ("0".equals(error)) {
							PayStatusModel payStatusModel = baseDataModel.getData();
							if (payStatusModel!=null) {
								String isAli=payStatusModel.getIsAli();
								String isWft=payStatusModel.getIsWft();
								String isWx=payStatusModel.getIsWx();
								// There are three outcomes. If all flags are empty, or none equals
								// "Y", the no-payment toast is shown. If any flag is "Y",
								// BillPayActivity opens with all three flags. Example: isAli "N",
								// isWft "" and isWx "Y" opens it.
								if (WarmhomeUtils.isEmpty(isAli)&&WarmhomeUtils.isEmpty(isWft)&&WarmhomeUtils.isEmpty(isWx)) {
									//物业暂未开通支付服务
									WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_notPayStyle));
								} else {
									if ("Y".equals(isAli)||"Y".equals(isWft)||"Y".equals(isWx)) {
										intent=new Intent(context,BillPayActivity.class);
										intent.putExtra("orderId", orderId);
										intent.putExtra("payAmount", money);
										intent.putExtra("isAli", isAli);
										intent.putExtra("isWft", isWft);
										intent.putExtra("isWx", isWx);
										startActivityForResult(intent, requestCode_payType);
									} else {
										//物业暂未开通支付服务
										WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_notPayStyle));
									}
								}
							} else {
								LogUtil.w(TAG, errorMessage);;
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
				// Also closes the dialog that handler2 left open.
				WarmhomeUtils.cancelDialog();
			}
		};
		
		if (WarmhomeUtils.ifConnectNet(context)) {
			WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_loading), context);
			WarmhomeUtils.setCancelable(false);
			
			Map<String, String> map=new HashMap<String, String>();
			map.put("orderType", "02");
			
			HttpRequestUtils.postRequest(url3, map, parser3, handler3, context);
		} else {
			// Closes the dialog still showing from the order request before reporting the missing
			// network.
			WarmhomeUtils.cancelDialog();
			WarmhomeUtils.toastNotConnectNet(context, TAG);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any result other than RESULT_OK is ignored.
		if (resultCode==RESULT_OK) {
			switch (requestCode) {
			case requestCode_payType:
				if (data!=null) {
					//BackType  1支付成功，关闭当前界面; 2 取消支付，刷新列表；3 支付失败，刷新列表
					int backType=data.getIntExtra("BackType", 0);
					if (backType==1) {
						setResult(RESULT_OK); // 支付成功
						
						finish();
					} else if (backType==2) { //取消支付，刷新列表
						WarmhomeUtils.toastFromResources(context, R.string.string_bill_payCancelRemind);//交易已取消
						
						requestData();
					} else if (backType==3) { //支付失败，刷新列表
						WarmhomeUtils.toastFromResources(context, R.string.string_bill_payFailureRemind);//交易失败
						
						requestData();
					}
				}
				break;
			default:
				break;
			}
		}
	}
}
