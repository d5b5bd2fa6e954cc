/*
 * Shows the locally stored shopping cart, refreshes it against the server, and lets the user
 * change counts, delete items, clear the cart or go on to order submission. The cart is kept as
 * one string in ShoppingCartContants in the form totalCount|totalPrice|id,count;id,count;.
 * loadCartDataFromLocaltion parses that string into cartModel, and saveCartData2Localtion writes
 * it back after every change. On entry, loadSkusFromServer4Cart posts the cart's SKU ids, merges
 * the returned names, prices and stock into the cart's own Sku objects, recomputes the totals and
 * hands a sorted list to the adapter. Row buttons index that sorted list by the position held in
 * each view's tag, and checkout posts the same ids again before opening OrderSubmitActivity.
 */
package com.meltenex.warmhome.view.shequgou;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.ShoppingCartAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.PermissionCheckUtil;
import com.meltenex.warmhome.common.util.UMengAnalyticsUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.CartModel;
import com.meltenex.warmhome.model.ProductModel;
import com.meltenex.warmhome.model.ProductModel.Sku;
import com.meltenex.warmhome.parser.MyParser;
import com.meltenex.warmhome.parser.impl.MyParserImpl;
import com.meltenex.warmhome.view.shequgou.order.OrderSubmitActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 商品-购物车
 */
