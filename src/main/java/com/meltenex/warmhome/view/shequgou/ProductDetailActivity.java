/*
 * Shows one product SKU fetched from the server by the "productId" extra and lets the user change
 * how many units of it sit in a locally cached cart. initView reads the intent extras, wires the
 * views and the parser, then calls getDataFromServer. Its handler keeps the returned SKU and
 * publishes its shop to ShoppingCartContants.shop. It then fills the list through setData, reloads
 * the cached cart and shows or hides the quantity controls based on shop and stock state. Each add
 * or minus changes cartModel and writes it back through saveCartData2Localtion. interFlag decides
 * whether leaving returns to ShoppingCartActivity.
 */
package com.meltenex.warmhome.view.shequgou;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.ProductDetailAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.module.myview.PullToRefreshView;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.CartModel;
import com.meltenex.warmhome.model.ProductModel;
import com.meltenex.warmhome.parser.MyParser;
import com.meltenex.warmhome.parser.impl.MyParserImpl;
import com.meltenex.warmhome.view.main.WarmhomeApp;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProductDetailActivity extends BaseActivity implements View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private final String TAG = ProductDetailActivity.class.getSimpleName();
	/**
	 * Rebuilt on each getDataFromServer call; it receives a Map whose "data" key holds the parsed
	 * ProductModel.
	 */
	private Handler mHandler1;// 用来请求
	private MyParser parser1;
	private String url1 = null;
	private Type type1;
	private ProductModel productInfosModel;
	/**
	 * Null until a response with code "001" arrives; addProduct, minusProduct and setProductStatus
	 * all read it, and its count string holds this product's quantity in the cart.
	 */
	private ProductModel.Sku productInfo = null;
	private Context context;
	private Intent intent;
	private PullToRefreshView pullToRefreshView;
	private ListView lv_productDetail_imageDetail;
	private RelativeLayout rl_productDetail_shoppingCar;
	private TextView tv_productDetail_count;
	private ProductDetailAdapter adapter;
	private ImageView iv_productDetail_minus;
	private TextView tv_productDetail_productCount;
	private ImageView iv_productDetail_add;
	/**
	 * In-memory copy of the cached cart, cleared and reloaded from ShoppingCartContants on every
	 * successful response and written back after every change.
	 */
	private CartModel cartModel = new CartModel();
	private ArrayList<ProductModel.Sku> listTip;
	/**
	 * Sent as "skuId", copied into productInfo.id for cart matching, and passed on to
	 * ShoppingCartActivity.
	 */
	private String productId = "";
	private Button btn_titleBar_right;
	/**
	 * 1 makes back navigation open ShoppingCartActivity with InterFlag 0; any other value just
	 * finishes.
	 */
	private int interFlag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_productdetail);
		super.onCreate(savedInstanceState);
		// On a restore, startMain runs instead of initView, so none of the views or fields below
		// are set up in that case.
		if (savedInstanceState != null) {
			startMain();
		} else {
			initView();
		}
	}

	private void initView() {
		WarmhomeApp.getInstance().addActivity(this);
		context = this;
		title.setText(WarmhomeUtils.getResourcesString(context, R.string.string_shopping_productDetails));
		productId = getIntent().getStringExtra("productId");
		interFlag = getIntent().getIntExtra("InterFlag", 0);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		pullToRefreshView.setShowTimeGone(false);
		// Header and footer stay hidden; the refresh callbacks only mark themselves complete.
		pullToRefreshView.hideHeaderView();
		pullToRefreshView.hideFooterView();
		lv_productDetail_imageDetail = (ListView) findViewById(R.id.lv_productDetail_imageDetail);
		rl_productDetail_shoppingCar = (RelativeLayout) findViewById(R.id.rl_productDetail_shoppingCar);
		tv_productDetail_count = (TextView) findViewById(R.id.tv_productDetail_count);
		iv_productDetail_minus = (ImageView) findViewById(R.id.iv_productDetail_minus);
		tv_productDetail_productCount = (TextView) findViewById(R.id.tv_productDetail_productCount);
		iv_productDetail_add = (ImageView) findViewById(R.id.iv_productDetail_add);

		rl_productDetail_shoppingCar.setOnClickListener(this);
		iv_productDetail_minus.setOnClickListener(this);
		iv_productDetail_add.setOnClickListener(this);
		// Quantity controls start hidden; the server response decides whether they appear.
		iv_productDetail_minus.setVisibility(View.GONE);
		iv_productDetail_add.setVisibility(View.GONE);
		tv_productDetail_productCount.setVisibility(View.GONE);

		url1 = WarmhomeContants.url_querySku;
		// The TypeToken makes MyParserImpl produce a ProductModel, which the handler later casts
		// from the "data" entry.
		type1 = new TypeToken<ProductModel>() {
		}.getType();
		parser1 = new MyParserImpl(type1);

		adapter = new ProductDetailAdapter(context);
		lv_productDetail_imageDetail.setAdapter(adapter);
		WarmhomeUtils.setViewGroupHeight(lv_productDetail_imageDetail, this);
		// Same navigation as the hardware back key in onKeyDown.
		back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (interFlag == 1) {
					intent = new Intent(context, ShoppingCartActivity.class);
					intent.putExtra("InterFlag", 0);
					intent.putExtra("productId", productId);
					startActivity(intent);
					finish();
				} else {
					finish();
				}
			}
		});
		// 从服务器获取数据
		if (!WarmhomeUtils.isEmpty(productId)) {
			getDataFromServer();
		}

		btn_titleBar_right = (Button) findViewById(R.id.btn_titleBar_right);
		btn_titleBar_right.setVisibility(View.VISIBLE);
		btn_titleBar_right.setOnClickListener(this);
		btn_titleBar_right.setText(WarmhomeUtils.getResourcesString(context, R.string.string_shopping_in));

	}

	/**
	 * Posts skuId to url_querySku and shows a non-cancelable loading dialog; the handler below
	 * processes the reply on the main thread and closes the dialog.
	 */
	private void getDataFromServer() {
		mHandler1 = new Handler() {
			public void handleMessage(Message msg) {
				// A null map means the request got no response.
				Map<String, Object> rMap = (Map<String, Object>) msg.obj;
				if (rMap != null) {
					productInfosModel = (ProductModel) rMap.get("data");
					if (productInfosModel != null && !WarmhomeUtils.isEmpty(productInfosModel.getCode())) {
						// Only code "001" uses the SKU; any other non-empty code shows the
						// server's msg as a toast.
						if ("001".equals(productInfosModel.getCode())) {
							productInfo = productInfosModel.getSku();
							if (productInfo != null) {
								// The response SKU gets the requested id because cart entries are
								// matched by id in synchronizCartAndList and minusProduct.
								productInfo.id = productId;
								ShoppingCartContants.shop = productInfo.shop;//共享该商品所属店铺
								setData(productInfo);
							}
							
							// 获取本地缓存的购物车信息
							loadCartDataFromLocaltion();
							// 设置数据以后显示出当前产品的数量
							tv_productDetail_productCount.setVisibility(View.VISIBLE);
							// 按店铺营业状态刷新界面显示状态
							if (productInfo != null && ShoppingCartContants.shop != null && "1".equals(ShoppingCartContants.shop.opened)) {
								iv_productDetail_minus.setVisibility(View.VISIBLE);
								iv_productDetail_add.setVisibility(View.VISIBLE);
								tv_productDetail_productCount.setText("0");
								setProductStatus();
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
							} else {
								iv_productDetail_minus.setVisibility(View.GONE);
								iv_productDetail_add.setVisibility(View.GONE);
								tv_productDetail_productCount.setText(WarmhomeUtils.getResourcesString(context, R.string.string_shopping_detail_unopen));
							}
						} else {
							LogUtil.w(TAG, productInfosModel.getMsg());
							WarmhomeUtils.toast(context, productInfosModel.getMsg());
						}
					} else {
						LogUtil.w(TAG, "服务器返回code为空");
						WarmhomeUtils.toast(context,WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequests));
					}
				} else {
					LogUtil.w(TAG, "服务器无响应");
					WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequest));
				}
				// Runs on every branch, so the dialog closes whether or not the response was
				// usable.
				WarmhomeUtils.cancelDialog();
			};
		};
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("skuId", productId);
		// 调用http通信工具
		HttpRequestUtils.postRequest(url1, hm, parser1, mHandler1, context);
		// 调用dialog
		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_loading), context);
		WarmhomeUtils.setCancelable(false);
	}

	/**
	 * Row one is the SKU itself, then one row per image in the comma-separated imgs. For example,
	 * "a.jpg,b.jpg" yields three rows.
	 */
	private void setData(ProductModel.Sku productInfo) {
		listTip = new ArrayList<ProductModel.Sku>();
		listTip.add(productInfo);
		if (!WarmhomeUtils.isEmpty(productInfo.imgs)) {
			if (productInfo.imgs.contains(",")) {
				String[] images = productInfo.imgs.split(",");
				if (images != null && images.length > 0) {
					for (int i = 0; i < images.length; i++) {
						ProductModel.Sku hm = new ProductModel.Sku();
						hm.pic = images[i];
						listTip.add(hm);
					}
				}
			} else {
				ProductModel.Sku hm = new ProductModel.Sku();
				hm.pic = productInfo.imgs;
				listTip.add(hm);
			}
		}
		adapter.setDatas(listTip);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 设置商品显示状态(包含多种过滤条件)
	 */
	private void setProductStatus() {
		// Checked in order: shelved "0", shelved "2", then stock "0" each show the sold-out text
		// without controls. Only the final branch resets the count to "0", shows a grey minus icon
		// and syncs with the cart.
		if (!WarmhomeUtils.isEmpty(productInfo.shelved) && "0".equals(productInfo.shelved)) {
			iv_productDetail_minus.setVisibility(View.GONE);
			iv_productDetail_add.setVisibility(View.GONE);
			tv_productDetail_productCount.setText(WarmhomeUtils.getResourcesString(context, R.string.string_shopping_sellOver));
		} else if (!WarmhomeUtils.isEmpty(productInfo.shelved) && "2".equals(productInfo.shelved)) {
			iv_productDetail_minus.setVisibility(View.GONE);
			iv_productDetail_add.setVisibility(View.GONE);
			tv_productDetail_productCount.setText(WarmhomeUtils.getResourcesString(context, R.string.string_shopping_sellOver));
		} else if (!WarmhomeUtils.isEmpty(productInfo.stock) && "0".equals(productInfo.stock)) {
			iv_productDetail_minus.setVisibility(View.GONE);
			iv_productDetail_add.setVisibility(View.GONE);
			tv_productDetail_productCount.setText(WarmhomeUtils.getResourcesString(context, R.string.string_shopping_sellOver));
		} else {
			iv_productDetail_minus.setVisibility(View.VISIBLE);
			iv_productDetail_minus.setImageResource(R.drawable.icon_huijian);
			iv_productDetail_add.setVisibility(View.VISIBLE);
			tv_productDetail_productCount.setText("0");
			// 同步购物车中该商品的数量
			synchronizCartAndList(productInfo);
		}
	}

	/**
	 * 将购物车中相同id的商品替换为当前商品，并同步显示其数量
	 */
	
	private void synchronizCartAndList(ProductModel.Sku productInfo) {
		// Resets count to "0", then looks for the first cart entry with the same id. On a match it
		// puts productInfo in that slot, so later count changes are saved from this object, and
		// copies that entry's count.
		if (productInfo != null) {
			String id = productInfo.id;
			productInfo.count = "0";
			for (ProductModel.Sku cartSku : cartModel.getSkusList()) {
				if (!id.equals(cartSku.id)) {
					continue;
				} else {
					cartModel.getSkusList().set(cartModel.getSkusList().indexOf(cartSku), productInfo);
					productInfo.count = cartSku.count;
					iv_productDetail_minus.setVisibility(View.VISIBLE);
					iv_productDetail_add.setVisibility(View.VISIBLE);
					String count = cartSku.count;
					tv_productDetail_productCount.setText(count);
					// A non-zero cart count switches the minus icon from grey to active.
					if (!"0".equals(count)) {
						iv_productDetail_minus.setImageResource(R.drawable.icon_jian);
					}
					break;
				}
			}
			// Saves even when nothing matched, rewriting the cache from cartModel.
			saveCartData2Localtion();
		}
	}

	/**
	 * 加载购物车本地缓存的商品数据
	 */
	private void loadCartDataFromLocaltion() {
		// The cache format is "totalCount|totalPrice|id,count;id,count;". For example,
		// "3|25.5|a,2;b,1;" gives total 3, price 25.5 and two entries, because split drops the
		// trailing empty item after the last ';'.
		cartModel.clear();
		String data = (String) ShoppingCartContants.getData();
		try {
			if (!WarmhomeUtils.isEmpty(data)) {
				String[] cartData = data.split("\\|");
				// A non-numeric field or a missing price part throws here and lands in the catch
				// below.
				cartModel.setTotalCount(Integer.valueOf(cartData[0]));
				cartModel.setTotalPrice(Double.valueOf(cartData[1]));
				if (cartData.length > 2) {
					ArrayList<ProductModel.Sku> skusList = new ArrayList<ProductModel.Sku>();
					String skuss[] = cartData[2].split(";");
					for (String temp : skuss) {
						// An entry without a comma fails at temp2[1] and also goes to the catch.
						String[] temp2 = temp.split(",");
						ProductModel.Sku skusMap = new ProductModel.Sku();
						skusMap.id = temp2[0];
						skusMap.count = temp2[1];
						skusList.add(skusMap);
					}
					cartModel.getSkusList().addAll(skusList);
				}
			}
			// The badge is hidden, not just zeroed, when the cart total is not positive.
			if (cartModel.getTotalCount() > 0) {
				tv_productDetail_count.setVisibility(View.VISIBLE);
				tv_productDetail_count.setText("" + cartModel.getTotalCount());
			} else {
				tv_productDetail_count.setText("0");
				tv_productDetail_count.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) { 
			LogUtil.w(TAG, "本地数据出错：" + data);
			clearCartLocationData();
		}
	}

	/**
	 * Empties cartModel and sets the product count to an empty string, which add and minus treat
	 * as 0. It also zeroes both counters and stores an empty cache.
	 */
	private void clearCartLocationData() {
		cartModel.clear();
		if (productInfo != null) {
			productInfo.count = "";
		}
		adapter.notifyDataSetChanged();
		tv_productDetail_count.setText("0");
		tv_productDetail_count.setVisibility(View.INVISIBLE);
		tv_productDetail_productCount.setText("0");
		saveCartData2Localtion();
	}

	/**
	 * 当购物车改变以后保存到本地
	 */
	private void saveCartData2Localtion() {
		// An empty cart is stored as an empty string. Otherwise each entry adds "id,count;", so
		// one entry "a" with count 2, total 2 and price 10.0 becomes "2|10.0|a,2;".
		if (cartModel == null || cartModel.getSkusList().size() == 0) {
			ShoppingCartContants.putData("");
		} else {
			ArrayList<ProductModel.Sku> skusList = cartModel.getSkusList();
			String skusData = "";
			for (ProductModel.Sku skusMap : skusList) {
				skusData += skusMap.id + "," + skusMap.count + ";";
			}
			String data = cartModel.getTotalCount() + "|" + cartModel.getTotalPrice() + "|" + skusData;
			ShoppingCartContants.putData(data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_productDetail_shoppingCar:
			// The cart opens only when the shared shop's opened field is "1"; it passes InterFlag
			// 1 and closes this screen.
			if(ShoppingCartContants.shop != null && "1".equals(ShoppingCartContants.shop.opened)){
				intent = new Intent(context, ShoppingCartActivity.class);
				intent.putExtra("InterFlag", 1);
				intent.putExtra("productId", productId);
				startActivity(intent);
				finish();
			}else{
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_shopping_unopen));
			}
			break;
		case R.id.iv_productDetail_minus:
			minusProduct();
			break;
		case R.id.iv_productDetail_add:
			addProduct();
			break;
		case R.id.btn_titleBar_right:
			// Opens the shop screen only after a SKU with a shop has loaded.
			if (productInfo != null && productInfo.shop != null) {
				intent = new Intent(context, ShoppingActivity.class);
				intent.putExtra("shopId", productInfo.shop.id);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The back key gets the same handling as the title-bar back button and is consumed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (interFlag == 1) {
				intent = new Intent(context, ShoppingCartActivity.class);
				intent.putExtra("InterFlag", 0);
				intent.putExtra("productId", productId);
				startActivity(intent);
				finish();
			} else {
				finish();
			}
			return true;
		}
		// Only the back key is consumed here. Other keys get the default handling.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Busy flag shared by addProduct and minusProduct; each sets it on entry and clears it on each
	 * return path shown.
	 */
	private boolean WAITING4ADD = false;

	// 添加商品
	private void addProduct() {
		if (productInfo != null && !WAITING4ADD) {
			WAITING4ADD = true;
			// Removes the currency-sign string resource from salePrice and parses the rest as a
			// Double.
			Double salePrice = Double.valueOf(productInfo.salePrice.replace(WarmhomeUtils.getResourcesString(context, R.string.string_text_rmbSign), ""));
			String count = productInfo.count;
			// 数量为空时按0处理
			Integer countn = (WarmhomeUtils.isEmpty(count) ? 0 : Integer.valueOf(count)) + 1;
			// The stock check applies only when the product is already in the cart. With count "2"
			// and stock "2", countn 3 exceeds stock, so a toast shows and nothing changes.
			if (!WarmhomeUtils.isEmpty(count) && !"0".equals(count)) {
				Integer stock = Integer.valueOf(productInfo.stock);
				if (countn > stock) {
					WAITING4ADD = false;
					WarmhomeUtils.toast(context, ShoppingCartContants.TIP_OUTSTOCK4ADD);
					return;
				} else {
					productInfo.count = "" + countn;
				}
			} else {
				// First unit: the SKU itself goes to the front of the cart list with count "1", so
				// later count changes on productInfo reach the saved cart.
				iv_productDetail_minus.setImageResource(R.drawable.icon_jian);
				productInfo.count = "1";
				cartModel.getSkusList().add(0, productInfo);
			}
			tv_productDetail_count.setVisibility(View.VISIBLE);
			// The badge shows total plus one before cartModel itself is updated two lines below.
			tv_productDetail_count.setText("" + (cartModel.getTotalCount() + 1));
			tv_productDetail_productCount.setText("" + countn);
			cartModel.setTotalCount(cartModel.getTotalCount() + 1);
			// The sum goes through getDouble2Num as a string and is parsed back; for example, 10.0
			// plus 2.5 gives 12.5.
			cartModel.setTotalPrice(Double.valueOf(WarmhomeUtils.getDouble2Num("" + (cartModel.getTotalPrice() + salePrice))));
			saveCartData2Localtion();
			WAITING4ADD = false;
		}
	}

	// 减少商品
	private void minusProduct() {
		// Mirrors addProduct: it lowers the product count and the cart totals by one unit and the
		// price.
		if (productInfo != null && !WAITING4ADD) {
			WAITING4ADD = true;
			Double salePrice = Double.valueOf(productInfo.salePrice.replace(WarmhomeUtils.getResourcesString(context, R.string.string_text_rmbSign), ""));
			// 数量为空时按0处理
			int count = (WarmhomeUtils.isEmpty(productInfo.count) ? 0 : Integer.valueOf(productInfo.count)) - 1;
			if (count < 0) {
				WAITING4ADD = false;
				return;
			} else {
				productInfo.count = "" + count;
			}
			// The badge hides when the new total would not be positive.
			if ((cartModel.getTotalCount() - 1) > 0) {
				tv_productDetail_count.setVisibility(View.VISIBLE);
				tv_productDetail_count.setText("" + (cartModel.getTotalCount() - 1));
			} else {
				tv_productDetail_count.setText("0");
				tv_productDetail_count.setVisibility(View.INVISIBLE);
			}
			tv_productDetail_productCount.setText("" + count);
			cartModel.setTotalCount(cartModel.getTotalCount() - 1);
			cartModel.setTotalPrice(Double.valueOf(WarmhomeUtils.getDouble2Num("" + (cartModel.getTotalPrice() - salePrice))));
			// At zero the minus icon turns grey, and cart entries with this id are removed from
			// the list before saving.
			if (count < 1) {
				iv_productDetail_minus.setImageResource(R.drawable.icon_huijian);
				if (cartModel.getSkusList() != null && cartModel.getSkusList().size() > 0) {
					for (int i = 0; i < cartModel.getSkusList().size(); i++) {
						ProductModel.Sku hm = cartModel.getSkusList().get(i);
						if (productInfo.id.equals(hm.id)) {
							cartModel.getSkusList().remove(i);
						}
					}
				}
			}
			saveCartData2Localtion();
			WAITING4ADD = false;
		}

	}

	/**
	 * Request code 1 with non-null result data clears the whole cached cart; other codes are
	 * ignored.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (data != null) {
				clearCartLocationData();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * No loading happens on pull; both refresh states are simply completed.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		pullToRefreshView.onHeaderRefreshComplete();
		pullToRefreshView.onFooterRefreshComplete();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		pullToRefreshView.onHeaderRefreshComplete();
		pullToRefreshView.onFooterRefreshComplete();
	}
}
