/*
 * Searches one shop's products by keyword in a paged pull-to-refresh list and keeps a shopping
 * cart next to it, with a slide-up cart panel, a count badge, a running price and a checkout
 * button. The cart lives in cartModel; it is read from and written back to a pipe-delimited string
 * kept by ShoppingCartContants, and that string is rewritten after each change. Search results and
 * cart entries with the same id are linked so both lists hold one Sku object, and a count change
 * in either list shows in the other. Opening the cart panel and checking out both first ask the
 * server for the current shelf state, stock and price of every cart id. The plus and minus buttons
 * are guarded by the WAITING4ADD flag.
 */
package com.meltenex.warmhome.view.shequgou;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.ProductListAdapter;
import com.meltenex.warmhome.adapter.ShoppingCartAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.module.myview.PullToRefreshView;
import com.meltenex.warmhome.common.module.myview.PullToRefreshView.OnFooterRefreshListener;
import com.meltenex.warmhome.common.module.myview.PullToRefreshView.OnHeaderRefreshListener;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.PermissionCheckUtil;
import com.meltenex.warmhome.common.util.UMengAnalyticsUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.CartModel;
import com.meltenex.warmhome.model.ProductModel;
import com.meltenex.warmhome.model.ProductModel.Sku;
import com.meltenex.warmhome.model.base.ViewBaseModel;
import com.meltenex.warmhome.parser.MyParser;
import com.meltenex.warmhome.parser.impl.MyParserImpl;
import com.meltenex.warmhome.view.shequgou.order.OrderSubmitActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 	商品列表及购物车
 */
@SuppressWarnings("deprecation")
public class ProductSearchActivity extends BaseActivity implements OnHeaderRefreshListener,OnFooterRefreshListener, OnClickListener,OnItemClickListener {

	public static final String TAG = ProductSearchActivity.class.getSimpleName();

	/**
	 * Has the same value as the literal request code 1 that startActivityForResult passes and
	 * onActivityResult checks.
	 */
	public static int REQUEST4SUBMITORDER = 1;

	private TextView tv_shopcart_count;
	private TextView tv_shopcart_saleamount;
	private Button bt_search_sure;
	private PullToRefreshView main_pull_refresh_view;
	private MyParser parser1;
	private ProductListAdapter productListAdapter;

	private String url1 = null;
	/**
	 * Backs productListAdapter. A refresh clears it before adding the new page, and load-more
	 * appends to it; rows are cast to Sku wherever they are read.
	 */
	private List<ViewBaseModel> myList = new ArrayList<ViewBaseModel>();
	private ListView lv_skus;
	private String shopId;
	/**
	 * Formats prices with two decimals and a dot whatever the device locale, e.g. 7.5 becomes
	 * "7.50". The result is parsed back with Double.valueOf, which needs the dot.
	 */
	DecimalFormat df = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
	private View ic_cart;
	private TextView tv_clear;
	private TextView tv_nothing;
	private ProgressBar loading_1;
	private ShoppingCartAdapter shoppingcartAdapter;
	private Animation cartInAnimation;
	private ListView lv_cart;
	private Animation cartOutAnimation;
	private ProductModel productStatusModel;
	/**
	 * skusList4Cart holds the status reply for the cart ids. skusList4CartSort is the sorted list
	 * shown in the cart panel, and the cart-row buttons carry positions into it.
	 */
	private ArrayList<Sku> skusList4Cart;
	private ArrayList<Sku> skusList4CartSort;
	/**
	 * Set while a count change runs. A main-list add keeps it set until the fly-in animation ends,
	 * so a second tap during the 300 ms flight is ignored.
	 */
	private boolean WAITING4ADD;
	RelativeLayout rl_shoppingcart;

	private Dialog clearDialog;
	private ProductModel productStatusModel2;
	private Intent intent;
	private ImageView iv_hidden;
	private Context context;
	private Handler mHandler1;
	private Type type1;
	/**
	 * totalPage comes from the last successful search reply; pageNo starts at 1; ISREFRESH picks
	 * replace (first page) or append (later pages).
	 */
	private int totalPage;
	private int pageNo = 1;
	private final int pageSize = 15;
	private boolean ISREFRESH = true;