public class ShoppingCartActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Used as the log tag and as the page name given to MobclickAgent in onResume and onPause.
	 */
	public static final String TAG = ShoppingCartActivity.class.getSimpleName();

	/**
	 * 请求码-订单提交
	 */
	public static int REQUEST4SUBMITORDER = 1;
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 返回
	 */
	protected ImageView back;
	/**
	 * 清空
	 */
	private Button btn_shoppingCart_clear;
	/**
	 * 去结算
	 */
	private Button btn_shoppingCart_sure;
	/**
	 * 商品列表
	 */
	private ListView lv_shoppingCart;
	/**
	 * 适配器
	 */
	private ShoppingCartAdapter sQGshoppingcartAdapter;
	/**
	 * 清空对话框
	 */
	private Dialog clearDialog;
	/**
	 * 屏宽
	 */
	private int screenWidth;
	/**
	 * 购物车信息
	 */
	private RelativeLayout rl_shoppingCart_productInfo;
	/**
	 * 总数
	 */
	private TextView tv_shoppingCart_count;
	/**
	 * 总价
	 */
	private TextView tv_shoppingCart_totalPrice;
	/**
	 * 无商品
	 */
	private RelativeLayout rl_notData;

	/**
	 * 请求URL
	 */
	private String url1 = null;// 使用的接口
	/**
	 * Receives the refresh response; msg.obj is a map whose "data" entry is cast to ProductModel.
	 */
	private Handler mHandler1;// 处理具体的业务
	/**
	 * 类型1
	 */
	private Type type1;
	/**
	 * 解析器1
	 */
	private MyParser parser1;
	/**
	 * Reused for every navigation this screen starts.
	 */
	private Intent intent;// 页面跳转意图
	private ProductModel productStatusModel;
	/**
	 * 购物车model
	 */
	private CartModel cartModel = new CartModel();
	/**
	 * Server SKU list from the refresh; entries that match the cart are replaced by the cart's own
	 * Sku objects, and the list is emptied once sorting is done.
	 */
	private ArrayList<Sku> skusList4Cart;
	/**
	 * Adapter data and the list that view-tag positions and onItemClick positions index. It holds
	 * the same Sku objects as cartModel, so count edits made through it reach the saved cart
	 * string.
	 */
	private ArrayList<Sku> skusList4CartSort;
	/**
	 * 商品信息对象
	 */
	private ProductModel productStatusModel2;
	/**
	 * 判断是否从服务器加载到了数据：默认没有数据
	 */
	private boolean isDataLoaded = false;
	/**
	 * 标记该界面被进入的方法方式
	 * 0--底部导航栏进入；1--商品详情进入
	 */
	private int interFlag = 0;
	/**
	 * 商品ID
	 */
	private String productId = "";
	/**
	 * 判断是否被允许加操作
	 */
	private boolean WAITING4ADD = false;
	/**
	 * The layout is set before super.onCreate. When the activity is being restored, startMain() is
	 * called and initView is skipped, so context and the views stay unset on that path.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_shopping_shoppingcart);
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {// 系统重启
			startMain();
		} else {
			context = this;
			initView();
		}
	}

	/**
	 * Reads the entry extras, sizes the footer and shows the empty state first, then loads the
	 * stored cart, which switches to the list when it holds items.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		title.setText(WarmhomeUtils.getResourcesString(context,
				R.string.string_shopping_shoppingCar));
		title.setTextColor(getResources().getColor(R.color.textColorNormal));
		interFlag=getIntent().getIntExtra("InterFlag", 0);
		// getStringExtra gives null when the extra is absent; the back handlers pass this value on
		// as it is.
		productId=getIntent().getStringExtra("productId");
		btn_shoppingCart_clear = (Button) findViewById(R.id.btn_titleBar_right);
		btn_shoppingCart_clear.setVisibility(View.VISIBLE);
		btn_shoppingCart_clear.setBackgroundColor(Color.parseColor("#00000000"));
		btn_shoppingCart_clear.setText(WarmhomeUtils.getResourcesString(
				context, R.string.string_text_clear));
		btn_shoppingCart_clear.setOnClickListener(this);

		lv_shoppingCart = (ListView) findViewById(R.id.lv_shoppingCart);

		screenWidth = WarmhomeUtils.getScreenWidth(context);
		rl_shoppingCart_productInfo = (RelativeLayout) findViewById(R.id.rl_shoppingCart_productInfo);
		LayoutParams param1 = (LayoutParams) rl_shoppingCart_productInfo
				.getLayoutParams();
		// Divides before multiplying, so a 1000 px screen gives 333 * 2 = 666 px here and 333 px
		// for the checkout button.
		param1.width = screenWidth / 3 * 2;
		rl_shoppingCart_productInfo.setLayoutParams(param1);

		tv_shoppingCart_count = (TextView) findViewById(R.id.tv_shoppingCart_count);
		tv_shoppingCart_totalPrice = (TextView) findViewById(R.id.tv_shoppingCart_totalPrice);

		btn_shoppingCart_sure = (Button) findViewById(R.id.btn_shoppingCart_sure);
		btn_shoppingCart_sure.setOnClickListener(this);
		LayoutParams param2 = (LayoutParams) btn_shoppingCart_sure
				.getLayoutParams();
		param2.width = screenWidth / 3;
		btn_shoppingCart_sure.setLayoutParams(param2);

		rl_notData = (RelativeLayout) findViewById(R.id.rl_notData);
		rl_notData.setVisibility(View.VISIBLE);
		lv_shoppingCart.setVisibility(View.GONE);

		url1 = WarmhomeContants.url_querySkuStatus;
		// parser1 is built for ProductModel, and both response handlers cast the map's "data"
		// entry to that type.
		type1 = new TypeToken<ProductModel>() {
		}.getType();
		parser1 = new MyParserImpl(type1);// 特定业务解析器

		if (sQGshoppingcartAdapter == null) {
			sQGshoppingcartAdapter = new ShoppingCartAdapter(context, this);
			lv_shoppingCart.setAdapter(sQGshoppingcartAdapter);
		}
		
		// From product detail (InterFlag 1), the detail page is reopened with the stored productId
		// and InterFlag 0 before this screen finishes; otherwise it just finishes. onKeyDown
		// repeats this logic for the hardware back key.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 判断是从哪进来的，如果是从详情进来的返回详情
				if (interFlag == 1) {
					intent = new Intent(context,
							ProductDetailActivity.class);
					intent.putExtra("productId",productId);
					intent.putExtra("InterFlag",0);
					startActivity(intent);
					finish();
				} else {
					finish();
				}
			}
		});

		loadCartDataFromLocaltion();
	}

	/**
	 * 加载购物车数据-本地数据
	 */
	private void loadCartDataFromLocaltion() {
		// Example: "3|25.5|101,2;102,1;" gives a total count of 3, a total price of 25.5, and SKUs
		// 101 (count 2) and 102 (count 1).
		String data = (String) ShoppingCartContants.getData();
		if (!WarmhomeUtils.isEmpty(data)) {
			// split takes a regex, so the bar must be escaped.
			String[] cartData = data.split("\\|");// 将购物车拆分成总数、总价、购物车商品列表
			cartModel.setTotalCount(Integer.valueOf(cartData[0]));// 总数
			cartModel.setTotalPrice(Double.valueOf(cartData[1]));// 总价
			// split drops trailing empty strings, so a string with nothing after the second bar
			// yields only two parts.
			if (cartData.length > 2) {
				ArrayList<Sku> skusList = new ArrayList<Sku>();
				// The trailing ";" written by saveCartData2Localtion produces no empty entry for
				// the same reason.
				String[] skuss = cartData[2].split(";");
				for (String s : skuss) {
					String[] temp = s.split(",");
					Sku skusMap = new Sku();
					skusMap.id = temp[0];
					skusMap.count = temp[1];
					skusList.add(skusMap);
				}
				// This appends to the list, which is why onActivityResult clears cartModel before
				// calling this method again.
				cartModel.getSkusList().addAll(skusList);
				rl_notData.setVisibility(View.GONE);
				lv_shoppingCart.setVisibility(View.VISIBLE);
				// Item clicks are wired only when there are items, because onItemClick indexes
				// skusList4CartSort, which the server refresh fills.
				lv_shoppingCart.setOnItemClickListener(this);
				// 从服务器获取-商品状态
				loadSkusFromServer4Cart();
			} else {
				// 无数据
				rl_notData.setVisibility(View.VISIBLE);
				lv_shoppingCart.setVisibility(View.GONE);
			}
		} else {
			// 无数据
			rl_notData.setVisibility(View.VISIBLE);
			lv_shoppingCart.setVisibility(View.GONE);
		}
		// These are the stored totals; the refresh handler replaces them with values recomputed
		// from server prices.
		if (cartModel.getTotalCount() > 0) {
			tv_shoppingCart_count.setVisibility(View.VISIBLE);
			tv_shoppingCart_count.setText("" + cartModel.getTotalCount());
		} else {
			tv_shoppingCart_count.setText("0");
			tv_shoppingCart_count.setVisibility(View.INVISIBLE);
		}
		tv_shoppingCart_totalPrice.setText(WarmhomeUtils.getDouble2Num(""
				+ cartModel.getTotalPrice()));
	}

	/**
	 * 更新数据-进入购物车时的价格、数量、库存刷新<br>
	 * 若商品未上架或无货，即不做统计
	 */
	private void loadSkusFromServer4Cart() {
		// The Handler is created on the UI thread, so handleMessage runs on the main thread, where
		// it updates the views directly.
		mHandler1 = new Handler() {

			public void handleMessage(Message msg) {
				Map<String, Object> rMap = (Map<String, Object>) msg.obj;
				if (rMap != null) {// 服务器有响应
					productStatusModel = (ProductModel) rMap.get("data");// 获取商品状态
					if (productStatusModel != null
							&& !WarmhomeUtils.isEmpty(productStatusModel
									.getCode())) {// 服务器数据解析成功
						// Only code "001" is processed; any other code is just logged.
						if ("001".equals(productStatusModel.getCode())) {// 成功
							skusList4Cart = productStatusModel.getSkus();// 获取商品列表
							int totalCount = 0;
							Double totalPrice = 0.0;
							// Example: cart SKU 101 with count 2, and a server reply with
							// salePrice "5.0", shelved "1" and stockStatus "1", adds 2 to
							// totalCount and 10.0 to totalPrice.
							for (Sku sku : skusList4Cart) {
								String shelved = sku.shelved;// 上下架状态
								String stockStatus = sku.stockStatus;// 库存状态
								double salePrice = Double
										.valueOf(sku.salePrice);
								String id = sku.id;// 服务器返回的商品ID
								for (Sku sku2 : cartModel.getSkusList()) {// 购物车中存在该商品，需进行比较
									if (id.equals(sku2.id)) {
										int count = Integer.valueOf(sku2.count);// 客户端商品数量
										// 若上架且有货，则进行统计
										if ("1".equals(shelved)
												&& !"3".equals(stockStatus)) {
											totalCount += count;
											totalPrice += Double
													.valueOf(salePrice) * count;
										}
										sku2.name = sku.name;// 商品名称
										sku2.shelved = sku.shelved;
										sku2.stock = sku.stock;
										sku2.stockStatus = sku.stockStatus;
										sku2.origPrice = sku.origPrice;
										sku2.salePrice = sku.salePrice;
										// The server object is swapped for the cart object, so the
										// sorted list and cartModel share instances from here on.
										skusList4Cart
												.set(skusList4Cart.indexOf(sku),
														sku2);// 将现有的商品列表更新为服务器返回的获取的商品信息
										break;
									}
								}
							}
							// 重新计算合计
							if (totalCount > 0) {
								tv_shoppingCart_count.setVisibility(View.VISIBLE);
								tv_shoppingCart_count.setText("" + totalCount);
							} else {
								tv_shoppingCart_count.setText("0");
								tv_shoppingCart_count
										.setVisibility(View.INVISIBLE);
							}
							tv_shoppingCart_totalPrice
									.setText(WarmhomeUtils
											.getDouble2Num(""
													+ totalPrice));
							// Stored totals are overwritten by the recomputed ones; the price is
							// passed through getDouble2Num and then parsed back to a Double.
							cartModel.setTotalCount(totalCount);// 新总数
							cartModel.setTotalPrice(Double
									.valueOf(WarmhomeUtils.getDouble2Num(""
											+ totalPrice)));// 新总价
							// The adapter and the saved string are updated only when sorting
							// returns at least one entry.
							skusList4CartSort = shopCarSort(skusList4Cart);// 排序
							if (skusList4CartSort != null
									&& skusList4CartSort.size() != 0) {
								sQGshoppingcartAdapter.setDatas(skusList4CartSort);// 绑定数据
								sQGshoppingcartAdapter.notifyDataSetChanged();// 更新适配器
								saveCartData2Localtion();// 保存商品信息到本地
							}
							// shopCarSort builds a new list, so emptying this one leaves the
							// adapter's data intact.
							if (skusList4Cart != null) {
								skusList4Cart.clear();
							}
						} else {// 失败
							LogUtil.w(TAG, productStatusModel.getMsg());
						}
					} else {// 服务器数据解析失败
						LogUtil.w(TAG, "服务器返回code为空");
					}
				} else {// 服务器无响应
					LogUtil.w(TAG, "服务器无响应");
				}

				// Runs on every outcome, success or failure; setting isDataLoaded is what enables
				// the clear button.
				WarmhomeUtils.cancelDialog();// 关闭转圈进度条
				isDataLoaded = true;// 判断已经从服务器加载了数据
			};

		};

		// Example: ids 101 and 102 build "101,102," and the substring drops the last comma to give
		// "101,102". This relies on the cart list holding at least one entry.
		HashMap<String, String> pMap = new HashMap<String, String>();
		String skuIds = "";
		for (Sku hm : cartModel.getSkusList()) {
			skuIds += hm.id + ",";
		}
		pMap.put("skuIds", skuIds.substring(0, skuIds.length() - 1));

		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context,
				R.string.string_text_loading), context);
		WarmhomeUtils.setCancelable(false);// 设置转圈不可以点取消
		HttpRequestUtils.postRequest(url1, pMap, parser1, mHandler1, null);
	}
	private Handler mHandler2;
	
	
	/**
	 * 从服务器获取新的购物车信息并跳转到订单提交页面<br>
	 * 库存不足时提示，否则跳转订单
	 */
	private void loadSkusFromServer4SubmitOrder() {
		// Checkout check: posts the cart ids again and compares the fresh stock with the cart
		// counts before opening the order page.
		mHandler2 = new Handler() {

			public void handleMessage(Message msg) {
				Map<String, Object> rMap = (Map<String, Object>) msg.obj;
				if (rMap != null) {// 服务器有响应
					productStatusModel2 = (ProductModel) rMap.get("data");// 获取商品状态
					if (productStatusModel2 != null
							&& !WarmhomeUtils.isEmpty(productStatusModel2
									.getCode())) {// 服务器数据解析成功
						if ("001".equals(productStatusModel2.getCode())) {// 成功
							ArrayList<Sku> skusList = productStatusModel2.getSkus();// 获取商品列表
							// For each returned SKU found in the cart, a shelved value of "1" with
							// count greater than stock (for example 5 > 3) shows the out-of-stock
							// tip and returns before any navigation. Entries with other shelved
							// values are not checked.
							for (Sku hm : skusList) {
								int stock = Integer.valueOf(hm.stock);// 服务器返回的库存
								String shelved = hm.shelved;// 上下架
								String id = hm.id;// 服务器返回的商品ID
								for (Sku hm2 : cartModel.getSkusList()) {// 购物车中存在该商品，需进行比较
									if (id.equals(hm2.id)) {
										int count = Integer.valueOf(hm2.count);// 客户端数量
										if ("1".equals(shelved) && count > stock) {// 若上架且库存不足，则提示
											WarmhomeUtils.cancelDialog();
											WarmhomeUtils
													.toast(context,
															ShoppingCartContants.TIP_OUTSTOCK4SUBMIT);											
											return;
										}
										// Stops searching the cart once the matching id is found.
										break;
									}
								}
							}
							// 库存充足，跳转订单提交
							WarmhomeUtils.cancelDialog();
							intent = new Intent(context,
									OrderSubmitActivity.class);
							// deliveryPeriod is a string on the shop model and is parsed to an int
							// for the extra.
							intent.putExtra("deliveryPeriod", Integer.valueOf(ShoppingCartContants.shop.deliveryPeriod).intValue());
							// Request code 1 is matched by the case in onActivityResult.
							startActivityForResult(intent,
									1);
						} else {// 失败
							WarmhomeUtils.cancelDialog();
							WarmhomeUtils.toast(context,
									productStatusModel2.getMsg());
							LogUtil.w(TAG, productStatusModel2.getMsg());
						}
					} else {// 服务器数据解析失败
						LogUtil.w(TAG, "服务器返回code为空");
						WarmhomeUtils.cancelDialog();
						WarmhomeUtils.toast(context,
								WarmhomeUtils.getResourcesString(context,
										R.string.string_text_toast_failRequest));
					}
				} else {// 服务器无响应
					WarmhomeUtils.cancelDialog();
					WarmhomeUtils.toast(context,
							WarmhomeUtils.getResourcesString(context,
									R.string.string_text_toast_failRequest));
					LogUtil.w(TAG, "服务器无响应");
				}
			};

		};

		HashMap<String, String> pMap = new HashMap<String, String>();
		String skuIds = "";
		for (Sku hm : cartModel.getSkusList()) {
			skuIds += hm.id + ",";
		}
		pMap.put("skuIds", skuIds.substring(0, skuIds.length() - 1));

		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context,
				R.string.string_text_requesting), context);
		WarmhomeUtils.setCancelable(false);// 设置转圈不可以点取消
		HttpRequestUtils.postRequest(url1, pMap, parser1, mHandler2, null);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_titleBar_right:
			// Clearing is offered only after the refresh response has arrived and the cart total
			// is above zero.
			if (isDataLoaded && null != cartModel
					&& cartModel.getTotalCount() > 0) {// 已加载-数量大于0
				UMengAnalyticsUtils.statisticsEventCount1(context, 24);
				clearDialog();
			}
			break;
		case R.id.btn_shoppingCart_sure:
			// Checkout runs only when PermissionCheckUtil.checkIsRegister returns true.
			if(PermissionCheckUtil.checkIsRegister(context)){
							
							// The amount is parsed from the displayed total text, so it reflects
							// whatever was last written to that view.
							Double money = Double.valueOf(tv_shoppingCart_totalPrice
									.getText().toString());
							Double least=Double.valueOf(ShoppingCartContants.shop.deliveryAmount);
							if(money==0.0){// 无商品
								WarmhomeUtils
								.toast(context,
										WarmhomeUtils
												.getResourcesString(
														context,
														R.string.string_shopping_notShoppingProduct));
							}else if (money < least) {// 没有起送
								WarmhomeUtils
								.toast(context,
										WarmhomeUtils.getDouble2Num("" +least)
										+ WarmhomeUtils.getResourcesString(context,
												R.string.string_shopping_sendPriceRemind));
							}else{			
								// 统计事件
								UMengAnalyticsUtils.statisticsEventCount1(context, 25);
								// 从服务器获取-商品状态
								loadSkusFromServer4SubmitOrder();
							}
							
		  }
			break;
		// Each row button's tag holds its position in skusList4CartSort.
		case R.id.iv_minus4cart:// 减
			minus4CartSkus(Integer.valueOf(view.getTag().toString()));
			break;
		case R.id.iv_add4cart:// 加
			add4CartSkus(Integer.valueOf(view.getTag().toString()));
			break;
		case R.id.tv_delete:// 删除
			deleteFromCart(Integer.valueOf(view.getTag().toString()));
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the detail page for the tapped SKU with InterFlag 1 and finishes this screen.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.lv_shoppingCart:
			intent = new Intent(context, ProductDetailActivity.class);
			intent.putExtra("productId", skusList4CartSort.get(position).id);
			intent.putExtra("InterFlag",1);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Uses the same routing as the title-bar back button.
		switch(keyCode)  
		  {  
		    case KeyEvent.KEYCODE_BACK:  

		    // 判断是从哪进来的，如果是从详情进来的返回详情
			if (interFlag == 1) {
				intent = new Intent(context,
						ProductDetailActivity.class);
				intent.putExtra("productId",productId);
				intent.putExtra("InterFlag",0);
				startActivity(intent);
				finish();
			} else {
				finish();
			}
			break;    
		  } 
		// Back is consumed here; other keys go to the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	/**
	 * 清空弹框
	 */
	protected void clearDialog() {
		// The dialog is built on first use and then reused. It shares a layout with a time
		// chooser, so the time section is hidden and the exit section is shown.
		if (clearDialog == null) {
			clearDialog = new Dialog(context, R.style.MyDialog);
			clearDialog.setContentView(R.layout.layout_dialog_choosetime);
			LinearLayout ll_exit = (LinearLayout) clearDialog
					.findViewById(R.id.ll_exit);
			LinearLayout ll_time = (LinearLayout) clearDialog
					.findViewById(R.id.ll_time);
			ll_exit.setVisibility(View.VISIBLE);
			ll_time.setVisibility(View.GONE);
			Button bt_sure = (Button) clearDialog.findViewById(R.id.bt_sure);
			Button bt_cancel = (Button) clearDialog.findViewById(R.id.bt_cancel);
			TextView tv_content = (TextView) clearDialog
					.findViewById(R.id.tv_content);
			tv_content.setText(WarmhomeUtils.getResourcesString(context,
					R.string.string_shopping_isMindRemind));
			bt_sure.setText(WarmhomeUtils.getResourcesString(context,
					R.string.string_text_sure));

			bt_sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The dialog is dismissed before the cart is cleared.
					clearDialog.dismiss();
					clearCartLocationData();// 清除购物车数据
				}
			});

			bt_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					clearDialog.dismiss();
				}
			});
		}
		clearDialog.show();
	}

	/**
	 * 清空-购物车数据
	 */
	private void clearCartLocationData() {
		// Because the SKU list is now empty, saveCartData2Localtion stores "" and the next load
		// shows the empty state.
		cartModel.clear();// 清空购物车
		if (skusList4CartSort != null) {
			skusList4CartSort.clear();
		}
		tv_shoppingCart_count.setText("0");
		tv_shoppingCart_count.setVisibility(View.INVISIBLE);
		tv_shoppingCart_totalPrice.setText("0.00");
		saveCartData2Localtion();// 保存到本地
		rl_notData.setVisibility(View.VISIBLE);
		lv_shoppingCart.setVisibility(View.GONE);
	}

	/**
	 * 商品排序
	 */
	private ArrayList<Sku> shopCarSort(ArrayList<Sku> shopCarDatas) {
		// Returns a new list ordered as: shelved "1" with enough stock, then shelved "1" with
		// count above stock, then everything else. Example: counts and stocks of (2,5), (4,3) and
		// a "0" item come out in that same order.
		ArrayList<Sku> shopCarSortDatas = new ArrayList<Sku>();
		if (shopCarDatas != null && shopCarDatas.size() != 0) {
			// 排序
			ArrayList<Sku> haveProducts = new ArrayList<Sku>();// 有货
			ArrayList<Sku> understockProducts = new ArrayList<Sku>();// 库存不足
			ArrayList<Sku> notProducts = new ArrayList<Sku>();// 下架
			for (int i = 0; i < shopCarDatas.size(); i++) {
				Sku hm = shopCarDatas.get(i);
				String count = hm.count;// 购买数量
				String stock = hm.stock;// 库存
				String shelved = hm.shelved;// 上下架状态
				if ("1".equals(shelved)) {// 上架
					String stockStatus = hm.stockStatus;// 库存状态
					if ("3".equals(stockStatus)) {// 无现货
						notProducts.add(hm);
					} else {// 有现货
						// If count or stock is not an integer, the entry is added to no bucket and
						// is left out of the result.
						try {
							if (Integer.parseInt(count) > Integer
									.parseInt(stock)) {// 库存不足
								understockProducts.add(hm);
							} else {
								haveProducts.add(hm);
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
				} else if ("0".equals(shelved)) {// 下架
					notProducts.add(hm);
				} else {// 其它
					notProducts.add(hm);
				}
			}
			// 整合
			if (haveProducts != null && haveProducts.size() != 0) {
				shopCarSortDatas.addAll(haveProducts);
			}
			if (understockProducts != null && understockProducts.size() != 0) {
				shopCarSortDatas.addAll(understockProducts);
			}
			if (notProducts != null && notProducts.size() != 0) {
				shopCarSortDatas.addAll(notProducts);
			}
		}
		return shopCarSortDatas;
	}

	/**
	 * 保存数据至本地
	 */
	private void saveCartData2Localtion() {
		// Example: SKUs 101 (count 2) and 102 (count 1) with totals 3 and 25.5 are saved as
		// "3|25.5|101,2;102,1;". An empty list stores "".
		if (cartModel != null && cartModel.getSkusList().size() != 0) {
			// 将购物车列表拼接成商品A的ID，数量;商品B的ID，数量;……
			ArrayList<Sku> skusList = cartModel.getSkusList();
			String skusData = "";
			for (Sku skusMap : skusList) {
				skusData += skusMap.id + "," + skusMap.count + ";";
			}
			// 将购物车拼接成 总数|总价格|购物车商品
			String data = cartModel.getTotalCount() + "|"
					+ cartModel.getTotalPrice() + "|" + skusData;
			ShoppingCartContants.putData(data);
		} else {
			ShoppingCartContants.putData("");// 将共享数据清空
		}
	}

	/**
	 * 在购物车中增加商品
	 */
	private void add4CartSkus(int position) {
		// The flag is set for the whole update and cleared on both exits of the stock check.
		if (!WAITING4ADD) {
			WAITING4ADD = true;
			Sku hm = skusList4CartSort.get(position);
			// The currency sign string is removed before parsing, because the price text may carry
			// it.
			Double salePrice = Double.valueOf(hm.salePrice.replace(
					WarmhomeUtils.getResourcesString(context,
							R.string.string_text_rmbSign), ""));// 获取单价
			String count = hm.count;// 数量
			Integer stock = Integer.valueOf(hm.stock);// 库存
			Integer countn = Integer.valueOf(count) + 1;
			// Example: count 3 with stock 3 gives 4 > 3, so only the out-of-stock tip is shown and
			// nothing changes.
			if (countn > stock) {
				WAITING4ADD = false;
				WarmhomeUtils.toast(context,
						ShoppingCartContants.TIP_OUTSTOCK4ADD);
			} else {
				// hm is the same object as the entry in cartModel's list, so the save below writes
				// the new count.
				hm.count = "" + countn;
				// 刷新购物车
				tv_shoppingCart_count.setVisibility(View.VISIBLE);
				tv_shoppingCart_count.setText(""
						+ (cartModel.getTotalCount() + 1));
				tv_shoppingCart_totalPrice.setText(WarmhomeUtils
						.getDouble2Num(""
								+ (cartModel.getTotalPrice() + salePrice)));

				sQGshoppingcartAdapter.notifyDataSetChanged();// 更新适配器
				cartModel.setTotalCount(cartModel.getTotalCount() + 1);
				cartModel.setTotalPrice(Double.valueOf(WarmhomeUtils
						.getDouble2Num(""
								+ (cartModel.getTotalPrice() + salePrice))));
				saveCartData2Localtion();// 保存购物车商品信息到本地
				WAITING4ADD = false;
			}
		}
	}

	/**
	 * 在购物车中减去商品
	 */
	private void minus4CartSkus(int position) {
		// There is no lower bound check: a count that drops below 1 removes the entry from both
		// lists.
		if (!WAITING4ADD) {
			WAITING4ADD = true;
			Sku hm = skusList4CartSort.get(position);
			Double salePrice = Double.valueOf(hm.salePrice.replace(
					WarmhomeUtils.getResourcesString(context,
							R.string.string_text_rmbSign), ""));
			int count = Integer.valueOf(hm.count) - 1;
			hm.count = "" + count;
			// Example: count 1 becomes 0, so the row disappears, while the totals below still drop
			// by one unit and one salePrice.
			if (count < 1) {
				skusList4CartSort.remove(position);
				cartModel.getSkusList().remove(hm);
			}
			// 刷新购物车
			if (cartModel.getTotalCount() - 1 > 0) {
				tv_shoppingCart_count.setVisibility(View.VISIBLE);
				tv_shoppingCart_count.setText(""
						+ (cartModel.getTotalCount() - 1));
			} else {
				tv_shoppingCart_count.setText("0");
				tv_shoppingCart_count.setVisibility(View.INVISIBLE);
			}
			tv_shoppingCart_totalPrice.setText(WarmhomeUtils
					.getDouble2Num(""
							+ (cartModel.getTotalPrice() - salePrice)));

			sQGshoppingcartAdapter.notifyDataSetChanged();// 更新适配器
			cartModel.setTotalCount(cartModel.getTotalCount() - 1);
			cartModel.setTotalPrice(Double.valueOf(WarmhomeUtils
					.getDouble2Num(""
							+ (cartModel.getTotalPrice() - salePrice))));
			saveCartData2Localtion();
			WAITING4ADD = false;
		}
	}

	/**
	 * 在购物车中删除商品
	 */
	private void deleteFromCart(int position) {
		// remove(hm) finds the shared object in cartModel's list, so the saved string no longer
		// contains this SKU.
		Sku hm = skusList4CartSort.get(position);
		skusList4CartSort.remove(position);
		hm.count = "";
		cartModel.getSkusList().remove(hm);
		sQGshoppingcartAdapter.notifyDataSetChanged();// 更新适配器
		saveCartData2Localtion();
	}

	/**
	 * No result data means the order page was left without a result: the cart is rebuilt from
	 * storage, and clearing first stops the append from doubling entries. Result data means the
	 * order went through, so the cart is cleared and the screen closes.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:// 订单提交
			if (data == null) {// 返回
				cartModel.clear();
				loadCartDataFromLocaltion();// 刷新购物车
			} else {
				clearCartLocationData();
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Page tracking starts here and is ended in onPause.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this); 
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	public void onDestroy() {
		super.onDestroy();
	}
}
