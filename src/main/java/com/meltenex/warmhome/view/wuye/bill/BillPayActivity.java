/*
 * Lets the user pay one order, named by the orderId extra, by one of two wechat routes or by
 * alipay, and reports the outcome to the caller as a BackType extra with RESULT_OK. Every attempt
 * begins with a status query. A row click sets payType and pageStayStatus 1, each onResume sets
 * pageStayStatus 2, and handlerPayResult then decides from the returned status whether to finish,
 * cancel or request payment parameters. Each parameter request posts orderId, closes its loading
 * dialog in its handler, checks the reply in layers and passes the parameters to PayPlugin or
 * Interface4Js.
 */
package com.meltenex.warmhome.view.wuye.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.module.myinterface.Interface4Js;
import com.meltenex.warmhome.common.util.DeviceUtil;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.BaseDataModel;
import com.meltenex.warmhome.model.BillALiPayModel;
import com.meltenex.warmhome.model.BillPayResultModel;
import com.meltenex.warmhome.model.BillWFTPayModel;
import com.meltenex.warmhome.parser.MyParser;
import com.meltenex.warmhome.parser.impl.MyParserImpl;
import com.meltenex.warmhome.parser.impl.WechatPayParser;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 账单支付页面(微信/支付宝)
 */
public class BillPayActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Used both for logging and as the tag passed to the toast helpers; it is the runtime class's
	 * simple name.
	 */
	public final String TAG = this.getClass().getSimpleName();
	/**
	 * Set to this activity in onCreate only when no saved state is present, and used by every
	 * handler and helper call.
	 */
	public Context context;
	@Bind(R.id.back)
	ImageView back;
	@Bind(R.id.tv_pay_amountContent)
	TextView tv_pay_amountContent;
	/**
	 * Shared result intent; each exit path builds a new one carrying BackType before calling
	 * setResult and finish.
	 */
	public Intent intent;
	/** 用户下单成功后获得的订单编号 */
	private String orderId;
	/** 支付金额 */
	private String payAmount;
	/** 是否有支付宝支付，如果是则显示布局 */
	private String isAli;
	/** 是否有微信威富通支付，如果是则显示布局 */
	private String isWft;
	/** 是否有微信支付，如果是则显示布局 */
	private String isWx;
	@Bind(R.id.rl_pay_wechat)
	RelativeLayout rl_pay_wechat;
	@Bind(R.id.rl_pay_alipay)
	RelativeLayout rl_pay_alipay;

	/** 支付结果状态: 01-待处理;02-已经处理交易中;03-交易完成;04-交易取消 */
	private String payResult = "";
	/** 微信支付所需参数对象 */
	private BillWFTPayModel billWechatPayModel;
	/** 支付宝支付所需参数对象 */
	private BillALiPayModel billALiPayModel;
	private BillPayResultModel billPayResultModel;
	/**
	 * Checked before each of the three payment-parameter requests to decide whether to show a
	 * non-cancelable loading dialog; requestPayResult never shows one.
	 */
	private boolean isShowLoading = true;
	private BaseDataModel<BillWFTPayModel> baseDataModelWftPay;
	private BaseDataModel<BillPayResultModel> baseDataModelPayResult;
	private BaseDataModel<BillALiPayModel> baseDataModelAliPay;
	/**
	 * Each handler is created anew every time its request method runs, replacing the previous one;
	 * the no-argument constructor binds it to the calling thread's looper, which here is the main
	 * thread.
	 */
	private Handler handlerWftPay;
	private Handler handlerPayResult;
	private Handler handlerAliPay;
	private Handler handlerWechatPay;
	/**
	 * Three of these are MyParserImpl built from the Type tokens below, while parserWechatPay is a
	 * WechatPayParser whose result the handler reads as a flat map with error, errorMessage and
	 * dataMap keys instead of a BaseDataModel under data.
	 */
	private MyParser parserWftPay, parserPayResult, parserAliPay,
			parserWechatPay;
	private String urlWftPay, urlPayResult, urlAliPay, urlWechatPay;
	private Type typeWftPay, typePayResult, typeAliPay;
	/** 威富通支付TokenId */
	private String wftPayTokenId;
	/** 微信支付Key */
	private String wxKey;
	/** 微信支付AppId */
	private String wxAppId;
	/** BillPayActivity页面返回时透传给其他页面的标志常量--支付成功 */
	public final static int backType_paySucceed = 1;
	/** BillPayActivity页面返回时透传给其他页面的标志常量--取消支付 */
	public final static int backType_payCancel = 2;
	/** BillPayActivity页面返回时透传给其他页面的标志常量--支付失败 */
	public final static int backType_payFailure = 3;
	/** 用户下单成功后获得的支付结果--待处理 */
	public String payStatus_payNotDispose = "01";
	/** 用户下单成功后获得的支付结果--处理中 */
	public String payStatus_payDisposed = "02";
	/** 用户下单成功后获得的支付结果--已完成 */
	public String payStatus_payFinished = "03";
	/** 用户下单成功后获得的支付结果--已取消 */
	public String payStatus_payCancel = "04";
	/** 跳转到支付种类标志（1--微信威富通支付，2--支付宝支付，3--微信支付） */
	private int payType = 0;
	/** 页面所处分支状态（1--点击跳转支付，2--跳转支付后返回此页面的状态） */
	private int pageStayStatus = 0;
	/**
	 * Holds the Interface4Js built for the latest alipay or wechat launch; a new one is created on
	 * each successful parameter reply.
	 */
	private Interface4Js pay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// ButterKnife.bind below looks the four views up in this layout, so it must be set first.
		setContentView(R.layout.activity_pay);
		super.onCreate(savedInstanceState);
		// A restored activity calls startMain and returns without binding views or reading extras,
		// so none of the fields set in the else branch are filled on that path.
		if (savedInstanceState != null) {
			startMain();
			return;
		} else {
			ButterKnife.bind(this);
			context = this;
			// All five extras are read as strings, and the three flags are later compared with
			// "Y", so a missing extra counts as not offered.
			orderId = this.getIntent().getStringExtra("orderId");
			payAmount = this.getIntent().getStringExtra("payAmount");
			isAli = this.getIntent().getStringExtra("isAli");
			isWft = this.getIntent().getStringExtra("isWft");
			isWx = this.getIntent().getStringExtra("isWx");
			initView();
		}
	}

	private void initView() {
		title.setText(WarmhomeUtils.getResourcesString(context,
				R.string.string_bill_payBill));
		back.setOnClickListener(this);
		// The one wechat row serves both wechat routes, so it shows when either isWft or isWx is
		// "Y". A listener is attached only to visible rows, so a hidden row never starts a
		// payment.
		if ("Y".equals(isWft) || "Y".equals(isWx)) {
			rl_pay_wechat.setVisibility(View.VISIBLE);
			rl_pay_wechat.setOnClickListener(this);
		} else {
			rl_pay_wechat.setVisibility(View.GONE);
		}
		if ("Y".equals(isAli)) {
			rl_pay_alipay.setVisibility(View.VISIBLE);
			rl_pay_alipay.setOnClickListener(this);
		} else {
			rl_pay_alipay.setVisibility(View.GONE);
		}

		// 获取威富通支付所需参数
		urlWftPay = WarmhomeContants.url_bill_payRequestWFT;
		// The anonymous TypeToken subclass keeps the full generic type
		// BaseDataModel<BillWFTPayModel>, which a class literal would lose, so the parser can
		// build the nested model.
		typeWftPay = new TypeToken<BaseDataModel<BillWFTPayModel>>() {
		}.getType();
		parserWftPay = new MyParserImpl(typeWftPay);
		// 获取账单支付结果
		urlPayResult = WarmhomeContants.url_bill_payResult;
		typePayResult = new TypeToken<BaseDataModel<BillPayResultModel>>() {
		}.getType();
		parserPayResult = new MyParserImpl(typePayResult);
		// 获取支付宝支付所需参数
		urlAliPay = WarmhomeContants.url_bill_payRequestALi;
		typeAliPay = new TypeToken<BaseDataModel<BillALiPayModel>>() {
		}.getType();
		parserAliPay = new MyParserImpl(typeAliPay);
		// 获取微信支付所需参数
		urlWechatPay = WarmhomeContants.url_bill_payRequestWechat;
		parserWechatPay = new WechatPayParser();
		// 设置支付金额
		if (!WarmhomeUtils.isEmpty(payAmount)) {
			tv_pay_amountContent.setText(WarmhomeUtils.getResourcesString(
					context, R.string.string_text_rmbSign)
					+ WarmhomeUtils.getDouble2Num(payAmount));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A click does not pay directly: it records pageStayStatus 1 and the route, then queries
		// the status so handlerPayResult decides. isWft wins over isWx, e.g. isWft "Y" and isWx
		// "Y" gives payType 1, isWft "N" and isWx "Y" gives 3. Without an orderId nothing is
		// requested.
		case R.id.rl_pay_wechat:
			pageStayStatus = 1;
			// 根据设定的规则对应上参数设置支付的种类（payType）
			if (!WarmhomeUtils.isEmpty(isWft) && "Y".equals(isWft)) {
				payType = 1;
			} else if (!WarmhomeUtils.isEmpty(isWx) && "Y".equals(isWx)) {
				payType = 3;
			}
			if (!WarmhomeUtils.isEmpty(orderId)) {
				requestPayResult();
			}
			break;
		case R.id.rl_pay_alipay:
			payType = 2;
			pageStayStatus = 1;
			if (!WarmhomeUtils.isEmpty(orderId)) {
				requestPayResult();
			}
			break;
		// Callers tell the outcomes apart only by the BackType extra, since every exit uses
		// RESULT_OK; here it is backType_payCancel (2).
		case R.id.back:
			intent = new Intent();
			intent.putExtra("BackType", backType_payCancel);
			this.setResult(RESULT_OK, intent);
			this.finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only Back is handled here. It ends the page, with the same cancel result
		// as the back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			intent = new Intent();
			intent.putExtra("BackType", backType_payCancel);
			this.setResult(RESULT_OK, intent);
			// 结束页面
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/*************************************
	 * 威富通支付相关方法
	 *******************************************/
	/**
	 * 联机请求接口
	 */
	private void requestWFTPay() {
		// The reply is checked in layers. A null map or null model gives the generic
		// request-failure toast, and an error other than "0" shows the server's errorMessage.
		// Error "0" with no model, or with an empty token id or app id, shows the payFail resource
		// toast.
		handlerWftPay = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// 取消进度条提示信息
				WarmhomeUtils.cancelDialog();
				// 获取解析结果
				Map<String, Object> rMap = (Map<String, Object>) msg.obj;
				if (rMap != null) {
					baseDataModelWftPay = (BaseDataModel<BillWFTPayModel>) rMap
							.get("data");
					if (baseDataModelWftPay != null) {
						String error = baseDataModelWftPay.getError();
						String errorMessage = baseDataModelWftPay
								.getErrorMessage();
						if ("0".equals(error)) {
							billWechatPayModel = baseDataModelWftPay.getData();
							if (billWechatPayModel != null) {
								// 获取威富通支付所需参数
								wftPayTokenId = billWechatPayModel
										.getWftPayTokenId();
								wxKey = billWechatPayModel.getWxKey();
								wxAppId = billWechatPayModel.getAppid();
								if (!WarmhomeUtils.isEmpty(wftPayTokenId)
										&& !WarmhomeUtils.isEmpty(wxAppId)) {
									// The app id is written to the static WarmhomeContants.WXAPI
									// before the plugin is called, so anything reading that field
									// sees this payment's id.
									WarmhomeContants.WXAPI = wxAppId;
									RequestMsg rm = new RequestMsg();
									// 设置tokenID
									rm.setTokenId(wftPayTokenId);
									// 设置交易类型
									rm.setTradeType(MainApplication.WX_APP_TYPE);

									// 根据微信开放平台-应用对应的AppID
									rm.setAppId(wxAppId);

									// 发起支付请求
									PayPlugin.unifiedAppPay(
											BillPayActivity.this, rm);
								} else {
									// 显示信息
									WarmhomeUtils
											.toastFromResources(
													context,
													R.string.string_bill_payFail);
									LogUtil.w(TAG, errorMessage);
								}
							} else {
								// 显示信息
								WarmhomeUtils.toastFromResources(context,
										R.string.string_bill_payFail);
								LogUtil.w(TAG, errorMessage);
							}
						} else {
							// 显示信息
							WarmhomeUtils.toast(context, errorMessage);
							LogUtil.w(TAG, errorMessage);
						}
					} else {
						// 显示信息
						WarmhomeUtils.toastRequestFailure(context, TAG);
					}
				} else {
					// 显示信息
					WarmhomeUtils.toastRequestFailure(context, TAG);
				}
			}
		};
		/** 判断网络是否连接 */
		if (!WarmhomeUtils.ifConnectNet(context)) {
			// 提示信息
			WarmhomeUtils.toastNotConnectNet(context, TAG);
		} else {
			// Runs only when a network is reported; otherwise a toast is shown, no dialog opens
			// and no handler message is expected.
			HashMap<String, String> pMap = new HashMap<String, String>();
			pMap.put("orderId", orderId);
			if (isShowLoading) {
				// 显示进度条提示信息
				WarmhomeUtils.showDialog(
						WarmhomeUtils.getResourcesString(context,
								R.string.string_text_loading), context);
				// The user cannot dismiss the dialog; it is closed by cancelDialog, the first step
				// of handleMessage.
				WarmhomeUtils.setCancelable(false);
			}
			// 跳转威富通支付
			HttpRequestUtils.postRequest(urlWftPay, pMap, parserWftPay,
					handlerWftPay, context);
		}
	}

	/** 请求支付宝支付 */
	private void applyAliPay() {
		handlerAliPay = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// 取消进度条提示信息
				WarmhomeUtils.cancelDialog();
				// 获取解析结果
				Map<String, Object> rMap = (Map<String, Object>) msg.obj;
				if (rMap != null) {
					baseDataModelAliPay = (BaseDataModel<BillALiPayModel>) rMap
							.get("data");
					if (baseDataModelAliPay != null) {
						String error = baseDataModelAliPay.getError();
						String errorMessage = baseDataModelAliPay
								.getErrorMessage();
						if ("0".equals(error)) {
							billALiPayModel = baseDataModelAliPay.getData();
							if (billALiPayModel != null) {
								// 获取params
								String payParams = billALiPayModel.getParams();
								if (!WarmhomeUtils.isEmpty(payParams)) {
									pay = new Interface4Js(context);
									pay.aliPay4LLG(payParams,
											WarmhomeContants.requestType_property);
								} else {
									// 显示信息
									WarmhomeUtils
											.toastFromResources(
													context,
													R.string.string_bill_payFail);
									LogUtil.w(TAG, errorMessage);
								}
							} else {
								// 显示信息
								WarmhomeUtils.toastFromResources(context,
										R.string.string_bill_payFail);
								LogUtil.w(TAG, errorMessage);
							}
						} else {
							// 显示信息
							WarmhomeUtils.toast(context, errorMessage);
							LogUtil.w(TAG, errorMessage);
						}
					} else {
						// 显示信息
						WarmhomeUtils.toastRequestFailure(context, TAG);
					}
				} else {
					// 显示信息
					WarmhomeUtils.toastRequestFailure(context, TAG);
				}
			}
		};
		/** 判断网络是否连接 */
		if (!WarmhomeUtils.ifConnectNet(context)) {
			// 提示信息
			WarmhomeUtils.toastNotConnectNet(context, TAG);
		} else {
			HashMap<String, String> pMap = new HashMap<String, String>();
			pMap.put("orderId", orderId);
			if (isShowLoading) {
				// 显示进度条提示信息
				WarmhomeUtils.showDialog(
						WarmhomeUtils.getResourcesString(context,
								R.string.string_text_loading), context);
				WarmhomeUtils.setCancelable(false);
			}
			// 跳转支付宝支付
			HttpRequestUtils.postRequest(urlAliPay, pMap, parserAliPay,
					handlerAliPay, context);
		}
	}

	/*************************************
	 * 微信支付相关方法
	 *******************************************/
	/** 申请微信支付 */
	private void requestWechatPay() {
		handlerWechatPay = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 取消进度条提示信息
				WarmhomeUtils.cancelDialog();
				// 获取解析结果
				Map<String, Object> rMap = (Map<String, Object>) msg.obj;
				if (rMap != null) {
					// The WechatPayParser result is flat, so error and errorMessage are read
					// directly from the map and converted to strings.
					String error = rMap.get("error")
							.toString();
					String errorMessage = rMap.get(
							"errorMessage").toString();
					if (("0").equals(error)) {
						HashMap<String, String> dataMap = (HashMap<String, String>) rMap
								.get("dataMap");
						// With error "0" but a null or empty dataMap nothing happens: no toast and
						// no payment call.
						if (dataMap != null && dataMap.size() > 0) {
							// 设置参数
							WarmhomeContants.WXAPI = dataMap.get("appid");
							pay = new Interface4Js(context);
							pay.pay(dataMap);
						}
					} else {
						LogUtil.w(TAG, errorMessage);
						// 显示信息
						WarmhomeUtils.toast(context, errorMessage);
					}
				} else {
					// 显示信息
					WarmhomeUtils.toastRequestFailure(context, TAG);
				}
			}
		};

		/** 判断网络是否连接 */
		if (!WarmhomeUtils.ifConnectNet(context)) {
			// 提示信息
			WarmhomeUtils.toastNotConnectNet(context, TAG);
		} else {
			HashMap<String, String> pMap = new HashMap<String, String>();
			pMap.put("orderId", orderId);
			if (isShowLoading) {
				// 显示进度条提示信息
				WarmhomeUtils.showDialog(
						WarmhomeUtils.getResourcesString(context,
								R.string.string_text_loading), context);
				WarmhomeUtils.setCancelable(false);
			}
			// 跳转微信支付
			HttpRequestUtils.postRequest(urlWechatPay, pMap, parserWechatPay,
					handlerWechatPay, context);
		}
	}

	/** 获取账单支付结果 */
	private void requestPayResult() {
		// Status "03" finishes with backType_paySucceed. "04" finishes with backType_payFailure
		// after a click (pageStayStatus 1) or with backType_payCancel on resume (2). "01" starts
		// the request for payType 1, 2 or 3. "02" cancels for payType 1 or 3, and for 2 only when
		// alipay is not installed. Any other status is only logged. Failures here only log and
		// never toast.
		handlerPayResult = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 获取解析结果
				Map<String, Object> rMap = (Map<String, Object>) msg.obj;
				if (rMap != null) {
					baseDataModelPayResult = (BaseDataModel<BillPayResultModel>) rMap
							.get("data");
					if (baseDataModelPayResult != null) {
						String error = baseDataModelPayResult.getError();
						String errorMessage = baseDataModelPayResult
								.getErrorMessage();
						if ("0".equals(error)) {
							billPayResultModel = baseDataModelPayResult
									.getData();
							if (billPayResultModel != null
									&& !WarmhomeUtils.isEmpty(
											billPayResultModel.getStatus())) {
								payResult = billPayResultModel.getStatus();
								Log.i("print", "payResult：" + payResult);
								Log.i("print", "pageStayStatus：" + pageStayStatus);
								Log.i("print", "payType：" + payType);
								if (payResult.equals(payStatus_payFinished)) {
									// Each branch checks isFinishing, so a reply that arrives
									// after the page has begun to finish neither sets a result nor
									// starts another payment.
									if (!BillPayActivity.this.isFinishing()) {
										intent = new Intent();
										intent.putExtra("BackType",
												backType_paySucceed);
										BillPayActivity.this
												.setResult(RESULT_OK, intent);
										// 结束页面
										BillPayActivity.this.finish();
									}
								} else if (payResult.equals(payStatus_payCancel)) {
									if (!BillPayActivity.this.isFinishing()) {
										if(pageStayStatus == 1) {
											intent = new Intent();
											intent.putExtra("BackType",
													backType_payFailure);
											BillPayActivity.this
													.setResult(RESULT_OK, intent);
											// 结束页面
											BillPayActivity.this.finish();
										} else if(pageStayStatus == 2) {
											payCancel();
										}
									}
								} else if (payResult.equals(payStatus_payNotDispose)) {
									// On first display onResume queries with payType still 0, so
									// "01" starts nothing. After a wechat click with isWft "N" and
									// isWx "Y", payType is 3 and the same "01" reply calls
									// requestWechatPay.
									if (!BillPayActivity.this.isFinishing()){
										if (payType == 1) {// 跳转到微信威富通支付
											requestWFTPay();
										} else if (payType == 2) {// 跳转到支付宝支付
											applyAliPay();
										} else if (payType == 3) {// 跳转到微信支付
											requestWechatPay();
										}
									}
								} else if (payResult.equals(payStatus_payDisposed)) {
									if (!BillPayActivity.this.isFinishing()){
										if (payType == 1) {// 微信威富通支付
											payCancel();
										} else if (payType == 2) {// 支付宝支付
											// For "02" with payType 2 and alipay installed, the
											// page stays open until a later query, such as the
											// next onResume, returns a final status.
											if(!DeviceUtil.isAliPayInstalled(context)) {
												payCancel();
											}
										} else if (payType == 3) {// 微信支付
											payCancel();
										}
									}
								} else {
									LogUtil.w(TAG, errorMessage);
								}
							} else {
								LogUtil.w(TAG, errorMessage);
							}
						} else {
							LogUtil.w(TAG, errorMessage);
						}
					} else {
						LogUtil.w(TAG, "服务器无响应");
					}
				} else {
					LogUtil.w(TAG, "服务器无响应");
				}
			}
		};

		/** 判断网络是否连接 */
		if (!WarmhomeUtils.ifConnectNet(context)) {
			// 提示信息
			WarmhomeUtils.toastNotConnectNet(context, TAG);
		} else {
			// No loading dialog is shown here, so the query runs without any visible sign on every
			// resume and click.
			HashMap<String, String> pMap = new HashMap<String, String>();
			pMap.put("orderId", orderId);
			// 查询支付结果
			HttpRequestUtils.postRequest(urlPayResult, pMap, parserPayResult,
					handlerPayResult, context);
		}
	}

	/** 支付取消 */
	private void payCancel() {
		// Reached from handlerPayResult's cancel branches; it reports the same backType_payCancel
		// code as the back button.
		intent = new Intent();
		intent.putExtra("BackType", backType_payCancel);
		this.setResult(RESULT_OK, intent);
		// 结束页面
		this.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate and again on return from a payment app. Each
		// time it queries the status with pageStayStatus 2, overwriting the 1 set by the last
		// click.
		pageStayStatus = 2;
		requestPayResult();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