	private CartModel cartModel = new CartModel();
	private Handler mHandler2;
	private Type type2;
	private MyParser parser2;
	private String url2 = null;
	/**
	 * Cleared when the cart bar opens the panel and set after any status reply; the clear link
	 * acts only while it is true.
	 */
	private boolean isDataLoaded = false;
	private ViewGroup anim_mask_layout;
	private ImageView buyImg;
	private int screenWidth;
	DisplayMetrics dm;
	/**
	 * Replaced in onCreate by the localized empty-keyword message.
	 */
	public String SEARCH_INPUT_EMPTY = "";
	private Handler mHandler3;
	protected View rl_top;
	private EditText et_content;
	private ImageView iv_search;
	RelativeLayout rl_nodata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_shequgou2_search);
		super.onCreate(savedInstanceState);
		// A restored instance goes to startMain and skips view setup, so on that path none of the
		// view fields are assigned.
		if (savedInstanceState != null) {
			startMain();
		} else {
			context = this;
			SEARCH_INPUT_EMPTY = WarmhomeUtils.getResourcesString(context, R.string.string_shopping_contentNotNull);
			shopId = getIntent().getStringExtra("shopId");
			// Loaded before initView because initCartView reads cartModel's totals to fill the
			// badge and the amount label.
			loadCartDataFromLocaltion();
			initView();
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initView() {
		// Must be filled before initCartView, which sizes the cart panel from dm.heightPixels.
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = WarmhomeUtils.getScreenWidth(context);
		rl_shoppingcart = (RelativeLayout)findViewById(R.id.rl_shoppingcart);
		rl_shoppingcart.setOnClickListener(this);
		//设置宽度为屏幕的2/3
		RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams) rl_shoppingcart.getLayoutParams();
		// Divides before multiplying, so a 1000 px screen gives 1000/3 = 333, times 2 = 666 px
		// here and 333 px for the button below. The pair can be a pixel or two short of the full
		// width.
		param1.width = screenWidth / 3 * 2;
		rl_shoppingcart.setLayoutParams(param1);
		bt_search_sure = (Button)findViewById(R.id.bt_search_sure);
		bt_search_sure.setOnClickListener(this);
		//设置宽度为屏幕的1/3
		RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) bt_search_sure.getLayoutParams();
		param2.width = screenWidth / 3;
		bt_search_sure.setLayoutParams(param2);
		main_pull_refresh_view = (PullToRefreshView)findViewById(R.id.main_pull_refresh_view);
		main_pull_refresh_view.setShowTimeGone(false);
		// Load-more stays off until a first page comes back full.
		main_pull_refresh_view.setPULLUPABLE(false);
		main_pull_refresh_view.setOnHeaderRefreshListener(this);
		main_pull_refresh_view.setOnFooterRefreshListener(this);
		et_content = (EditText) findViewById(R.id.et_content);
		et_content.setVisibility(View.VISIBLE);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		iv_search.setOnClickListener(this);
		iv_search.setVisibility(View.VISIBLE);

		lv_skus = (ListView)findViewById(R.id.lv_skus);
		tv_shopcart_count = (TextView) findViewById(R.id.tv_shopcart_count);
		tv_shopcart_saleamount = (TextView) findViewById(R.id.tv_shopcart_saleamount);
		// Runs after the badge and amount views are found, because initCartView writes to them.
		initCartView();
		url1 = WarmhomeContants.url_searchSkus;
		// Both replies are parsed into ProductModel. url1 is the keyword search and url2 the
		// status query for a list of ids.
		type1 = new TypeToken<ProductModel>(){}.getType();
		parser1 = new MyParserImpl(type1);
		productListAdapter = new ProductListAdapter(context);
		productListAdapter.setDatas(myList);
		lv_skus.setAdapter(productListAdapter);
		lv_skus.setOnItemClickListener(this);
		url2 = WarmhomeContants.url_querySkuStatus;
		type2 = new TypeToken<ProductModel>(){}.getType();
		parser2 = new MyParserImpl(type2);
		rl_nodata = (RelativeLayout) findViewById(R.id.rl_notData);
		// The no-data view shows until a search returns items.
		rl_nodata.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds a new reply handler on each call, then posts the search for the current pageNo. The
	 * keyword check comes after the handler, so an empty box only shows a toast and sends nothing.
	 * The search icon calls this without resetting pageNo or ISREFRESH, so both keep whatever the
	 * last pull left.
	 */
	public void requestServerData4Skus() {
		mHandler1 = new Handler(){
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				Map<String, Object> rMap = (Map<String, Object>) msg.obj;
				if (rMap != null) {
					ProductModel productModel = (ProductModel)rMap.get("data");
					if (productModel != null && !WarmhomeUtils.isEmpty(productModel.getCode())) {
						if ("001".equals(productModel.getCode())) {
							// Rounds the page count up: a total of 31 gives 31/15 = 2 with
							// remainder 1, so totalPage = 3.
							int total = Integer.valueOf(productModel.getTotal());
							totalPage = total / pageSize;
							if ((total % pageSize) > 0) {
								totalPage ++;
							}
							final ArrayList<Sku> tskusList = productModel.getSkus();
							if (ISREFRESH) {
								myList.clear();
								// Checked only on the first page. More than 14 items, meaning a
								// full page of 15, turns pull-up on; a shorter page means there is
								// nothing more to load.
								if (tskusList.size() > pageSize-1) {
									main_pull_refresh_view.setPULLUPABLE(true);
								} else {
									main_pull_refresh_view.setPULLUPABLE(false);
								}
								if (tskusList.size() > 0) {
									rl_nodata.setVisibility(View.GONE);
								} else {
									rl_nodata.setVisibility(View.VISIBLE);
								}
							}
							myList.addAll(tskusList);
							//合并购物车和查询结果
							if (cartModel.getSkusList().size() > 0) {
								for (Sku sku : tskusList) {
									String id = sku.id;
									for (Sku sku2 : cartModel.getSkusList()) {
										if (id.equals(sku2.id)) {
											cartModel.getSkusList().set(cartModel.getSkusList().indexOf(sku2), sku);
											sku.count = sku2.count;
											break;
										}
									}
								}
								saveCartData2Localtion();
							}
							productListAdapter.notifyDataSetChanged();
							WarmhomeUtils.setViewGroupHeight(lv_skus,(Activity)context);
							WarmhomeUtils.cancelDialog();
						}else{
							LogUtil.w(TAG, productModel.getMsg());
							// On an error reply a refresh empties the list, while a failed
							// load-more steps pageNo back so the next pull asks for the same page.
							// The two branches below follow the same rule.
							if (ISREFRESH) {
								productListAdapter.clearDatas();
							} else {
								pageNo--;
							}
							WarmhomeUtils.toast(context, productModel.getMsg());
							WarmhomeUtils.cancelDialog();
						}
					} else {
						LogUtil.w(TAG, "服务器返回code为空");
						if (ISREFRESH) {
							productListAdapter.clearDatas();
						} else {
							pageNo--;
						}
						WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequest));
						WarmhomeUtils.cancelDialog();
					}
				} else {
					LogUtil.w(TAG,"服务器无响应");
					if (ISREFRESH) {
						productListAdapter.clearDatas();
					} else {
						pageNo--;
					}
					WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequest));
					WarmhomeUtils.cancelDialog();
				}
			}
		};
		String keyword = et_content.getText().toString();
		if (WarmhomeUtils.isEmpty(keyword)) {
			WarmhomeUtils.toast(context, SEARCH_INPUT_EMPTY);
		} else {
			HashMap<String,String> pMap = new HashMap<String,String>();
			pMap.put("shopId", shopId);
			pMap.put("keyword", keyword);
			pMap.put("pageNo", "" + pageNo);
			pMap.put("pageSize", "" + pageSize);
			WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_loading), context);
			// The loading dialog cannot be dismissed by the user; every branch of mHandler1
			// cancels it.
			WarmhomeUtils.setCancelable(false);
			HttpRequestUtils.postRequest(url1, pMap, parser1, mHandler1, context);
		}
	}

	@Override
	public void onClick(View v) {
		// The plus, minus and delete buttons in both lists carry their row position as the view
		// tag.
		switch (v.getId()) {
		case R.id.iv_add:
			add4MainSkus(Integer.valueOf(v.getTag().toString()), v);
			break;
		case R.id.rl_shoppingcart:
			// 判断超市是否营业中
			if ("1".equals(ShoppingCartContants.shop.opened)) {
					// Makes the clear link inert until the status reply for this opening has been
					// handled.
					isDataLoaded = false;
					showCartView();
			} else {
				// 否
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_shopping_unopen));
			}
			break;
		case R.id.bt_search_sure:
			if(PermissionCheckUtil.checkIsRegister(context)){
				// 判断超市是否营业中
				if ("1".equals(ShoppingCartContants.shop.opened)) {
					// Reads the total back from the amount label, so that label must hold a plain
					// number. For example, with deliveryAmount 20, a total of 18.00 shows the
					// minimum-order toast with 20, while 25.00 goes on to the stock check.
					Double money = Double.valueOf(tv_shopcart_saleamount.getText().toString());
					Double least = Double.valueOf(ShoppingCartContants.shop.deliveryAmount);
					if (money == 0) {
						WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_shopping_notShoppingProduct));
					} else {
						if (money < least) {
							WarmhomeUtils.toast(context, WarmhomeUtils.getDouble2Num("" + least) + 
									WarmhomeUtils.getResourcesString(context, R.string.string_shopping_sendPriceRemind));
						} else {
							loadSkusFromServer4SubmitOrder();
						}
					}
				} else {
					// 否
					WarmhomeUtils.toast(context,WarmhomeUtils.getResourcesString(context, R.string.string_shopping_unopen));
				}
			}
			break;
		case R.id.iv_search:
			//统计搜索事件
			UMengAnalyticsUtils.statisticsEventCount1(context, 19);
			requestServerData4Skus();
			break;
		case R.id.tv_clear:
			//清空购物车信息
			if (isDataLoaded && cartModel != null &&
				cartModel.getTotalCount() > 0) {
				clearDialog();
			}
			break;
		case R.id.iv_minus4cart:
			//购物车内减少购买个数
			minus4CartSkus(Integer.valueOf(v.getTag().toString()));
			break;
		case R.id.iv_add4cart:
			//购物车内增加购买个数
			add4CartSkus(Integer.valueOf(v.getTag().toString()));
			break;
		case R.id.tv_delete:
			//从购物车内删除商品
			deleteFromCart(Integer.valueOf(v.getTag().toString()));
			break;
		case R.id.iv_minus:
			minus4MainSkus(Integer.valueOf(v.getTag().toString()));
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.lv_skus:
			//选中某商品
			intent = new Intent(context,ProductDetailActivity.class);
			// Indexes myList directly by the clicked position and reads the row's id as the
			// product to show.
			intent.putExtra("productId", ((Sku)myList.get(position)).id);
			intent.putExtra("shopId", shopId);
			startActivity(intent);
			break;
		}
	}

	protected void clearDialog() {
		// Built on first use and reused afterwards. The layout holds both a time chooser and an
		// exit prompt, so the time part is hidden and the prompt text and confirm label are set.
		if (clearDialog == null) {
			clearDialog = new Dialog(context,R.style.MyDialog);
			clearDialog.setContentView(R.layout.layout_dialog_choosetime);
			LinearLayout ll_exit = (LinearLayout)clearDialog.findViewById(R.id.ll_exit);
			LinearLayout ll_time = (LinearLayout)clearDialog.findViewById(R.id.ll_time);
			ll_exit.setVisibility(View.VISIBLE);
			ll_time.setVisibility(View.GONE);
			//确定按钮
			Button bt_sure = (Button)clearDialog.findViewById(R.id.bt_sure);
			//取消按钮
			Button bt_cancel =(Button)clearDialog.findViewById(R.id.bt_cancel);
			TextView tv_content = (TextView)clearDialog.findViewById(R.id.tv_content);
			tv_content.setText(WarmhomeUtils.getResourcesString(context, R.string.string_shopping_isMindRemind));
			bt_sure.setText(WarmhomeUtils.getResourcesString(context, R.string.string_text_sure));

			bt_sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is dismissed before the cart is cleared.
					clearDialog.dismiss();
					//清理信息
					clearCartLocationData();
				}
			});

			bt_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clearDialog.dismiss();
				}
			});
		}
		clearDialog.show();
	}

	/**
	 * Empties the cart and sets each Sku row's count to "", which add4MainSkus reads as not in the
	 * cart. It then resets the badge and amount and stores the empty cart.
	 */
	private void clearCartLocationData() {
		tv_clear.setTextColor(getResources().getColor(R.color.textColorGray));
		cartModel.clear();
		// The cart panel's rows and position tags come from this list, so it is emptied along with
		// the model.
		if (skusList4CartSort != null) {
			skusList4CartSort.clear();
		}
		if (myList != null && myList.size() > 0) {
			for (ViewBaseModel bm : myList) {
				if (bm.type == 1) {
					((Sku)bm).count = "";
				}
			}
		}
		//刷新主列表
		productListAdapter.notifyDataSetChanged();
		//刷新全局购物车Model和本地购物车
		tv_shopcart_count.setText("0");
		tv_shopcart_count.setVisibility(View.INVISIBLE);
		tv_shopcart_saleamount.setText("0.00");
		saveCartData2Localtion();
		tv_nothing.setVisibility(View.VISIBLE);
	}

	private void initCartView() {
		// Fills the badge and amount from the cart loaded from storage; a zero count shows "0" but
		// keeps the badge invisible.
		if (cartModel.getTotalCount() > 0) {
			tv_shopcart_count.setVisibility(View.VISIBLE);
			tv_shopcart_count.setText(""+cartModel.getTotalCount());
		} else {
			tv_shopcart_count.setText("0");
			tv_shopcart_count.setVisibility(View.INVISIBLE);
		}
		tv_shopcart_saleamount.setText(WarmhomeUtils.getDouble2Num("" + cartModel.getTotalPrice()));
		loading_1= (ProgressBar) findViewById(R.id.loading_1);
		loading_1.setVisibility(View.GONE);
		tv_clear = (TextView) findViewById(R.id.tv_clear);
		tv_clear.setOnClickListener(this);
		tv_nothing = (TextView) findViewById(R.id.tv_nothing);
		lv_cart = (ListView)findViewById(R.id.lv_cart);
		shoppingcartAdapter = new ShoppingCartAdapter(context, this);
		lv_cart.setAdapter(shoppingcartAdapter);
		ic_cart = findViewById(R.id.ic_cart);
		// The cart panel and its hide button start hidden; showCartView toggles both.
		ic_cart.setVisibility(View.GONE);
		iv_hidden = (ImageView) findViewById(R.id.iv_hidden);
		iv_hidden.setVisibility(View.GONE);
		iv_hidden.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCartView();
			}
		});
		RelativeLayout.LayoutParams cart_lp = (RelativeLayout.LayoutParams) ic_cart.getLayoutParams();
		// The panel is half the screen minus 50 dp. If 50 dp is 150 px on a 1920 px screen, that
		// gives 960 - 150 = 810 px, and both animations then slide by 810 + 150 = 960 px.
		cart_lp.height = dm.heightPixels / 2 - WarmhomeUtils.dip2px(context,50);
		ic_cart.setLayoutParams(cart_lp);

		// Enters from below: starts pushed down by the panel height plus 50 dp and ends in place.
		// cartOutAnimation runs the same path in reverse.
		cartInAnimation = new TranslateAnimation(
				Animation.ABSOLUTE, 0f,
				Animation.ABSOLUTE, 0f,
				Animation.ABSOLUTE, cart_lp.height + WarmhomeUtils.dip2px(context,50),
				Animation.ABSOLUTE, 0f);
		cartInAnimation.setDuration(300);
		cartOutAnimation = new TranslateAnimation(
				Animation.ABSOLUTE, 0f,
				Animation.ABSOLUTE, 0f,
				Animation.ABSOLUTE, 0f,
				Animation.ABSOLUTE, cart_lp.height + WarmhomeUtils.dip2px(context,50));
		cartOutAnimation.setDuration(300);
	}

	/**
	 * Toggles the cart panel. Hiding clears the adapter's rows, so the next opening shows only
	 * rows rebuilt from a fresh status reply. Opening an empty cart shows the nothing text and a
	 * gray clear link without sending a request.
	 */
	protected void showCartView() {
		if (ic_cart.getVisibility() == View.VISIBLE) {
			ic_cart.startAnimation(cartOutAnimation);
			ic_cart.setVisibility(View.GONE);
			iv_hidden.setVisibility(View.GONE);
			loading_1.setVisibility(View.GONE);
			shoppingcartAdapter.clearDatas();
		} else {
			ic_cart.startAnimation(cartInAnimation);
			ic_cart.setVisibility(View.VISIBLE);
			iv_hidden.setVisibility(View.VISIBLE);
			if (cartModel.getTotalCount() < 1) {
				tv_nothing.setVisibility(View.VISIBLE);
				tv_clear.setTextColor(getResources().getColor(R.color.textColorGray));
			} else {
				tv_clear.setTextColor(getResources().getColor(R.color.textColorNormal));
				tv_nothing.setVisibility(View.GONE);
				loadSkusFromServer4Cart();
			}
		}
	}

	/**
	 * Sends every cart id to the status URL in one comma-joined value. The trailing comma is
	 * dropped, so ids a and b give "a,b," and then "a,b". Expects at least one cart entry;
	 * showCartView calls this only when totalCount is at least 1.
	 */
	private void loadSkusFromServer4Cart() {
		mHandler2 = new Handler(){
			@SuppressWarnings({ "unchecked", "deprecation" })
			@Override
			public void handleMessage(Message msg) {
				Map<String, Object> rMap = (Map<String, Object>) msg.obj;
				// The spinner is hidden on every reply, including failures.
				loading_1.setVisibility(View.GONE);
				if (rMap != null) {
					productStatusModel = (ProductModel)rMap.get("data");
					if(productStatusModel != null && !WarmhomeUtils.isEmpty(productStatusModel.getCode())) {
						if ("001".equals(productStatusModel.getCode())) {
							skusList4Cart = productStatusModel.getSkus();
							Double totalPrice = 0.00;
							int totalCount = 0;
							// Recomputes totals from the server prices. Only items that are
							// shelved ("1") and whose stockStatus isn't "3" count. For example,
							// price 2.5 × 2 on a shelved item plus a stockStatus "3" item at 4 × 1
							// gives count 2 and price 5.00.
							for (Sku sku : skusList4Cart) {
								String shelved = sku.shelved;
								String stockStatus = sku.stockStatus;
								double salePrice = Double.valueOf(sku.salePrice);
								String id = sku.id;
								for (Sku sku2 : cartModel.getSkusList()) {
									if (id.equals(sku2.id)) {
										int count = Integer.valueOf(sku2.count);
										if ("1".equals(shelved) && !"3".equals(stockStatus)) {
											//上架则可以统计商品信息价格
											totalCount +=  count;
											totalPrice += Double.valueOf(salePrice) * count;
										}
										//替换购物车商品信息
										sku2.name = sku.name;
										sku2.shelved = sku.shelved;
										sku2.stock = sku.stock;
										sku2.stockStatus = sku.stockStatus;
										sku2.origPrice = sku.origPrice;
										sku2.salePrice = sku.salePrice;
										skusList4Cart.set(skusList4Cart.indexOf(sku),sku2);
										break;
									}
								}
							}
							if (totalCount > 0) {
								tv_shopcart_count.setVisibility(View.VISIBLE);
								tv_shopcart_count.setText(""+totalCount);
							} else {
								tv_shopcart_count.setText("0");
								tv_shopcart_count.setVisibility(View.INVISIBLE);
							}
							// Both the label and the stored total go through df, so they round the
							// same way.
							tv_shopcart_saleamount.setText(WarmhomeUtils.getDouble2Num(df.format(totalPrice)));
							cartModel.setTotalCount(totalCount);
							cartModel.setTotalPrice(Double.valueOf(df.format(totalPrice)));
							//购物车排序
							skusList4CartSort = shopCarSort(skusList4Cart);
							if (skusList4CartSort == null || skusList4CartSort.size() == 0) {

							} else {
								shoppingcartAdapter.setDatas(skusList4CartSort);
								productListAdapter.notifyDataSetChanged();
								shoppingcartAdapter.notifyDataSetChanged();
								saveCartData2Localtion();
							}
							// Clearing here leaves the panel's rows intact, because shopCarSort
							// copies items into a new list.
							if (skusList4Cart != null) {
								skusList4Cart.clear();
							}
						} else {
							LogUtil.w(TAG, productStatusModel.getMsg());
						}
					} else {
						LogUtil.w(TAG, "服务器返回code为空");
					}
				} else {
					LogUtil.w(TAG, "服务器无响应");
				}
				// Set in every outcome, so the clear link works even after a failed or empty
				// reply.
				isDataLoaded = true;
			}
		};
		HashMap<String,String> pMap = new HashMap<String,String>();
		String skuIds = "";
		for (Sku sku : cartModel.getSkusList()) {
			skuIds += sku.id + ",";
		}
		pMap.put("skuIds", skuIds.substring(0, skuIds.length() - 1));
		loading_1.setVisibility(View.VISIBLE);
		HttpRequestUtils.postRequest(url2, pMap, parser2,mHandler2,null);
	}

	/**
	 * Runs the same status query before checkout. Only a shelved item whose cart count is above
	 * its stock blocks it; unshelved items and reply ids not in the cart don't.
	 */
	private void loadSkusFromServer4SubmitOrder() {
		mHandler3 = new Handler(){
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				Map<String, Object> rMap = (Map<String, Object>) msg.obj;
				if (rMap != null) {
					productStatusModel2 = (ProductModel)rMap.get("data");
					if(productStatusModel2 != null && !WarmhomeUtils.isEmpty(productStatusModel2.getCode())) {
						if ("001".equals(productStatusModel2.getCode())) {
							ArrayList<Sku> skus = productStatusModel2.getSkus();
							for (Sku sku : skus) {
								int stock = Integer.valueOf(sku.stock);
								String shelved = sku.shelved;
								String id = sku.id;
								for (Sku sku2 : cartModel.getSkusList()) {
									if (id.equals(sku2.id)) {
										int count = Integer.valueOf(sku2.count);
										// 如果商品是上架的、库存不够时
										if ("1".equals(shelved) && count > stock) {
											// 对话框消失
											WarmhomeUtils.cancelDialog();
											// 提示不能去支付(库存不够)
											WarmhomeUtils.toast(context, ShoppingCartContants.TIP_OUTSTOCK4SUBMIT);
											return;
										}
										break;
									}
								}
							}
							//跳转结算界面
							WarmhomeUtils.cancelDialog();
							intent = new Intent(context,OrderSubmitActivity.class);
							intent.putExtra("deliveryPeriod",Integer.valueOf(ShoppingCartContants.shop.deliveryPeriod).intValue());
							intent.putExtra("shopId",shopId);
							// Request code 1 is what onActivityResult checks before emptying the
							// cart.
							startActivityForResult(intent, 1);
						} else {
							WarmhomeUtils.cancelDialog();
							WarmhomeUtils.toast(context, productStatusModel2.getMsg());
							LogUtil.w(TAG, productStatusModel2.getMsg());
						}
					} else {
						LogUtil.w(TAG, "服务器返回code为空");
						WarmhomeUtils.cancelDialog();
						WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequest));
					}
				} else {
					WarmhomeUtils.cancelDialog();
					WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequest));
					LogUtil.w(TAG, "服务器无响应");
				}
			}
		};
		HashMap<String,String> pMap = new HashMap<String,String>();
		String skuIds = "";
		for (Sku sku : cartModel.getSkusList()) {
			skuIds += sku.id + ",";
		}
		pMap.put("skuIds", skuIds.substring(0, skuIds.length() - 1));
		//对话框
		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_requesting), context);
		WarmhomeUtils.setCancelable(false);
		HttpRequestUtils.postRequest(url2, pMap, parser2,mHandler3,null);
	}

	/**
	 * Splits the cart into three groups and joins them: shelved with enough stock, shelved with
	 * count above stock, and unavailable (stockStatus "3", not shelved, or any other shelf value).
	 * For example, [A count 1 stock 5, B status "3", C count 4 stock 2] becomes [A, C, B]. An item
	 * whose count or stock isn't an integer lands in no group and is missing from the result. Null
	 * or empty input returns a new empty list.
	 */
	private ArrayList<Sku> shopCarSort(ArrayList<Sku> shopCarDatas) {
		// 创建存储购物车排序集合
		ArrayList<Sku> shopCarSortDatas = new ArrayList<Sku>();
		if (shopCarDatas == null || shopCarDatas.size() == 0) {
			return shopCarSortDatas;
		} else {
			//有货、无货、库存不足
			ArrayList<Sku> haveProducts = new ArrayList<Sku>();
			ArrayList<Sku> understockProducts = new ArrayList<Sku>();
			ArrayList<Sku> notProducts = new ArrayList<Sku>();
			for (int i = 0; i < shopCarDatas.size(); i++) {
				Sku cartSku = shopCarDatas.get(i);
				String count = cartSku.count;
				String stock = cartSku.stock;
				String shelved = cartSku.shelved;
				//如果商品已经上架了
				if ("1".equals(shelved)) {
					String stockStatus = cartSku.stockStatus;
					//产品无货时
					if ("3".equals(stockStatus)) {
						notProducts.add(cartSku);
					} else {
						//有货：库存充足或库存不足
						try {
							if (Integer.parseInt(count) > Integer.parseInt(stock)) {
								understockProducts.add(cartSku);
							} else {
								haveProducts.add(cartSku);
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
				} else if ("0".equals(shelved)) {
					//无货
					notProducts.add(cartSku);
				} else {
					//无货
					notProducts.add(cartSku);
				}
			}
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
	 * Parses "totalCount|totalPrice|id,count;id,count;". For example, "3|7.5|a,1;b,2;" gives
	 * totals 3 and 7.5 and entries a×1 and b×2, with only id and count set; the other fields
	 * arrive later from the search merge or the status reply. Entries are appended to the current
	 * list, so backRefreshData clears the model first.
	 */
	private void loadCartDataFromLocaltion() {
		String data = (String) ShoppingCartContants.getData();
		if (!WarmhomeUtils.isEmpty(data)) {
			String []cartData = data.split("\\|");
			cartModel.setTotalCount(Integer.valueOf(cartData[0]));
			cartModel.setTotalPrice(Double.valueOf(cartData[1]));
			if (cartData.length > 2) {
				ArrayList<Sku> skusList = new ArrayList<Sku>();
				String []skuss = cartData[2].split(";");
				for (String s : skuss) {
					String []temp = s.split(",");
					Sku skusMap = new Sku();
					skusMap.id = temp[0];
					skusMap.count = temp[1];
					skusList.add(skusMap);
				}
				cartModel.getSkusList().addAll(skusList);
			}
		}
	}

	/**
	 * Writes "" when the cart has no entries, and loadCartDataFromLocaltion skips that string.
	 * Otherwise it writes the pipe format with a trailing ";", which String.split drops as a
	 * trailing empty piece on load.
	 */
	private void saveCartData2Localtion() {
		String data = "";
		if (cartModel == null || cartModel.getSkusList().size() == 0) {
			data = "";
		} else {
			ArrayList<Sku> skusList = cartModel.getSkusList();
			String skusData = "";
			for (Sku skusMap : skusList) {
				skusData += skusMap.id + "," + skusMap.count + ";";
			}
			data = cartModel.getTotalCount() + "|" + cartModel.getTotalPrice() + "|" + skusData;
		}
		ShoppingCartContants.putData(data);
	}

	/**
	 * The first add of an item with an empty or "0" count sets it to "1" and puts it at the front
	 * of the cart without a stock check. Later adds need count + 1 ≤ stock: count 2 with stock 3
	 * becomes 3, while count 3 with stock 3 shows a toast and releases the flag. Totals and saving
	 * wait for the animation end, and WAITING4ADD stays set until then.
	 */
	private void add4MainSkus(int position, View v) {
		if (myList != null && myList.size() >= 1 && !WAITING4ADD) {
			WAITING4ADD = true;
			Sku sku = (Sku)myList.get(position);
			// The sale price may carry the currency sign, which is stripped before parsing.
			Double salePrice = Double.valueOf(sku.salePrice.replace(WarmhomeUtils.getResourcesString(context, R.string.string_text_rmbSign), ""));
			String count = sku.count;
			Integer stock = null;
			Integer countn = null;
			if (WarmhomeUtils.isEmpty(count) || "0".equals(count)) {
				sku.count = "1";
				cartModel.getSkusList().add(0,sku);
			} else {
				stock = Integer.valueOf(sku.stock);
				countn = Integer.valueOf(count) + 1;
				if (countn > stock) {
					WAITING4ADD = false;
					WarmhomeUtils.toast(context, ShoppingCartContants.TIP_OUTSTOCK4ADD);
					return;
				}
				sku.count = ""+countn;
			}
			// The flying icon starts from the tapped plus button's window position.
			int[] start_location = new int[2];
			v.getLocationInWindow(start_location);
			buyImg = new ImageView(context);
			buyImg.setImageResource(R.drawable.icon_move_jia);
			setAnim(buyImg, start_location,salePrice);
		}
	}

	/**
	 * 设置商品加入购物车的动画
	 * @param v
	 * @param start_location
	 * @param salePrice
	 */
	private void setAnim(final View v, int[] start_location,final Double salePrice) {
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);
		final View view = addViewToAnimLayout(anim_mask_layout, v,start_location);
		int[] end_location = new int[2];
		tv_shopcart_count.getLocationInWindow(end_location);
		// Moves the icon to window x = 90 wherever it started, and stops it 40 px above the
		// badge's top. For example, a start of (900, 600) with the badge at y 1700 gives endX -810
		// and endY 1060.
		int endX = 0 - start_location[0] + 90;
		int endY =  end_location[1] - start_location[1] - 40;
		TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX,0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);
		translateAnimationX.setFillAfter(true);
		// The vertical move accelerates while the horizontal one is linear, so the icon follows a
		// falling curve.
		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);
		translateAnimationX.setFillAfter(true);
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		// The set's 300 ms duration applies to both moves.
		set.setDuration(300);
		view.startAnimation(set);
		set.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				// Shows the new badge and price from the old totals plus this item, then stores
				// the same sums in the model and saves. The order matters, because each line reads
				// getTotalCount and getTotalPrice before they are updated.
				v.setVisibility(View.GONE);
				tv_shopcart_count.setVisibility(View.VISIBLE);
				tv_shopcart_count.setText(""+(cartModel.getTotalCount()+1));
				// 购物车商品价格总和加上该商品售价
				String saleAmountText = WarmhomeUtils.getDouble2Num(df.format(cartModel.getTotalPrice() + salePrice));
				tv_shopcart_saleamount.setText(saleAmountText);
				productListAdapter.notifyDataSetChanged();
				cartModel.setTotalCount(cartModel.getTotalCount()+1);
				cartModel.setTotalPrice(Double.valueOf(df.format(cartModel.getTotalPrice() + salePrice)));
				saveCartData2Localtion();
				WAITING4ADD = false;
			}
		});
	}

	/**
	 * Adds a full-screen transparent layer to the window's decor view, so the icon can cross any
	 * part of the screen. Each add creates a new layer.
	 */
	private ViewGroup createAnimLayout() {
		ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * Places the view, which setAnim has already added to the layer, at the given window
	 * coordinates by using them as its left and top margins.
	 */
	private View addViewToAnimLayout(final ViewGroup vg, final View view,
			int[] location) {
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}

	/**
	 * Lowers the count at once, with no animation, and updates the badge, the amount, the model
	 * and the stored cart. Removing from the cart finds this row because the search merge put this
	 * same Sku into the cart list. For example, count "1" becomes "0" and the entry leaves the
	 * cart.
	 */
	private void minus4MainSkus(int position) {
		if (myList != null && myList.size() >= 1&& !WAITING4ADD) {
			WAITING4ADD = true;
			Sku sku = (Sku)myList.get(position);
			Double salePrice = Double.valueOf(sku.salePrice.replace(WarmhomeUtils.getResourcesString(context, R.string.string_text_rmbSign), ""));
			int count = Integer.valueOf(sku.count) - 1;
			sku.count = ""+count;

			// Hides the badge when the total would drop to zero.
			if (cartModel.getTotalCount() - 1 > 0) {
				tv_shopcart_count.setVisibility(View.VISIBLE);
				tv_shopcart_count.setText(""+(cartModel.getTotalCount()-1));
			} else {
				tv_shopcart_count.setText("0");
				tv_shopcart_count.setVisibility(View.INVISIBLE);
			}
			String saleAmountText = WarmhomeUtils.getDouble2Num(df.format(cartModel.getTotalPrice()-salePrice));
			tv_shopcart_saleamount.setText(saleAmountText);
			productListAdapter.notifyDataSetChanged();
			cartModel.setTotalCount(cartModel.getTotalCount() - 1);
			cartModel.setTotalPrice(Double.valueOf(df.format(cartModel.getTotalPrice()-salePrice)));

			if(count < 1){
				cartModel.getSkusList().remove(sku);
			}
			saveCartData2Localtion();
			WAITING4ADD = false;
		}
	}

	/**
	 * Cart rows always have a count, so each add is checked against stock. Both adapters are
	 * refreshed because the row object may also be a main-list row.
	 */
	private void add4CartSkus(int position) {
		if (!WAITING4ADD) {
			WAITING4ADD = true;
			Sku cartSku = skusList4CartSort.get(position);
			Double salePrice = Double.valueOf(cartSku.salePrice.replace(WarmhomeUtils.getResourcesString(context, R.string.string_text_rmbSign), ""));
			String count = cartSku.count;
			Integer stock = Integer.valueOf(cartSku.stock);
			Integer countn = Integer.valueOf(count) + 1;
			if (countn > stock) {
				WAITING4ADD = false;
				WarmhomeUtils.toast(context, ShoppingCartContants.TIP_OUTSTOCK4ADD);
				return;
			}
			cartSku.count = ""+countn;

			tv_shopcart_count.setVisibility(View.VISIBLE);
			tv_shopcart_count.setText(""+(cartModel.getTotalCount()+1));
			String saleAmountText = WarmhomeUtils.getDouble2Num(df.format(cartModel.getTotalPrice()+salePrice));
			tv_shopcart_saleamount.setText(saleAmountText);
			productListAdapter.notifyDataSetChanged();
			shoppingcartAdapter.notifyDataSetChanged();
			cartModel.setTotalCount(cartModel.getTotalCount()+1);
			cartModel.setTotalPrice(Double.valueOf(df.format(cartModel.getTotalPrice()+salePrice)));

			saveCartData2Localtion();
			WAITING4ADD = false;
		}
	}
	/**
	 * When the count reaches zero, the row leaves both the panel list and the cart, and the later
	 * rows move up one position. The badge and totals then drop by one unit and one price.
	 */
	private void minus4CartSkus(int position) {
		if (!WAITING4ADD) {
			WAITING4ADD = true;
			Sku cartSku = skusList4CartSort.get(position);
			Double salePrice = Double.valueOf(cartSku.salePrice.replace(WarmhomeUtils.getResourcesString(context, R.string.string_text_rmbSign), ""));

			int count = Integer.valueOf(cartSku.count) - 1;
			cartSku.count = ""+count;

			if(count < 1){
				skusList4CartSort.remove(position);
				cartModel.getSkusList().remove(cartSku);
			}

			if (cartModel.getTotalCount() - 1 > 0) {
				tv_shopcart_count.setVisibility(View.VISIBLE);
				tv_shopcart_count.setText(""+(cartModel.getTotalCount()-1));
			} else {
				tv_shopcart_count.setText("0");
				tv_shopcart_count.setVisibility(View.INVISIBLE);
			}

			String saleAmountText = WarmhomeUtils.getDouble2Num(df.format(cartModel.getTotalPrice()-salePrice));
			tv_shopcart_saleamount.setText(saleAmountText);
			productListAdapter.notifyDataSetChanged();
			shoppingcartAdapter.notifyDataSetChanged();
			cartModel.setTotalCount(cartModel.getTotalCount() - 1);
			cartModel.setTotalPrice(Double.valueOf(df.format(cartModel.getTotalPrice()-salePrice)));

			saveCartData2Localtion();
			WAITING4ADD = false;
		}
	}

	/**
	 * Takes the row out of the panel list and the cart, and sets its count to "" so a linked
	 * main-list row shows it as not in the cart. It doesn't check WAITING4ADD.
	 */
	private void deleteFromCart(int position) {
		Sku cartSku = skusList4CartSort.get(position);
		skusList4CartSort.remove(position);
		cartSku.count = "";
		cartModel.getSkusList().remove(cartSku);

		shoppingcartAdapter.notifyDataSetChanged();
		productListAdapter.notifyDataSetInvalidated();

		saveCartData2Localtion();
	}

	/**
	 * 同步购物车信息和数据组
	 */
	private void synchronizCartAndList() {
		// After a reload from storage the cart entries have only id and count. Each list row is
		// reset to "0" and then relinked to its cart entry, so an item removed while another
		// screen was in front shows 0 here. For example, cart "a,2" makes row a show 2 and puts
		// row a itself in the cart.
		if ((myList == null) || (myList.size() <= 0)) {
			return;
		}
		for (ViewBaseModel skuModel : myList) {
			if (skuModel.type == 1) {
				Sku sku = (Sku)skuModel;
				String id = sku.id;
				sku.count = "0";
				for (Sku sku2 : cartModel.getSkusList()) {
					if (id.equals(sku2.id)) {
						cartModel.getSkusList().set(cartModel.getSkusList().indexOf(sku2),sku);
						sku.count = sku2.count;
						break;
					}
				}
			}
		}
		saveCartData2Localtion();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a non-null result Intent with request code 1 counts as a placed order and empties
		// the cart.
		if (data != null) {
			if (requestCode == 1) {
				//订单提交成功
				clearCartLocationData();
			}
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Starts again from page 1 in replace mode. The pull indicator is closed right after the
		// request is issued, not when the reply arrives.
		pageNo = 1;
		ISREFRESH = true;
		requestServerData4Skus();
		main_pull_refresh_view.onHeaderRefreshComplete();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// With totalPage 3 and pageNo 3, the next page would be 4 > 3, so pageNo goes back to 3
		// and a no-more-data toast shows. The last ISREFRESH and pageNo stay as they were.
		pageNo += 1;
		if (pageNo > totalPage) {
			pageNo -= 1;
			WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_notMoreData));
		} else {
			ISREFRESH = false;
			requestServerData4Skus();
		}
		main_pull_refresh_view.onFooterRefreshComplete();
	}

	private void backRefreshData(boolean isSynchronizData) {
		// Drops the in-memory cart and rebuilds it from the stored string, optionally relinking it
		// to the list rows.
		cartModel.clear();
		loadCartDataFromLocaltion();
		if (isSynchronizData) {
			synchronizCartAndList();
		}
		if (productListAdapter != null) {
			productListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, and also right after onCreate. It picks up anything
		// written to the stored cart while another screen was in front.
		backRefreshData(true);
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
