/*
 * Builds the order confirmation screen for one shop's cart and sends the order. Loading is a chain
 * of asynchronous requests, and each handler starts the next step. The address list fills in the
 * default receiver. The cart string held by ShoppingCartContants is parsed into cartModel. Product
 * status is then fetched to price the on-shelf items and set the delivery fee, and coupons are
 * fetched last with the largest one preselected. cartModel, totalPrice, deliveryFee and coupons
 * are shared by these steps and by the coupon dialog, so they must be filled in that order before
 * submit can build a valid request.
 */
package com.meltenex.warmhome.view.shequgou.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.CouponsListSelectAdapter;
import com.meltenex.warmhome.adapter.SQGOrderSkusListAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.module.myview.WarmhomeListView;
import com.meltenex.warmhome.common.util.DisplayUtil;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.UMengAnalyticsUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.CartModel;
import com.meltenex.warmhome.model.MerchantCouponsModel;
import com.meltenex.warmhome.model.ProductModel;
import com.meltenex.warmhome.parser.MyParser;
import com.meltenex.warmhome.parser.impl.LLGOrderAddressListParser;
import com.meltenex.warmhome.parser.impl.LLGOrderSubmitParser;
import com.meltenex.warmhome.parser.impl.MyParserImpl;
import com.meltenex.warmhome.view.main.WarmhomeApp;
import com.meltenex.warmhome.view.shequgou.ShoppingCartContants;
import com.meltenex.warmhome.view.usercenter.mycoupons.MyComListDialog;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * @Description: 订单提交Activity-来自服务器的数据-使用ListView
 */
@SuppressLint("SimpleDateFormat")
public class OrderSubmitActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Used as the log tag and as the page name reported to MobclickAgent in onResume and onPause.
	 */
	public final static String TAG = OrderSubmitActivity.class.getSimpleName();
	
	/**
	 * Assigned from resources in initView and passed to the coupon dialog when it is first built.
	 */
	public static String TITLE_ABLECOUPONSDIALOG = "";
	// 不选择提示信息
	public static String NOTHING_ABLECOUPONSDIALOG = "";
	/** 地址列表 */
	public ArrayList<HashMap<String, String>> addressList;
	/**
	 * Set to this activity in initView; the handlers use it for resources, toasts and dialogs.
	 */
	private Context context;
	private Handler handler2;
	/**
	 * The Gson types and parsers for the product-status and coupon responses are created in
	 * initView, so those requests must not run before it.
	 */
	private Type type1;
	private Type type2;
	private MyParser parser1;
	private MyParser parser2;
	/**
	 * Shows the in-stock items first, followed by the understocked and unavailable items from
	 * shopCarSort.
	 */
	private SQGOrderSkusListAdapter sQGOrderSkusListAdapter1;
	private TextView tv_totalcount;
	private TextView tv_totalsale;
	private TextView tv_receiver;
	private TextView tv_receiveTel;
	private TextView tv_receiveAddr;
	private TextView tv_name;
	private TextView tv_submit;
	private TextView tv_saleAmount;
	private TextView tv_privilege;
	private TextView tv_fail;
	RelativeLayout rl_mid;
	private ImageView iv_address;
	private WarmhomeListView lv_myshops;
	/**
	 * Replaced with a new handler on each loadSkusFromServer4Cart call.
	 */
	private Handler mHandler1;
	private ProductModel productStatusModel;
	/**
	 * Holds the order's counts, totals, sku list, chosen coupon id and pay amount, and is shared
	 * by every step of the load chain and by the coupon dialog.
	 */
	private CartModel cartModel = new CartModel();
	private EditText et_remark; // 买家留言	
	private TextView tv_orderSubmit_deliveryCost; // 配送费
	private TextView tv_orderSubmit_faceAmount; // 优惠券面值
	private RelativeLayout rl_orderSubmit_coupons;
	/**
	 * The understocked and unavailable items returned by shopCarSort, in that order.
	 */
	private ArrayList<ProductModel.Sku> skusList4CartSort; // 订单中商品排序后的列表
	/**
	 * US symbols keep '.' as the decimal separator, so Double.valueOf(df.format(x)) parses on any
	 * device locale; for example 7 becomes "7.00" and 12.3 becomes "12.30".
	 */
	private DecimalFormat df = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));  
	/**
	 * Minimum order amount taken from the intent; if it is empty, the submit check uses least
	 * unchanged.
	 */
	private String deliveryAmount = "";
	private int deliveryPeriod;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_shopping_ordersubmit);
		super.onCreate(savedInstanceState);
		// A restored instance calls startMain instead of initView, so none of the views, listeners
		// or requests below are set up in that case.
		if (savedInstanceState != null) {
			startMain();
		} else {
			initView();
		}
	}
	
	private String url1 = null;
	private String url2 = null;
	private MyComListDialog myComListDialog;
	private CouponsListSelectAdapter couponsListAdapter;
	/**
	 * Wires up views and listeners, builds the two parsers, and then starts the load chain with
	 * requestAddressList.
	 */
	private void initView() {
		WarmhomeApp.getInstance().addActivity(this);
		deliveryAmount = getIntent().getStringExtra("deliveryAmount");
		context = this;
		title.setText(WarmhomeUtils.getResourcesString(context, R.string.string_shopping_sureOrders));
		TITLE_ABLECOUPONSDIALOG = WarmhomeUtils.getResourcesString(context, R.string.string_shopping_selectUseConpons);
		NOTHING_ABLECOUPONSDIALOG = WarmhomeUtils.getResourcesString(context, R.string.string_shopping_notConponsUse);
		privilegeAmount = WarmhomeUtils.getResourcesString(context, R.string.string_text_initMoney2);
		tv_totalcount = (TextView) findViewById(R.id.tv_totalcount);
		tv_totalsale = (TextView) findViewById(R.id.tv_totalsale);
		tv_receiver = (TextView) findViewById(R.id.tv_receiver);
		tv_receiveTel = (TextView) findViewById(R.id.tv_receiveTel);
		tv_receiveAddr = (TextView) findViewById(R.id.tv_receiveAddr);
		tv_name = (TextView) findViewById(R.id.tv_name);
		// ShoppingCartContants.shop must already be set when this screen opens; it is read here
		// and in most later steps.
		tv_name.setText(ShoppingCartContants.shop.name);// 商品名称
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_saleAmount = (TextView) findViewById(R.id.tv_saleAmount);
		tv_privilege = (TextView) findViewById(R.id.tv_privilege);
		tv_fail = (TextView) findViewById(R.id.tv_fail);
		rl_mid = (RelativeLayout) findViewById(R.id.rl_mid);
		iv_address = (ImageView) findViewById(R.id.iv_address);
		lv_myshops = (WarmhomeListView) findViewById(R.id.lv_myshops);
		et_remark = (EditText) findViewById(R.id.et_remark);
		tv_orderSubmit_deliveryCost = (TextView) findViewById(R.id.tv_orderSubmit_deliveryCost);
		rl_orderSubmit_coupons = (RelativeLayout) findViewById(R.id.rl_orderSubmit_coupons);
		tv_orderSubmit_faceAmount = (TextView) findViewById(R.id.tv_orderSubmit_faceAmount);
		// Both the retry label and the content area stay hidden until a request finishes; the
		// content area is shown only after product status loads.
		tv_fail.setVisibility(View.GONE);
		tv_fail.setOnClickListener(this);
		rl_mid.setVisibility(View.GONE);
		url1 = WarmhomeContants.url_querySkuStatus;
		type1 = new TypeToken<ProductModel>() {
		}.getType();
		parser1 = new MyParserImpl(type1);
		url2 = WarmhomeContants.url_selectCoupons;
		type2 = new TypeToken<MerchantCouponsModel>() {
		}.getType();
		parser2 = new MyParserImpl(type2);
		sQGOrderSkusListAdapter1 = new SQGOrderSkusListAdapter(context);
		lv_myshops.setAdapter(sQGOrderSkusListAdapter1);
		iv_address.setOnClickListener(this);
		rl_orderSubmit_coupons.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
		requestAddressList();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_address: // 更新收货地址
			updateAddress();
			break;
		case R.id.tv_submit: // 提交订单
			// While the failure label is visible, the submit button retries the whole load instead
			// of submitting.
			if (tv_fail.getVisibility() == View.VISIBLE) {
				requestAddressList();
			} else {
				// skusList4Cart stays null until product status loads successfully, so a tap
				// before then does nothing.
				if (skusList4Cart != null) {
					//判断是否达到最低配送价
					if (!WarmhomeUtils.isEmpty(deliveryAmount)) {
						try {
							// If parsing fails, least keeps its previous value; its initial 0.0
							// means there is no minimum.
							least = Double.valueOf(deliveryAmount);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
					// The check uses the on-shelf subtotal before fees and coupons. For example,
					// with deliveryAmount "30" and a subtotal of 25, a reminder toast is shown and
					// nothing is sent.
					if (cartModel.getTotalPrice() < least) {
						WarmhomeUtils.toast(context, WarmhomeUtils.getDouble2Num("" + least)
								+ WarmhomeUtils.getResourcesString(context, R.string.string_shopping_sendPriceRemind));
					} else {
						// Reports analytics event 26 before the order request is sent.
						UMengAnalyticsUtils.statisticsEventCount1(context, 26);
						submitOrder2Server();
					}
				}
			}
			break;
		case R.id.tv_fail:
			requestAddressList();
			break;
		case R.id.rl_orderSubmit_coupons: // 选择优惠券
			showCouponsDialog();
			break;
		}
	}
	
	/** 选择优惠券 */
	private void showCouponsDialog() {
		// The adapter and dialog are built once and reused, and setDatas runs only inside this
		// block, so the list shown is the coupons value at the time of first opening.
		if (couponsListAdapter == null) {
			couponsListAdapter = new CouponsListSelectAdapter(context);
		}
		if (myComListDialog == null) {
			myComListDialog = new MyComListDialog(context, TITLE_ABLECOUPONSDIALOG, NOTHING_ABLECOUPONSDIALOG, couponsListAdapter, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// position indexes coupons directly; index 0 is the "not use" entry that
					// requestConponsData puts first.
					if (coupons == null || coupons.size() <= 0) {
						return;
					}
					// 优惠券选择
					myComListDialog.cancel();
					MerchantCouponsModel.Coupon coupon = coupons.get(position);
					// The "not use" entry has no id and is recognised by a faceAmount equal to the
					// resource text.
					if (WarmhomeUtils.getResourcesString(context, R.string.string_shopping_notUse).equals(coupon.faceAmount)) {
						// 不使用优惠券
						cartModel.setCouponId("");
						tv_orderSubmit_faceAmount.setText("-￥0.00");
						// setDeliveryData restores the pay amount and delivery label without a
						// coupon; this is skipped while totalPrice is still 0.
						if (totalPrice != 0) {
							setDeliveryData(totalPrice);
						}
						privilegeAmount = WarmhomeUtils.getResourcesString(context, R.string.string_text_initMoney2);
					} else {
						// The pay amount is the rounded subtotal minus the face value, then
						// recomputed below by the free-delivery rule. For example, with subtotal
						// 40, coupon 10, threshold 50 and fee 5: 30 is below 50, so the pay amount
						// is 40 + 5 − 10 = 35.
						cartModel.setCouponId(coupon.id);
						// 计算金额
						cartModel.setPayAmount(Double.valueOf(df.format(totalPrice)) - Double.valueOf(coupon.faceAmount));
						// 计算优惠券使用金额
						privilegeAmount = WarmhomeUtils.getDouble2Num(coupon.faceAmount);
						tv_orderSubmit_faceAmount.setText(WarmhomeUtils.getResourcesString(context, R.string.string_text_rmbSign1) + WarmhomeUtils.getDouble2Num(coupon.faceAmount));
						String itemPrices = "";
						if (!WarmhomeUtils.isEmpty(ShoppingCartContants.shop.freeDeliveryAmount)) {
							double freeDeliveryAmount = Double.parseDouble(ShoppingCartContants.shop.freeDeliveryAmount);
							// Here the free-delivery threshold is tested against the amount after
							// the coupon, while setDeliveryData tests the subtotal.
							if (cartModel.getPayAmount() >= freeDeliveryAmount) {
								// 免费配送
								tv_orderSubmit_deliveryCost.setText(WarmhomeUtils.getResourcesString(context, R.string.string_text_initMoney));
								itemPrices = WarmhomeUtils.getDouble2Num(ShoppingCartContants.shop.deliveryFee);
								cartModel.setPayAmount(Double.valueOf(df.format(totalPrice)) - Double.valueOf(coupon.faceAmount));
							} else {
								tv_orderSubmit_deliveryCost.setText(WarmhomeUtils.getResourcesString(context, R.string.string_text_rmbSign) + String.format("%.2f", deliveryFee));
								itemPrices = WarmhomeUtils.getResourcesString(context, R.string.string_text_initMoney2);
								cartModel.setPayAmount(Double.valueOf(df.format(totalPrice)) + deliveryFee - Double.valueOf(coupon.faceAmount));
							}
						} else {
							// 不免费
							tv_orderSubmit_deliveryCost.setText(WarmhomeUtils.getResourcesString(context, R.string.string_text_rmbSign) + String.format("%.2f", deliveryFee));
							itemPrices = WarmhomeUtils.getResourcesString(context, R.string.string_text_initMoney2);
							cartModel.setPayAmount(Double.valueOf(df.format(totalPrice)) + deliveryFee - Double.valueOf(coupon.faceAmount));
						}
						tv_privilege.setText(WarmhomeUtils.getResourcesString(context, R.string.string_shopping_privilegeName) + itemPrices);
						tv_saleAmount.setText(WarmhomeUtils.getResourcesString(context, R.string.string_text_rmbSign)
								+ WarmhomeUtils.getDouble2Num("" + cartModel.getPayAmount()));
					}
					// 优惠券折扣金额更新
					tv_privilege.setText(WarmhomeUtils.getResourcesString(context, R.string.string_shopping_privilegeName) + privilegeAmount);
				}
			});
			myComListDialog.setTitleBoldText();
			// The height is fixed once at creation: 250dp with coupons, or 190dp to leave room for
			// the empty-state image.
			if (coupons != null && coupons.size() > 0) {
				myComListDialog.setLayoutParas(DisplayUtil.dip2px(context, 250));
			} else {
				myComListDialog.setLayoutParas(DisplayUtil.dip2px(context, 190)); // 显示"暂无可用优惠券"图片控件
			}
			myComListDialog.setListViewDividerHeight(DisplayUtil.dip2px(context, 10));
			myComListDialog.setNotDataLayout();
			couponsListAdapter.setDatas(coupons);
			couponsListAdapter.notifyDataSetChanged();
		}
		myComListDialog.show();
	}

	/**
	 * @Description: 调用编辑收货地址的Activity
	 */
	private void updateAddress() {
		// Sends the current list to the address screen; the result returns in onActivityResult
		// under request code 0.
		Intent it = new Intent(context, AddressManagerActivity.class);
		it.putExtra("addressList", addressList);
		startActivityForResult(it, 0);
	}
	
	/**
	 * @Description: 加载所有地址列表
	 */
	private void requestAddressList() {
		// On success this stores the list and continues the chain, leaving the loading dialog
		// open. On a null result it closes the dialog and shows the retry label.
		Handler addressHandler = new Handler() {
			public void handleMessage(Message msg) {
				HashMap<String, Object> rMap = (HashMap<String, Object>) msg.obj;
				if (rMap != null) {
					addressList = (ArrayList<HashMap<String, String>>) rMap.get("data");
					// 加载收货地址-UI
					loadAddress2UI();
					// 加载商品数据-UI
					loadSkus2UI();
				} else {
					WarmhomeUtils.cancelDialog();
					LogUtil.w(TAG, "加载地址失败！");
					WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(
							context, R.string.string_text_toast_failRequest));
					rl_mid.setVisibility(View.GONE);
					tv_fail.setVisibility(View.VISIBLE);
				}
			}
		};
		HttpRequestUtils
				.postRequest(WarmhomeContants.getUserAddresses, null,
						new LLGOrderAddressListParser(), addressHandler, context);
		// The dialog cannot be cancelled. It is closed by the last step of the chain or by any
		// failure branch.
		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_loading), context);
		WarmhomeUtils.setCancelable(false);
	}

	/**
	 * @Description: 加载收货地址
	 */
	private void loadAddress2UI() {
		// With no addresses, the receiver fields stay empty and submitOrder2Server refuses to
		// send.
		if (addressList == null || addressList.size() <= 0) {
			return;
		}
		for (HashMap<String, String> hm : addressList) {
			String isDefault = hm.get("isDefault");
			// Only the first address flagged as default is shown; if none is flagged, the fields
			// keep their previous text.
			if ("1".equals(isDefault)) { // "1"-默认地址
				tv_receiver.setText(hm.get("deliveryName")); // 收货人
				tv_receiveTel.setText(hm.get("deliveryTel")); // 收货人号码
				tv_receiveAddr.setText(hm.get("deliveryAddress")); // 收货地址
				break;
			}
		}
	}

	/**
	 * @Description: 加载商品数据-UI
	 */
	private Double totalPrice = 0.0; // 商品总价格
	/**
	 * Starts as null; loadSkusFromServer4Cart sets it from the product-status response, and the
	 * submit button uses it as a sign that loading finished.
	 */
	private ArrayList<ProductModel.Sku> skusList4Cart; // 订单中所含商品数据
	/**
	 * In-stock items filled by shopCarSort; the adapter shows this list.
	 */
	private ArrayList<ProductModel.Sku> haveProducts; // 在架商品
	private void loadSkus2UI() {
		// The stored format is "totalCount|totalPrice|id,count;id,count;", as written by
		// saveCartData2Localtion. For example "3|25.5|a1,2;b2,1;" gives count 3, price 25.5 and
		// skus a1×2 and b2×1; the trailing ';' adds no empty piece because split drops trailing
		// empty strings.
		String data = (String) ShoppingCartContants.getData();
		if (!WarmhomeUtils.isEmpty(data)) {
			String[] cartDatas = data.split("\\|");
			cartModel.setTotalCount(Integer.valueOf(cartDatas[0]));
			cartModel.setTotalPrice(Double.valueOf(cartDatas[1]));
			// Without a sku part, no product request is made.
			if (cartDatas.length > 2) {
				// 解析数据
				ArrayList<ProductModel.Sku> skusList = new ArrayList<ProductModel.Sku>();
				String[] skuss = cartDatas[2].split(";");
				for (String s : skuss) {
					String[] temp = s.split(",");
					ProductModel.Sku skusMap = new ProductModel.Sku();
					skusMap.id = temp[0];
					skusMap.count = temp[1];
					skusList.add(skusMap);
				}
				// The parsed entries carry only id and count until the product-status response
				// fills in the rest.
				cartModel.getSkusList().clear();
				cartModel.getSkusList().addAll(skusList);
				// 从服务器获取购物车数据
				loadSkusFromServer4Cart();
			}
		} else {
			WarmhomeUtils.cancelDialog();
			LogUtil.w(TAG, "购物车为空");
			WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_shoppingCarIsNull));
			tv_fail.setVisibility(View.GONE);
			rl_mid.setVisibility(View.GONE);
		}
	}

	/**
	 * @Description: 从服务器获取购物车数据
	 */
	private void loadSkusFromServer4Cart() {
		mHandler1 = new Handler() {
			public void handleMessage(Message msg) {
				@SuppressWarnings("unchecked")
				Map<String, Object> rMap = (Map<String, Object>) msg.obj;
				if (rMap != null) {
					productStatusModel = (ProductModel) rMap.get("data");
					// A missing model or code shows the retry label and hides the content.
					if (productStatusModel == null || (WarmhomeUtils.isEmpty(productStatusModel.getCode()))) {
						WarmhomeUtils.cancelDialog();
						LogUtil.w(TAG, "服务器返回code为空");
						tv_fail.setVisibility(View.VISIBLE);
						rl_mid.setVisibility(View.GONE);
						return;
					}
					if ("001".equals(productStatusModel.getCode())) {
						skusList4Cart = productStatusModel.getSkus();
						/** 在架商品的总个数 */
						int totalCount = 0;
						/** 需要对购物车里获取的数据和本地保存的进行匹配，保存数据 */
						for (ProductModel.Sku hm : skusList4Cart) {
							double salePrice = Double.valueOf(hm.salePrice);
							String shelved = hm.shelved;
							String stockStatus = hm.stockStatus;
							int stock = Integer.valueOf(hm.stock);
							String id = hm.id;
							// The local entry keeps its count, takes the server fields, and
							// replaces the server item in skusList4Cart. set does not change the
							// list size, so the outer loop keeps iterating.
							for (ProductModel.Sku hm2 : cartModel.getSkusList()) {
								if (id.equals(hm2.id)) {
									int count = Integer.valueOf(hm2.count);
									if ("1".equals(shelved) && !"3".equals(stockStatus)
											&& count <= stock) {
										totalCount += count;
										totalPrice += Double.valueOf(salePrice) * count;
									}
									// 添加新数据hm
									hm2.name = hm.name;
									hm2.pic = hm.pic;
									hm2.shelved = hm.shelved;
									hm2.stock = hm.stock;
									hm2.stockStatus = hm.stockStatus;
									hm2.origPrice = hm.origPrice;
									hm2.salePrice = hm.salePrice;
									hm2.spec = hm.spec;
									// skusList4Cart中旧数据hm替换为更新后的hm2
									skusList4Cart.set(skusList4Cart.indexOf(hm), hm2);
									break;
								}
							}
						}
						// Read from the intent only once; later reloads keep the first value.
						if (deliveryPeriod == 0) {
							deliveryPeriod = getIntent().getIntExtra("deliveryPeriod", 0);
						}
						// 修改购物车信息
						cartModel.setTotalCount(totalCount);
						// totalPrice keeps the unrounded sum, while cartModel stores it rounded to
						// two places.
						cartModel.setTotalPrice(Double.valueOf(df.format(totalPrice)));
						// The fee is zero once the subtotal reaches the shop's threshold, and
						// otherwise the shop fee. For example, with threshold 50 and fee 5, a
						// subtotal of 48 gives 5.0 and 50 gives 0.0.
						if (!WarmhomeUtils.isEmpty(ShoppingCartContants.shop.freeDeliveryAmount)) {
							if (totalPrice >= Double.valueOf(ShoppingCartContants.shop.freeDeliveryAmount)) {
								deliveryFee = 0.0;
							} else {
								deliveryFee = Double.valueOf(ShoppingCartContants.shop.deliveryFee);
							}
						} else {
							deliveryFee = Double.valueOf(ShoppingCartContants.shop.deliveryFee);
						}
						
						// 加载商品数据到UI
						tv_totalcount.setText(WarmhomeUtils.getResourcesString(context, R.string.string_shopping_total)
								+ cartModel.getTotalCount() + WarmhomeUtils.getResourcesString(context, R.string.string_shopping_piece));
						tv_totalsale.setText(WarmhomeUtils.getResourcesString(context, R.string.string_text_rmbSign) + WarmhomeUtils.getDouble2Num("" + cartModel.getTotalPrice()));
						setDeliveryData(totalPrice);
						// shopCarSort fills haveProducts and returns the rest, so the list shows
						// in-stock items, then understocked ones, then unavailable ones. The
						// adapter is updated only when at least one item is in stock.
						skusList4CartSort = shopCarSort(skusList4Cart);
						if (haveProducts != null && haveProducts.size() != 0) {
							if (skusList4CartSort != null
									&& skusList4CartSort.size() != 0) {
								haveProducts.addAll(skusList4CartSort);
							}
							sQGOrderSkusListAdapter1.setDatas(haveProducts);
							sQGOrderSkusListAdapter1.notifyDataSetChanged();
						}
						// 保存购物车数据到本地
						saveCartData2Localtion(false);
						tv_fail.setVisibility(View.GONE);
						rl_mid.setVisibility(View.VISIBLE);
						// Coupons are requested only for a positive subtotal with a logged-in user
						// and a shop; otherwise the chain ends here and the dialog is closed.
						if (cartModel.getTotalPrice() > 0
								&& WarmhomeContants.userInfo != null
								&& ShoppingCartContants.shop != null) {
							// 加载优惠券数据-UI
							requestConponsData();
						} else {
							WarmhomeUtils.cancelDialog();
						}
					} else {
						WarmhomeUtils.cancelDialog();
						tv_fail.setVisibility(View.VISIBLE);
						rl_mid.setVisibility(View.GONE);
						LogUtil.w(TAG, productStatusModel.getMsg());
					}
				} else {
					WarmhomeUtils.cancelDialog();
					LogUtil.w(TAG, "服务器无响应");
					tv_fail.setVisibility(View.VISIBLE);
					rl_mid.setVisibility(View.GONE);
				}
			}
		};
		// Ids are joined with commas and the trailing comma is dropped, for example "a1,b2".
		HashMap<String, String> pMap = new HashMap<String, String>();
		String skuIds = "";
		for (ProductModel.Sku hm : cartModel.getSkusList()) {
			skuIds += hm.id + ",";
		}
		pMap.put("skuIds", skuIds.substring(0, skuIds.length()-1));
		HttpRequestUtils.postRequest(url1, pMap, parser1, mHandler1, null);
	}

	private Double deliveryFee = 0.0; // 配送费用
	private Double least = 0.0; // 最低配送价
	private String privilegeAmount = ""; // 优惠券使用优惠金额
	/**
	 * Sets the base pay amount from the subtotal rounded to two places, adding deliveryFee when
	 * there is no threshold or the subtotal is below it. For example, with subtotal 40, threshold
	 * 50 and fee 5, it shows 45; with subtotal 60 it shows 60.
	 */
	private void setDeliveryData(Double totalPrice) {
		// 配送费
		cartModel.setPayAmount(Double.valueOf(df.format(totalPrice)));
		if (!WarmhomeUtils.isEmpty(ShoppingCartContants.shop.freeDeliveryAmount)) {
			double freeDeliveryAmount = Double.parseDouble(ShoppingCartContants.shop.freeDeliveryAmount);
			if (cartModel.getPayAmount() >= freeDeliveryAmount) {
				// 免费配送
				tv_orderSubmit_deliveryCost.setText(WarmhomeUtils.getResourcesString(context, R.string.string_text_initMoney));
				cartModel.setPayAmount(Double.valueOf(df.format(totalPrice)));
			} else {
				tv_orderSubmit_deliveryCost.setText(WarmhomeUtils.getResourcesString(context, R.string.string_text_rmbSign) + String.format("%.2f", deliveryFee));
				cartModel.setPayAmount(Double.valueOf(df.format(totalPrice)) + deliveryFee);
			}
		} else {
			// 不免费
			tv_orderSubmit_deliveryCost.setText(WarmhomeUtils.getResourcesString(context, R.string.string_text_rmbSign) + String.format("%.2f", deliveryFee));
			cartModel.setPayAmount(Double.valueOf(df.format(totalPrice)) + deliveryFee);
		}
		tv_saleAmount.setText(WarmhomeUtils.getResourcesString(context, R.string.string_text_rmbSign) + WarmhomeUtils.getDouble2Num("" + cartModel.getPayAmount()));
	}
	
	/**
	 * @Description: 加载优惠券数据
	 */
	private ArrayList<MerchantCouponsModel.Coupon> coupons;
	private void requestConponsData() {
		// Ends the load chain; the dialog is closed before anything else is handled.
		handler2 = new Handler() {
			public void handleMessage(Message msg) {
				WarmhomeUtils.cancelDialog();
				@SuppressWarnings("unchecked")
				Map<String, Object> rMap = (Map<String, Object>) msg.obj;
				if (rMap != null) {
					MerchantCouponsModel couponsModel = (MerchantCouponsModel) rMap.get("data");
					if (couponsModel == null || WarmhomeUtils.isEmpty(couponsModel.getCode())) {
						LogUtil.w(TAG, "服务器返回code为空");
						WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequests));
						WarmhomeUtils.cancelDialog();
					} else if ("001".equals(couponsModel.getCode())) {
						coupons = couponsModel.getCoupons();
						// A "not use" entry is put first, and the coupon with the largest face
						// value is marked selected.
						if (coupons != null && coupons.size() > 0) {
							// 默认选择最大面额
							ArrayList<MerchantCouponsModel.Coupon> tempList = new ArrayList<MerchantCouponsModel.Coupon>();
							// 添加一个"不使用优惠券"数据
							MerchantCouponsModel.Coupon coupon = new MerchantCouponsModel.Coupon();
							coupon.faceAmount = WarmhomeUtils.getResourcesString(context, R.string.string_shopping_notUse);
							coupon.selected = "0";
							tempList.add(coupon);
							// Because the comparison is a strict '>', ties keep the earliest
							// coupon: face values 5, 10, 10 select index 1. If no value is above
							// 0, index 0 is selected. The resulting list is [not use, 5, 10, 10].
							double money = 0;
							int posMax = 0;
							for (int i = 0; i < coupons.size(); i++) {
								double amount = Double.parseDouble(coupons.get(i).faceAmount);
								if (amount > money) {
									money = amount;
									posMax = i;
								}
							}
							coupons.get(posMax).selected = "1";
							tempList.addAll(coupons);
							coupons = tempList;
							// Applies the preselected coupon to the pay amount set by
							// setDeliveryData; for example 45 with a face value of 10 gives 35.
							for (MerchantCouponsModel.Coupon hm : coupons) {
								String selected = hm.selected;
								if ("1".equals(selected)) { // "1"-默认选中的优惠券
									if (WarmhomeUtils.getResourcesString(context, R.string.string_shopping_notUse).equals(hm.faceAmount)) {
										cartModel.setCouponId("");
										tv_orderSubmit_faceAmount.setText("-￥0.00");
										privilegeAmount = WarmhomeUtils.getResourcesString(context, R.string.string_text_initMoney2);
									} else {
										Double payAmount =  cartModel.getPayAmount() - Double.valueOf(hm.faceAmount);
										privilegeAmount = WarmhomeUtils.getDouble2Num(hm.faceAmount);
										tv_saleAmount.setText(WarmhomeUtils.getResourcesString(context, R.string.string_text_rmbSign)
												+ WarmhomeUtils.getDouble2Num(payAmount + ""));
										cartModel.setCouponId(hm.id);
										cartModel.setPayAmount(payAmount);
										tv_orderSubmit_faceAmount.setText(WarmhomeUtils.getResourcesString(context, R.string.string_text_rmbSign1) + WarmhomeUtils.getDouble2Num(hm.faceAmount));
									}
									break;
								}
							}
						} else {
							// With no coupons, the face-amount label shows zero and the pay amount
							// is left unchanged.
							tv_orderSubmit_faceAmount.setText("-￥0.00");
						}
					} else {
						LogUtil.w(TAG, couponsModel.getMsg());
						WarmhomeUtils.toast(context, couponsModel.getMsg());
						WarmhomeUtils.cancelDialog();
					}
				} else {
					LogUtil.w(TAG, "服务器无响应");
					WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequest));
					WarmhomeUtils.cancelDialog();
				}
				// 优惠券折扣金额更新
				tv_privilege.setText(WarmhomeUtils.getResourcesString(context, R.string.string_shopping_privilegeName) + privilegeAmount);
			}
		};
		HashMap<String, String> pMap = new HashMap<String, String>();
		// Sends the shop, the user's mobile and the on-shelf subtotal; the response decides which
		// coupons are offered.
		pMap.put("shopId", ShoppingCartContants.shop.id);
		pMap.put("mobile", WarmhomeContants.userInfo.getMobileNo());
		pMap.put("saleAmount", cartModel.getTotalPrice() + "");
		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_loading), context);
		WarmhomeUtils.setCancelable(false);
		HttpRequestUtils.postRequest(url2, pMap, parser2, handler2, context);
	}

	/**
	 * @Description: 商品排序
	 */
	private ArrayList<ProductModel.Sku> shopCarSort(ArrayList<ProductModel.Sku> shopCarDatas) {
		// Returns understocked items followed by unavailable ones, and puts in-stock items into
		// the haveProducts field. On empty input it returns an empty list and leaves haveProducts
		// as it was.
		ArrayList<ProductModel.Sku> shopCarSortDatas = new ArrayList<ProductModel.Sku>();
		if (shopCarDatas == null || shopCarDatas.size() == 0) {
			return shopCarSortDatas;
		}
		haveProducts = new ArrayList<ProductModel.Sku>();
		ArrayList<ProductModel.Sku> understockProducts = new ArrayList<ProductModel.Sku>();
		ArrayList<ProductModel.Sku> notProducts = new ArrayList<ProductModel.Sku>();
		for (int i = 0; i < shopCarDatas.size(); i++) {
			ProductModel.Sku hm = shopCarDatas.get(i);
			String count = hm.count; // 购物车中数量
			String stock = hm.stock; // 库存
			String shelved = hm.shelved;
			if ("1".equals(shelved)) {
				// 在架
				String stockStatus = hm.stockStatus;
				// Sold-out items go to the unavailable group even when they are on shelf.
				if ("3".equals(stockStatus)) {
					// 售罄
					notProducts.add(hm);
					continue;
				}
				// 库存大于需要
				try {
					// A count above stock counts as understocked. A count or stock that fails to
					// parse puts the item in neither group.
					if (Integer.parseInt(count) > Integer.parseInt(stock)) {
						understockProducts.add(hm);
					} else {
						haveProducts.add(hm);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			} else if ("0".equals(shelved)) {
				// 下架
				notProducts.add(hm);
			} else {
				// 未定义
				notProducts.add(hm);
			}
		}
		if (understockProducts != null && understockProducts.size() != 0) {
			shopCarSortDatas.addAll(understockProducts);
		}
		if (notProducts != null && notProducts.size() != 0) {
			shopCarSortDatas.addAll(notProducts);
		}
		return shopCarSortDatas;
	}

	/**
	 * @Description: 保存购物车数据到本地
	 */
	private void saveCartData2Localtion(boolean isRefushData) {
		// An empty order stores "", which loadSkus2UI treats as an empty cart.
		if (cartModel == null || cartModel.getSkusList().size() == 0) {
			ShoppingCartContants.putData("");
		} else {
			ArrayList<ProductModel.Sku> skusList = cartModel.getSkusList();
			String skusData = "";
			for (ProductModel.Sku skusMap : skusList) {
				// For example, skus a1×2 and b2×1 with count 3 and total 25.5 are stored as
				// "3|25.5|a1,2;b2,1;".
				skusData += skusMap.id + "," + skusMap.count + ";"; // 商品Id1,商品数量1;商品Id2,商品数量2;...
			}
			String data = cartModel.getTotalCount() + "|" + cartModel.getTotalPrice() + "|" + skusData; // 商品总个数|商品总金额|商品Id1,商品数量1;商品Id2,商品数量2;...
			ShoppingCartContants.putData(data);
		}
		// When true, the sorted list is dropped and product status is requested again.
		if (isRefushData) {
			skusList4CartSort.clear();
			skusList4CartSort = null;
			loadSkusFromServer4Cart();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 comes from updateAddress. The returned list replaces addressList, and the
		// default address is redrawn.
		if (requestCode == 0) {
			addressList = (ArrayList<HashMap<String, String>>) data
					.getSerializableExtra("addressList");
			// 加载收货地址到UI
			loadAddress2UI();
		}
	}

	/**
	 * @Description: 提交订单-处理服务器返回结果
	 */
	Handler submitOrderHandler = new Handler() {
		// On success it reads orderId and payAmount from dataMap and clears the cart in memory and
		// in storage. A zero payment opens the order detail screen; any other amount opens
		// payment.
		public void handleMessage(Message msg) {
			WarmhomeUtils.cancelDialog();
			@SuppressWarnings("unchecked")
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			if (rMap != null) {
				if (rMap.get("code") != null) {
					String code = (String) rMap.get("code");
					if ("001".equals(code)) { // 提交订单-成功
						HashMap<String, String> dataMap = (HashMap<String, String>) rMap.get("dataMap");
						String orderId = dataMap.get("orderId");
						LogUtil.d(TAG, "订单生成-成功 id:" + orderId);
						clearCartlocationData();
						double payAmount = Double.valueOf(dataMap.get("payAmount"));
						if (payAmount == 0) {
							// 进入订单详情
							start2OrderDetail(orderId);
						} else {
							// 进入支付流程
							start2Pay(orderId, payAmount + "");
						}
					} else {
						LogUtil.w(TAG, rMap.get("msg").toString());
						WarmhomeUtils.toast(context, rMap.get("msg").toString());
					}
				} else {
					LogUtil.w(TAG, "服务器返回code为空");
					WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context,
							R.string.string_text_toast_failRequests));
				}
			} else {
				LogUtil.w(TAG, "服务器无响应");
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context,
						R.string.string_text_toast_failRequest));
			}
		}
	};
	
	/**
	 * @Description: 提交订单-上传服务器
	 */
	private void submitOrder2Server() {
		String receiveAddr = tv_receiveAddr.getText().toString();
		// The address text is set only by loadAddress2UI from the default address, so an order
		// needs one.
		if (WarmhomeUtils.isEmpty(receiveAddr)) {
			WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_shopping_selectReceiveAddress));
			return;
		}
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("communityCode", WarmhomeContants.userInfo.getCommunityId()); // 用户所属小区Id
		hm.put("shopId", ShoppingCartContants.shop.id); // 门店ID
		hm.put("mobile", WarmhomeContants.userInfo.getLoginName()); // 登录名
		// 买家留言
		hm.put("remark", et_remark.getText().toString());
		// 收货人
		hm.put("receiver", tv_receiver.getText().toString());
		// 收货人电话
		hm.put("receiveTel", tv_receiveTel.getText().toString());
		// 收货人地址
		hm.put("receiveAddr", tv_receiveAddr.getText().toString());
		// 销售总价
		hm.put("saleAmount", WarmhomeUtils.getDouble2Num(cartModel.getTotalPrice()+""));
		// 配送费
		hm.put("deliveryFee", String.format("%.2f", deliveryFee));
		// 多少免费配送
		if (!WarmhomeUtils.isEmpty(ShoppingCartContants.shop.freeDeliveryAmount)) {
			hm.put("freeDeliveryAmount", WarmhomeUtils.getDouble2Num(ShoppingCartContants.shop.freeDeliveryAmount));
		}
		// 优惠券Id
		if (!WarmhomeUtils.isEmpty(cartModel.getCouponId())) {
			hm.put("couponId", cartModel.getCouponId());
		}
		// 应付总额
		hm.put("payAmount", WarmhomeUtils.getDouble2Num(cartModel.getPayAmount()+""));
		// skus: 商品和数量,例如:"001:1,002:2……"
		String skus = "";
		// Only items that pass the same filter used for the totals are sent, joined as "id:count"
		// without a trailing comma, for example "a1:2,b2:1".
		if (skusList4Cart != null && skusList4Cart.size() > 0) {
			for (ProductModel.Sku thm : skusList4Cart) {
				int count = Integer.valueOf(thm.count);
				String shelved = thm.shelved;
				String stockStatus = thm.stockStatus;
				int stock = Integer.valueOf(thm.stock);
				if ("1".equals(shelved) && !"3".equals(stockStatus)
						&& count <= stock) {
					skus += thm.id + ":" + thm.count + ",";
				}
			}
			if (!WarmhomeUtils.isEmpty(skus)) {
				skus = skus.substring(0, skus.length()-1);
			}
		}
		hm.put("skus", skus);
		// 发送请求至服务器
		HttpRequestUtils.postRequest(WarmhomeContants.submitOrder, hm, new LLGOrderSubmitParser(),
						submitOrderHandler, context);
		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_requesting), context);
		WarmhomeUtils.setCancelable(false);
	}
	
	/**
	 * @Description: 进入订单详情
	 */
	private void start2OrderDetail(String orderId) {
		// Result code 0 with an empty intent is returned to the caller before this screen
		// finishes.
		Intent it = new Intent(context, OrderDetailActivity.class);
		it.putExtra("orderId", orderId);
		startActivity(it);
		setResult(0, new Intent());
		finish();
	}
	
	/**
	 * @Description: 进入支付流程
	 */
	private void start2Pay(String orderId, String payAmount) {
		Intent it = new Intent(context, OrderPayActivity.class);
		it.putExtra("orderId", orderId);
		it.putExtra("payAmount", payAmount);
		startActivity(it);
		setResult(0, new Intent());
		finish();
	}
	
	/**
	 * @Description: 清空订单里商品
	 */
	private void clearCartlocationData() {
		// After the clear, the save step stores "" when the sku list is empty.
		cartModel.clear();
		if (skusList4Cart != null) {
			skusList4Cart.clear();
		}
		saveCartData2Localtion(false);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Starts page timing for this screen; onPause ends it.
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
		
	}

}
