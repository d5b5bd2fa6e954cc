/*
 * Runs the shop page: it loads one shop's header, its product categories, its coupons and a paged
 * product list, and keeps a local cart in step with that list. Network calls are chained in order:
 * shop info, then categories, then coupons, then products, and each handler starts the next call.
 * A single mixed list, myList, holds coupons and SKUs and backs the product adapter. The cart
 * (cartModel) is saved as a delimited string through ShoppingCartContants and reloaded when the
 * page comes back or the shop is refreshed. Touch listeners on the two lists collapse or expand
 * the shop header and hand scrolling between each list and the outer ScrollView.
 */
package com.meltenex.warmhome.view.shequgou;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.ProductCatalogsAdapter;
import com.meltenex.warmhome.adapter.ProductCategoryAdapter;
import com.meltenex.warmhome.adapter.ProductListAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.module.myview.CircularImageView;
import com.meltenex.warmhome.common.module.myview.PullToRefreshView;
import com.meltenex.warmhome.common.module.myview.PullToRefreshView.OnHeaderRefreshListener;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.PermissionCheckUtil;
import com.meltenex.warmhome.common.util.UMengAnalyticsUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.CartModel;
import com.meltenex.warmhome.model.CouponsExchangeModel;
import com.meltenex.warmhome.model.MerchantCouponsModel;
import com.meltenex.warmhome.model.MerchantCouponsModel.Coupon;
import com.meltenex.warmhome.model.MerchantsAroundModel;
import com.meltenex.warmhome.model.ProductCategoryModel;
import com.meltenex.warmhome.model.ProductCategoryModel.Catalog;
import com.meltenex.warmhome.model.ProductCategoryModel.Category;
import com.meltenex.warmhome.model.ProductModel;
import com.meltenex.warmhome.model.ProductModel.Sku;
import com.meltenex.warmhome.model.base.ViewBaseModel;
import com.meltenex.warmhome.parser.MyParser;
import com.meltenex.warmhome.parser.impl.MyParserImpl;
import com.meltenex.warmhome.view.main.MainActivity;
import com.meltenex.warmhome.view.main.WarmhomeApp;
import com.meltenex.warmhome.view.usercenter.mycoupons.CouponsExchangeResultDialog;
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
 * 商家处理逻辑
 */
@SuppressLint("SimpleDateFormat")
public class ShoppingActivity extends BaseActivity implements
		OnHeaderRefreshListener, OnItemClickListener, OnClickListener {

	/**
	 * Used as the log tag and as the page name for analytics start and end events.
	 */
	public static final String TAG = ShoppingActivity.class.getSimpleName();
	@Bind(R.id.gd_catalogs)
	GridView gd_catalogs;
	@Bind(R.id.et_titleBar_searchText)
	EditText et_titleBar_searchText;
	@Bind(R.id.sl_shopping_product)
	ScrollView sl_shopping_product;
	@Bind(R.id.lv_shopping_catalogs)
	ListView lv_shopping_catalogs;
	@Bind(R.id.lv_shopping_skus)
	ListView lv_shopping_skus;
	@Bind(R.id.rl_common_titleBar)
	RelativeLayout rl_common_titleBar;
	@Bind(R.id.iv_titleBar_searchIcon)
	ImageView iv_titleBar_searchIcon;
	@Bind(R.id.tv_shoppingCar_count)
	TextView tv_shoppingCar_count;
	@Bind(R.id.iv_shoppingCar_bg)
	ImageView iv_shoppingCar_bg;
	@Bind(R.id.iv_shoppingCar_icon)
	ImageView iv_shoppingCar_icon;
	@Bind(R.id.rl_shopping_shoppingCar)
	RelativeLayout rl_shopping_shoppingCar;
	@Bind(R.id.iv_search)
	ImageView iv_shopping_phone;
	@Bind(R.id.iv_title_line)
	ImageView iv_title_line;
	@Bind(R.id.ll_titleBar_search)
	LinearLayout ll_titleBar_search;
	@Bind(R.id.rl_shopping_shopInfo)
	View rl_shopping_shopInfo;
	@Bind(R.id.iv_shopping_merchantBg)
	CircularImageView iv_shopping_merchantBg;
	@Bind(R.id.iv_unopen)
	ImageView iv_unopen;
	@Bind(R.id.iv_shopping_notOpen)
	ImageView iv_shopping_notOpen;
	@Bind(R.id.tv_shopping_shopName)
	TextView tv_shopping_shopName;
	@Bind(R.id.tv_shopping_deliveryAmount)
	TextView tv_shopping_deliveryAmount;
	@Bind(R.id.tv_shopping_shoppingExplain)
	TextView tv_shopping_shoppingExplain;
	@Bind(R.id.iv_shopping_merchantIcon)
	CircularImageView iv_shopping_merchantIcon;
	@Bind(R.id.rl_shopping_shopDesc)
	RelativeLayout rl_shopping_shopDesc;
	@Bind(R.id.tv_shopping_shopDesc)
	TextView tv_shopping_shopDesc;
	@Bind(R.id.prv_shopping_refreshView)
	PullToRefreshView prv_shopping_refreshView;
	@Bind(R.id.hs_top)
	HorizontalScrollView hs_top;

	/**
	 * Read from the launching Intent; every request in the chain is keyed by it.
	 */
	private String shopId;
	/**
	 * The five url/handler/parser/type groups belong to one request each: 1 shop info, 2
	 * categories, 3 products, 4 shop coupons, 5 coupon pickup.
	 */
	private String url1 = null;
	private String url2 = null;
	private String url3 = null;
	private String url4 = null;
	private Handler handler1;
	private Handler handler2;
	private Handler handler3;
	private Handler handler4;
	private MyParser parser1;
	private MyParser parser2;
	private MyParser parser3;
	private MyParser parser4;
	private Type type1;
	private Type type2;
	private Type type3;
	private Type type4;
	/**
	 * Height in pixels that the shop header collapses by (110dp). The list heights and the refresh
	 * view's top margin both shift by this amount.
	 */
	private int maxHeight;

	/**
	 * Backs the product adapter. It holds Coupon entries first (only in the first category's "all"
	 * view) and then Sku entries, which is why code tests the type field before casting.
	 */
	private List<ViewBaseModel> myList = new ArrayList<ViewBaseModel>();

	private ProductCatalogsAdapter catalogsAdapter;
	private ProductCategoryAdapter categoryAdapter;
	private ProductListAdapter productListAdapter;
	private ProductCategoryModel categoryModel;
	private ProductModel productModel;
	/**
	 * Top-level categories from the last category response. position4Catalogs indexes into this
	 * list, so the list must be loaded before any category or sub-catalog click is handled.
	 */
	private ArrayList<Category> categorys;
	/**
	 * The pattern always gives two decimals, and Locale.US forces a '.' separator so
	 * Double.valueOf can parse the result back; for example 12.5 + 3 formats as "15.50".
	 */
	DecimalFormat df = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
	/**
	 * Index of the selected category in categorys, or -1 when none is selected.
	 */
	private int position4Catalogs = -1;
	/**
	 * Index of the selected sub-catalog in the horizontal bar; -1 means none has been chosen yet.
	 */
	private int position4Catalogs_2 = -1;
	/**
	 * Selected sub-catalog id. When empty, product requests fall back to catalogId, the top-level
	 * category id.
	 */
	private String catalogId_2 = "";
	private String catalogId = "";
	/**
	 * 1-based page for the next product request. The scroll-to-end handler raises it and failed
	 * page loads lower it again.
	 */
	private int pageNo = 1;
	private final int pageSize = 15;
	private int totalPage;
	// 是否刷新
	private boolean ISREFRESH = true;
	/**
	 * When a refresh is requested, true also replaces the product adapter with a new one bound to
	 * myList.
	 */
	private boolean isNewAdaptive = false;
	private Dialog isCheckDialog;
	public static final int REQUEST4SUBMITORDER = 1;
	public static final int REQUEST4SEARCH = 2;
	public static final int requestCode_shoppingCar = 3;
	/**
	 * Final, so the in-memory cart object lives as long as the activity; clear and load only
	 * change its contents.
	 */
	private final CartModel cartModel = new CartModel();
	private MerchantsAroundModel merchantInfos;
	public boolean IFPULLUP = false;
	public Intent intent;
	private Context context;
	private ImageView buyImg;
	private ViewGroup anim_mask_layout;// 动画层
	private Animation animationVoice;
	private CouponsExchangeResultDialog couponResultDialog;
	private Handler handler5;
	private MyParser parser5;
	private Type type5;
	private String url5 = null;
	/**
	 * Set while an add or minus is in progress, so taps that arrive during the add animation are
	 * ignored until onAnimationEnd clears it.
	 */
	private boolean WAITING4ADD = false;

	public static final String PAY_SUCCESS = "PAY_SUCCESS";
	public static final String fTag = "SQGFragment4WXReceiver";
	public static final String aliPayTag = "SQGFragment4ALiPayReceiver";
	/**
	 * Coupons from the last coupon response. They are put at the head of myList only for the first
	 * category's "all" view.
	 */
	private ArrayList<Coupon> couponList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view is set before super.onCreate, so the layout exists when the base class
		// runs.
		setContentView(R.layout.activity_shopping);
		super.onCreate(savedInstanceState);
		// A restored instance does not rebuild this page; it calls startMain instead, and none of
		// the views or requests below are set up.
		if (savedInstanceState != null) {
			startMain();
		} else {
			// Binding has to happen before initView, because initView uses every field bound
			// above.
			ButterKnife.bind(this);
			context = this;
			iv_shopping_notOpen.setVisibility(View.GONE);
			initView();
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initView() {
		// Collapse distance, in pixels, for the shop header animation.
		maxHeight = WarmhomeUtils.dip2px(context, 110);
		rl_common_titleBar.setBackgroundResource(R.color.empty);
		et_titleBar_searchText.setFocusable(false);
		Picasso.with(context).load(R.drawable.icon_merchant_phone_white)
				.into(iv_shopping_phone);
		Picasso.with(context).load(R.drawable.zuo_icon2).into(back);
		ll_titleBar_search.setVisibility(View.VISIBLE);
		iv_shopping_phone.setVisibility(View.VISIBLE);
		iv_title_line.setVisibility(View.GONE);
		iv_shopping_merchantIcon.setBorderWidth(WarmhomeUtils.dip2px(context,
				2));
		iv_shopping_merchantIcon.setBorderColor(Color.parseColor("#ffffff"));
		prv_shopping_refreshView.setShowTimeGone(false);
		prv_shopping_refreshView.setPULLUPABLE(false);
		prv_shopping_refreshView.setOnHeaderRefreshListener(this);
		tv_shopping_deliveryAmount.getPaint().setFakeBoldText(true);
		tv_shopping_shopName.getPaint().setFakeBoldText(true);
		// This listener only removes itself on the first layout pass and makes no other change.
		ViewTreeObserver vto1 = rl_shopping_shopInfo.getViewTreeObserver();
		vto1.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@SuppressLint("NewApi")
			@Override
			public void onGlobalLayout() {
				rl_shopping_shopInfo.getViewTreeObserver()
						.removeOnGlobalLayoutListener(this);
			}
		});
		final RelativeLayout.LayoutParams shoppingCarParams = (RelativeLayout.LayoutParams) rl_shopping_shoppingCar
				.getLayoutParams();
		// Waits for the category list to be laid out so its width is known. The cart button's left
		// margin is then set to half that width minus 25dp; for example, width 300px at density 2
		// gives 150 - 50 = 100px.
		ViewTreeObserver vto = lv_shopping_catalogs.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@SuppressLint("NewApi")
			@Override
			public void onGlobalLayout() {
				int width = lv_shopping_catalogs.getWidth();
				lv_shopping_catalogs.getViewTreeObserver()
						.removeOnGlobalLayoutListener(this);
				int marginLift = width / 2 - WarmhomeUtils.dip2px(context, 25);
				shoppingCarParams.setMargins(marginLift, 0, 0,
						WarmhomeUtils.dip2px(context, 5));
				rl_shopping_shoppingCar.setLayoutParams(shoppingCarParams);
			}
		});
		// A missing catalogId becomes "" so that catalogId.equals(...) in the category handler
		// cannot throw.
		shopId = getIntent().getStringExtra("shopId");
		catalogId = getIntent().getStringExtra("catalogId");
		if (catalogId == null) {
			catalogId = "";
		}
		// Each URL is paired with a Gson TypeToken type, so its parser builds the matching model
		// class from the response.
		url1 = WarmhomeContants.url_queryShop;
		type1 = new TypeToken<MerchantsAroundModel>() {
		}.getType();
		parser1 = new MyParserImpl(type1);
		url2 = WarmhomeContants.url_querySkuCatalogs;
		type2 = new TypeToken<ProductCategoryModel>() {
		}.getType();
		parser2 = new MyParserImpl(type2);
		categoryAdapter = new ProductCategoryAdapter(context);
		lv_shopping_catalogs.setAdapter(categoryAdapter);
		url3 = WarmhomeContants.url_querySkus;
		type3 = new TypeToken<ProductModel>() {
		}.getType();
		parser3 = new MyParserImpl(type3);
		productListAdapter = new ProductListAdapter(context);
		lv_shopping_skus.setAdapter(productListAdapter);

		url4 = WarmhomeContants.url_queryShopCoupons;
		type4 = new TypeToken<MerchantCouponsModel>() {
		}.getType();
		parser4 = new MyParserImpl(type4);
		url5 = WarmhomeContants.url_pickupCoupons;
		type5 = new TypeToken<CouponsExchangeModel>() {
		}.getType();
		parser5 = new MyParserImpl(type5);

		final LayoutParams skus_lp = (LayoutParams) lv_shopping_skus
				.getLayoutParams();
		// Both lists start at screen height minus 160dp minus the status bar. The skus touch
		// listener later adds or removes maxHeight as the header collapses or expands.
		skus_lp.height = WarmhomeUtils.getScreenHeight(context)
				- WarmhomeUtils.dip2px(context, 160)
				- WarmhomeUtils.getStatusBarHeight(context);
		lv_shopping_skus.setLayoutParams(skus_lp);

		final LayoutParams catalogs_lp = (LayoutParams) lv_shopping_catalogs
				.getLayoutParams();
		catalogs_lp.height = WarmhomeUtils.getScreenHeight(context)
				- WarmhomeUtils.dip2px(context, 160)
				- WarmhomeUtils.getStatusBarHeight(context);
		lv_shopping_catalogs.setLayoutParams(catalogs_lp);
		// Hands vertical scrolling between the category list and the outer ScrollView. It returns
		// false, so the list still gets every event.
		lv_shopping_catalogs.setOnTouchListener(new OnTouchListener() {

			float y = 0;

			@Override
			public boolean onTouch(View view, MotionEvent ev) {
				switch (ev.getAction()) {
				// On press the ScrollView is told not to intercept, so the list scrolls first.
				case MotionEvent.ACTION_DOWN:
					y = ev.getY();
					LogUtil.d("onScroll", "scollview交出滚动权限");
					sl_shopping_product.requestDisallowInterceptTouchEvent(true);
					break;
				case MotionEvent.ACTION_MOVE:
					// Control goes back to the ScrollView only when the list is empty, or when it
					// shows its first row flush at the top and the finger moves down.
					// getChildAt(0) is read only when the adapter has rows.
					if (categoryAdapter.getCount() == 0
							|| (lv_shopping_catalogs.getFirstVisiblePosition() == 0
									&& lv_shopping_catalogs.getChildAt(0).getTop() == 0
									&& ev.getY() > y)) {
						LogUtil.d("onScroll", "scollview接管滚动权限");
						sl_shopping_product
								.requestDisallowInterceptTouchEvent(false);
					}
					break;
				default:
					break;
				}
				return false;
			}
		});
		// Does the same hand-off for the product list. It also loads the next page on an upward
		// swipe at the end, and collapses or expands the shop header.
		lv_shopping_skus.setOnTouchListener(new OnTouchListener() {

			// Y of the last ACTION_DOWN, used to tell the swipe direction. The collapse branch
			// sets it to a large value.
			float y = 0;

			@Override
			public boolean onTouch(View view, MotionEvent ev) {
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					y = ev.getY();
					LogUtil.d("onScroll", "scollview交出滚动权限");
					sl_shopping_product.requestDisallowInterceptTouchEvent(true);
					break;
				// Paging runs on release: the last row must be visible and the finger must have
				// ended above where it went down (ev.getY() < y).
				case MotionEvent.ACTION_UP:
					if (myList.size() > 0) {
						if (lv_shopping_skus.getLastVisiblePosition() == (lv_shopping_skus
								.getCount() - 1) && ev.getY() < y) {
							// pageNo is raised first and undone if it passes totalPage; for
							// example, totalPage 3 and pageNo 3 gives 4, which goes back to 3 with
							// a "no more data" toast.
							pageNo++;
							if (pageNo > totalPage) {
								pageNo--;
								WarmhomeUtils.toast(context, WarmhomeUtils
										.getResourcesString(context,
												R.string.string_text_notMoreData));
								return false;
							}
							// Appends the next page instead of replacing the list, and keeps the
							// current adapter.
							ISREFRESH = false;
							isNewAdaptive = false;
							WarmhomeUtils.showDialog(
									WarmhomeUtils
											.getResourcesString(
													context,
													R.string.string_text_loading),
									context);
							WarmhomeUtils.setCancelable(false);
							requestProductData();
						}
					}
					break;
				case MotionEvent.ACTION_MOVE:
					// Header changes happen only when the product list is empty or scrolled to its
					// very top.
					if (productListAdapter.getCount() == 0
							|| (lv_shopping_skus.getFirstVisiblePosition() == 0
									&& lv_shopping_skus.getChildAt(0).getTop() == 0)) {
						if (ev.getY() > y) {
							// A downward drag with the header hidden expands it: both lists shrink
							// by maxHeight, the title bar goes back to transparent with white
							// icons, and the header slides in from -maxHeight.
							if (rl_shopping_shopInfo.getVisibility() == View.INVISIBLE) {
								skus_lp.height = skus_lp.height
										- maxHeight;
								lv_shopping_skus.setLayoutParams(skus_lp);
								catalogs_lp.height = catalogs_lp.height
										- maxHeight;
								lv_shopping_catalogs
										.setLayoutParams(catalogs_lp);
								ll_titleBar_search
										.setBackgroundResource(R.drawable.drawable_bg_radius_gray3);
								Picasso.with(context)
										.load(R.drawable.icon_merchant_search_white)
										.into(iv_titleBar_searchIcon);
								et_titleBar_searchText
										.setHintTextColor(getResources()
												.getColor(R.color.white));
								// Fades the header in while sliding it down from -maxHeight to its
								// place, over 300ms.
								AnimationSet animationSet = new AnimationSet(
										true);
								Animation alphaAnimation = new AlphaAnimation(
										0, 1);
								TranslateAnimation translateAnimation2 = new TranslateAnimation(
										0, 0, -maxHeight, 0);
								animationSet.addAnimation(alphaAnimation);
								animationSet
										.addAnimation(translateAnimation2);
								animationSet.setDuration(300);
								rl_shopping_shopInfo
										.startAnimation(animationSet);
								rl_shopping_shopInfo
										.setVisibility(View.VISIBLE);
								rl_common_titleBar
										.setBackgroundResource(R.color.empty);
								Picasso.with(context)
										.load(R.drawable.icon_merchant_phone_white)
										.into(iv_shopping_phone);
								Picasso.with(context)
										.load(R.drawable.zuo_icon2)
										.into(back);
								iv_title_line.setVisibility(View.GONE);
								// Moves the refresh view down by maxHeight on screen. Its real
								// margin is set only when the animation ends.
								Animation translateAnimation = new TranslateAnimation(
										0, 0, 0, maxHeight);
								translateAnimation.setDuration(300);
								prv_shopping_refreshView
										.startAnimation(translateAnimation);
								translateAnimation.setFillAfter(true);
								translateAnimation
										.setAnimationListener(new AnimationListener() {
											@Override
											public void onAnimationStart(
													Animation animation) {
											}

											@Override
											public void onAnimationRepeat(
													Animation animation) {

											}

											// Once the slide ends, topMargin 0 puts the refresh
											// view at the place the animation left it, and
											// clearAnimation removes the fill-after offset so it
											// is not applied twice.
											@Override
											public void onAnimationEnd(
													Animation animation) {
												RelativeLayout.LayoutParams pull_lp = (RelativeLayout.LayoutParams) prv_shopping_refreshView
														.getLayoutParams();
												pull_lp.topMargin = 0;
												prv_shopping_refreshView
														.setLayoutParams(pull_lp);
												prv_shopping_refreshView
														.clearAnimation();
											}
										});
							} else {
								// A downward drag with the header already shown lets the
								// ScrollView take over the gesture.
								LogUtil.d("onScroll", "scollview接管滚动权限");
								sl_shopping_product
										.requestDisallowInterceptTouchEvent(false);
							}
						} else if (ev.getY() < y
								&& rl_shopping_shopInfo.getVisibility() != View.INVISIBLE) {
							// After a collapse, a very large y keeps ev.getY() > y false for the
							// rest of this gesture, so the same drag cannot expand the header
							// again.
							y = 100000;
							// An upward drag with the header shown collapses it: both lists grow
							// by maxHeight, and the title bar turns white with gray search and
							// orange phone icons.
							skus_lp.height = skus_lp.height + maxHeight;
							lv_shopping_skus.setLayoutParams(skus_lp);
							catalogs_lp.height = catalogs_lp.height
									+ maxHeight;
							lv_shopping_catalogs.setLayoutParams(catalogs_lp);

							ll_titleBar_search
									.setBackgroundResource(R.drawable.drawable_bg_radius_gray4);
							Picasso.with(context)
									.load(R.drawable.icon_merchant_search_gray)
									.into(iv_titleBar_searchIcon);
							et_titleBar_searchText
									.setHintTextColor(getResources()
											.getColor(R.color.textColorGray));
							Animation alphaAnimation = new AlphaAnimation(
									0, 1);
							alphaAnimation.setDuration(300);
							rl_common_titleBar
									.startAnimation(alphaAnimation);

							// Fades the header out while sliding it up by maxHeight, then marks it
							// INVISIBLE. Later moves read that visibility to choose a branch.
							AnimationSet animationSet = new AnimationSet(
									true);
							Animation alphaAnimation2 = new AlphaAnimation(
									1, 0);
							TranslateAnimation translateAnimation2 = new TranslateAnimation(
									0, 0, 0, -maxHeight);
							animationSet.addAnimation(alphaAnimation2);
							animationSet
									.addAnimation(translateAnimation2);
							animationSet.setDuration(300);
							rl_shopping_shopInfo
									.startAnimation(animationSet);
							rl_shopping_shopInfo
									.setVisibility(View.INVISIBLE);
							rl_common_titleBar
									.setBackgroundResource(R.color.white);
							Picasso.with(context)
									.load(R.drawable.icon_merchant_phone_orange)
									.into(iv_shopping_phone);
							Picasso.with(context).load(R.drawable.zuo_icon)
									.into(back);
							iv_title_line.setVisibility(View.VISIBLE);

							// Slides the refresh view up by maxHeight; its topMargin becomes
							// -maxHeight when the slide ends.
							Animation translateAnimation = new TranslateAnimation(
									0, 0, 0, -maxHeight);
							translateAnimation.setDuration(300);
							prv_shopping_refreshView
									.startAnimation(translateAnimation);
							translateAnimation.setFillAfter(true);
							translateAnimation
									.setAnimationListener(new AnimationListener() {
										@Override
										public void onAnimationStart(
												Animation animation) {
										}

										@Override
										public void onAnimationRepeat(
												Animation animation) {

										}

										// Applies the -maxHeight margin that matches the end of
										// the slide, clears the animation so the offset is not
										// doubled, and makes sure the title bar is visible.
										@Override
										public void onAnimationEnd(
												Animation animation) {
											RelativeLayout.LayoutParams pull_lp = (RelativeLayout.LayoutParams) prv_shopping_refreshView
													.getLayoutParams();
											pull_lp.topMargin = -maxHeight;
											prv_shopping_refreshView
													.setLayoutParams(pull_lp);
											prv_shopping_refreshView
													.clearAnimation();
											rl_common_titleBar
													.setVisibility(View.VISIBLE);
										}
									});
						}
					}
					break;
				default:
					break;
				}
				return false;
			}
		});

		// The activity handles clicks for both lists and tells them apart by parent id in
		// onItemClick.
		lv_shopping_catalogs.setOnItemClickListener(this);
		lv_shopping_skus.setOnItemClickListener(this);

		// With no shopId, no request is sent and the page keeps its empty state.
		if (!WarmhomeUtils.isEmpty(shopId)) {
			requestMerchantInfosData();
		}
		catalogsAdapter = new ProductCatalogsAdapter(context);
		gd_catalogs.setAdapter(catalogsAdapter);
		// Handles a tap on a sub-catalog in the horizontal bar. It reads categorys and
		// position4Catalogs, so a category must already be selected.
		gd_catalogs.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap on the sub-catalog that is already selected does nothing.
				if (position4Catalogs_2 != position) {
					// -1 means nothing was selected before, so no previous flag needs clearing.
					if (position4Catalogs_2 != -1) {// 不是第一次加载
						categorys.get(position4Catalogs).catalogs
								.get(position4Catalogs_2).selected = "0";
					}
					// The selected flag is the string "1" or "0"; the adapter reads it after
					// notifyDataSetChanged.
					categorys.get(position4Catalogs).catalogs.get(position).selected = "1";
					catalogsAdapter.notifyDataSetChanged();
					catalogId_2 = categorys.get(position4Catalogs).catalogs
							.get(position).id;
					position4Catalogs_2 = position;
					// A new sub-catalog starts again at page 1 with a fresh adapter.
					pageNo = 1;
					ISREFRESH = true;
					isNewAdaptive = true;
					requestProductData();
				}
			}
		});
		Picasso.with(context).load(R.drawable.icon_common_white)
				.resize(WarmhomeUtils.dip2px(context, 55), WarmhomeUtils.dip2px(context, 55)).into(iv_shopping_merchantBg);
		Picasso.with(context).load(R.drawable.xieye2_icon)
				.resize(WarmhomeUtils.dip2px(context, 40),
						WarmhomeUtils.dip2px(context, 14)).into(iv_unopen);
		Picasso.with(context).load(R.drawable.icon_shoppingcar_bg).resize(WarmhomeUtils.dip2px(context, 40), WarmhomeUtils.dip2px(context, 40))
				.into(iv_shoppingCar_bg);
		Picasso.with(context).load(R.drawable.icon_shoppingcar)
				.into(iv_shoppingCar_icon);
		// The closed-shop image is sized to the full screen. onCreate hides it and nothing here
		// shows it again.
		Picasso
				.with(context)
				.load(R.drawable.llg_no)
				.resize(WarmhomeUtils.getScreenWidth(context),
						WarmhomeUtils.getScreenHeight(context))
				.into(iv_shopping_notOpen);
	}

	/**
	 * First request in the load chain. It also runs on pull-to-refresh. On success it fills the
	 * header, reloads the cart and calls requestProductCatalogs; every failure path cancels the
	 * loading dialog and stops.
	 */
	public void requestMerchantInfosData() {
		// The handler runs on the thread that created it. msg.obj is a map whose "data" entry is
		// the parsed MerchantsAroundModel, or the map is null when there is no response.
		handler1 = new Handler() {
			public void handleMessage(Message msg) {
				@SuppressWarnings("unchecked")
				Map<String, Object> rMap = (Map<String, Object>) msg.obj;
				if (rMap != null) {
					merchantInfos = (MerchantsAroundModel) rMap.get("data");

					if (merchantInfos != null
							&& !WarmhomeUtils.isEmpty(merchantInfos.getCode())) {
						// Only code "001" goes on; any other non-empty code shows the server
						// message and stops the chain.
						if ("001".equals(merchantInfos.getCode())) {
							// The shop is kept in a static field, so the cart screen and the click
							// handlers here read the same object.
							ShoppingCartContants.shop = merchantInfos.getShop();
							com.meltenex.warmhome.model.MerchantsAroundModel.Shop model1 = null;
							if (ShoppingCartContants.shop != null) {
								// Click listeners are attached only after a shop has loaded.
								// They stay when a later refresh brings no shop, so onClick
								// checks ShoppingCartContants.shop for null.
								rl_shopping_shoppingCar
										.setOnClickListener(ShoppingActivity.this);
								iv_shopping_phone
										.setOnClickListener(ShoppingActivity.this);
								et_titleBar_searchText
										.setOnClickListener(ShoppingActivity.this);
								// The logo URL gets a "!WxH" suffix built from 51dp; at density 2
								// that is "!102x102". A failed load falls back to a default photo.
								Picasso
										.with(context)
										.load(ShoppingCartContants.shop.logo
												+ "!"
												+ WarmhomeUtils.dip2px(context,
														51)
												+ "x"
												+ WarmhomeUtils.dip2px(context,
														51))
										.error(R.drawable.icon_me_photo)
										.into(iv_shopping_merchantIcon);
								tv_shopping_shopName
										.setText(ShoppingCartContants.shop.name);
								// The "not open" badge shows unless opened is exactly "1". The
								// cart click handler uses the same test to refuse entry.
								if ("1".equals(ShoppingCartContants.shop.opened)) {
									iv_unopen.setVisibility(View.GONE);
								} else {
									iv_unopen.setVisibility(View.VISIBLE);
								}
								// When the delivery amount, fee and period are each empty or 0,
								// the header shows the shop address instead of delivery terms.
								if ((WarmhomeUtils
										.isEmpty(ShoppingCartContants.shop.deliveryAmount) || Double
										.valueOf(
												ShoppingCartContants.shop.deliveryAmount)
										.doubleValue() == 0.0)
										&& (WarmhomeUtils
												.isEmpty(ShoppingCartContants.shop.deliveryFee) || Double
												.valueOf(
														ShoppingCartContants.shop.deliveryFee)
												.doubleValue() == 0.0)
										&& (WarmhomeUtils
												.isEmpty(ShoppingCartContants.shop.deliveryPeriod) || Double
												.valueOf(
														ShoppingCartContants.shop.deliveryPeriod)
												.doubleValue() == 0.0)) {
									tv_shopping_deliveryAmount
											.setText(ShoppingCartContants.shop.address);
								} else {
									model1 = ShoppingCartContants.shop;
									// The period unit chooses the suffix: "1" minutes, "2" hours,
									// "3" days. Any other or empty unit leaves the time text
									// empty.
									String deliveryTime = "";
									if (!WarmhomeUtils
											.isEmpty(model1.deliveryPeriodUnit)) {
										if ("1".equals(model1.deliveryPeriodUnit)) {
											deliveryTime = model1.deliveryPeriod
													+ WarmhomeUtils
															.getResourcesString(
																	context,
																	R.string.string_text_minutes);
										} else if ("2"
												.equals(model1.deliveryPeriodUnit)) {
											deliveryTime = model1.deliveryPeriod
													+ WarmhomeUtils
															.getResourcesString(
																	context,
																	R.string.string_text_hour);
										} else if ("3"
												.equals(model1.deliveryPeriodUnit)) {
											if (!WarmhomeUtils
													.isEmpty(model1.deliveryPeriod)) {
												// With unit "3", a period of "1" uses a separate
												// next-day string instead of "1" followed by days.
												if ("1"
														.equals(model1.deliveryPeriod)) {
													deliveryTime = WarmhomeUtils
															.getResourcesString(
																	context,
																	R.string.string_shopping_nextDayTo);
												} else {
													deliveryTime = model1.deliveryPeriod
															+ WarmhomeUtils
																	.getResourcesString(
																			context,
																			R.string.string_text_days);
												}
											} else {
												deliveryTime = "";
											}
										}
									} else {
										deliveryTime = "";
									}
									// Builds "<fee label><amount>  |  <cost label><fee>  |
									// <time>". Amounts are shown as the raw strings from the
									// server.
									tv_shopping_deliveryAmount
											.setText(WarmhomeUtils
													.getResourcesString(
															context,
															R.string.string_merchants_deliveryFee)
													+ ShoppingCartContants.shop.deliveryAmount
													+ "  |  "
													+ WarmhomeUtils
															.getResourcesString(
																	context,
																	R.string.string_merchants_deliveryCosts)
													+ ShoppingCartContants.shop.deliveryFee
													+ "  |  " + deliveryTime);
								}
								// The free-shipping line stays blank when the threshold is empty
								// or "0"; otherwise the threshold fills the format string.
								if (WarmhomeUtils
										.isEmpty(ShoppingCartContants.shop.freeDeliveryAmount)
										|| "0".equals(ShoppingCartContants.shop.freeDeliveryAmount)) {
									tv_shopping_shoppingExplain.setText("");
								} else {
									tv_shopping_shoppingExplain
											.setText(String
													.format(WarmhomeUtils
															.getResourcesString(
																	context,
																	R.string.string_merchants_freeShipping),
															ShoppingCartContants.shop.freeDeliveryAmount));
								}
								if (!WarmhomeUtils
										.isEmpty(ShoppingCartContants.shop.shopDesc)) {
									tv_shopping_shopDesc
											.setText(WarmhomeUtils
													.getResourcesString(
															context,
															R.string.string_shopping_shopNoticeName)
													+ ShoppingCartContants.shop.shopDesc);
								} else {
									tv_shopping_shopDesc
											.setText(WarmhomeUtils
													.getResourcesString(
															context,
															R.string.string_shopping_shopNoticeName));
								}
								rl_shopping_shopDesc
										.setOnClickListener(ShoppingActivity.this);
								// Reloads the cart from local storage and matches its counts to
								// the current list, now that a shop is known.
								backRefreshData(true);
							}
							// The category request runs after any "001" response, even one without
							// a shop.
							requestProductCatalogs();
						} else {
							LogUtil.w(TAG, merchantInfos.getMsg());
							WarmhomeUtils.toast(context,
									merchantInfos.getMsg());
							WarmhomeUtils.cancelDialog();
						}
					} else {
						LogUtil.w(TAG, "服务器返回code为空");
						WarmhomeUtils
								.toast(
										context,
										WarmhomeUtils
												.getResourcesString(
														context,
														R.string.string_text_toast_failRequests));
						WarmhomeUtils.cancelDialog();
					}
				} else {
					LogUtil.w(TAG, "服务器无响应");
					WarmhomeUtils
							.toast(
									context,
									WarmhomeUtils
											.getResourcesString(
													context,
													R.string.string_text_toast_failRequest));
					WarmhomeUtils.cancelDialog();
				}
			}
		};
		// The loading dialog shown here stays up through the category and coupon steps, until a
		// later handler or an error cancels it.
		HashMap<String, String> pMap = new HashMap<String, String>();
		pMap.put("shopId", shopId);
		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context,
				R.string.string_text_loading), context);
		WarmhomeUtils.setCancelable(false);
		HttpRequestUtils.postRequest(url1, pMap, parser1, handler1, context);
	}

	/**
	 * Second step: loads categories, chooses the one matching catalogId or else the first, builds
	 * the sub-catalog bar, then asks for coupons. It shows no dialog of its own.
	 */
	public void requestProductCatalogs() {
		handler2 = new Handler() {
			public void handleMessage(Message msg) {
				@SuppressWarnings("unchecked")
				Map<String, Object> rMap = (Map<String, Object>) msg.obj;
				if (rMap != null) {
					categoryModel = (ProductCategoryModel) rMap.get("data");
					if (categoryModel != null
							&& !WarmhomeUtils.isEmpty(categoryModel.getCode())) {
						if ("001".equals(categoryModel.getCode())) {
							// 商品类目
							categorys = categoryModel.getCategorys();
							// An empty category list clears both adapters and stops the chain, so
							// no coupon or product request is sent.
							if (categorys == null || categorys.size() <= 0) {
								position4Catalogs = -1;
								catalogId = "";
								productListAdapter.clearDatas();
								categoryAdapter.clearDatas();
								LogUtil.w(TAG, "暂无数据");
								WarmhomeUtils
										.toast(context,
												WarmhomeUtils
														.getResourcesString(
																context,
																R.string.string_text_notData2));
								WarmhomeUtils.cancelDialog();
								return;
							}
							// The default is the first category. If the id from the Intent matches
							// one, that category is used; for example, catalogId "c3" at index 2
							// selects index 2.
							String tempId = categorys.get(0).id;
							int tempPosition = 0;
							for (int i = 0; i < categorys.size(); i++) {
								if (catalogId.equals(categorys.get(i).id)) {
									tempId = catalogId;
									tempPosition = i;
									break;
								}
							}
							position4Catalogs = tempPosition;
							catalogId = tempId;
							// Only the new selection's flag is set here; flags on other categories
							// are left as the response sent them.
							categorys.get(position4Catalogs).selected = "1";
							categoryAdapter.setDatas(categorys);
							categoryAdapter.notifyDataSetChanged();
							// A loaded category always starts at page 1 and rebuilds the product
							// adapter.
							pageNo = 1;
							ISREFRESH = true;
							isNewAdaptive = true;
							setCatalogsData();
							// Coupons are fetched before products, so couponList is set by the
							// time the product handler builds myList.
							requestMerchantConponsData();
						} else {
							LogUtil.w(TAG, categoryModel.getMsg());
							WarmhomeUtils.toast(context,
									categoryModel.getMsg());
							WarmhomeUtils.cancelDialog();
						}
					} else {
						LogUtil.w(TAG, "服务器返回code为空");
						WarmhomeUtils
								.toast(
										context,
										WarmhomeUtils
												.getResourcesString(
														context,
														R.string.string_text_toast_failRequest));
						WarmhomeUtils.cancelDialog();
					}
				} else {
					LogUtil.w(TAG, "服务器无响应");
					WarmhomeUtils
							.toast(
									context,
									WarmhomeUtils
											.getResourcesString(
													context,
													R.string.string_text_toast_failRequest));
					WarmhomeUtils.cancelDialog();
				}
			}
		};
		HashMap<String, String> pMap = new HashMap<String, String>();
		pMap.put("shopId", shopId);
		HttpRequestUtils.postRequest(url2, pMap, parser2, handler2, context);
	}

	/**
	 * Third step: fetches the shop's coupons, stores them in couponList and then requests
	 * products. Any failure stops the chain, so no product request is sent.
	 */
	public void requestMerchantConponsData() {
		handler4 = new Handler() {
			public void handleMessage(Message msg) {
				@SuppressWarnings("unchecked")
				Map<String, Object> rMap = (Map<String, Object>) msg.obj;
				if (rMap != null) {
					MerchantCouponsModel couponsModel = (MerchantCouponsModel) rMap
							.get("data");
					if (couponsModel != null
							&& !WarmhomeUtils.isEmpty(couponsModel.getCode())) {
						if ("001".equals(couponsModel.getCode())) {
							// couponList is replaced even when the response has no coupons; the
							// product handler checks it for null and empty.
							couponList = couponsModel.getCoupons();
							requestProductData();
						} else {
							LogUtil.w(TAG, couponsModel.getMsg());
							WarmhomeUtils.toast(context,
									couponsModel.getMsg());
							WarmhomeUtils.cancelDialog();
						}
					} else {
						LogUtil.w(TAG, "服务器返回code为空");
						WarmhomeUtils
								.toast(
										context,
										WarmhomeUtils
												.getResourcesString(
														context,
														R.string.string_text_toast_failRequests));
						WarmhomeUtils.cancelDialog();
					}
				} else {
					LogUtil.w(TAG, "服务器无响应");
					WarmhomeUtils
							.toast(
									context,
									WarmhomeUtils
											.getResourcesString(
													context,
													R.string.string_text_toast_failRequest));
					WarmhomeUtils.cancelDialog();
				}
			}
		};
		HashMap<String, String> pMap = new HashMap<String, String>();
		pMap.put("shopId", shopId);
		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context,
				R.string.string_text_loading), context);
		WarmhomeUtils.setCancelable(false);
		HttpRequestUtils.postRequest(url4, pMap, parser4, handler4, context);
	}

	/**
	 * Loads one page of products for the chosen sub-catalog or category. The handler replaces or
	 * appends to myList according to ISREFRESH and isNewAdaptive, which callers set before
	 * calling.
	 */
	public void requestProductData() {
		handler3 = new Handler() {
			public void handleMessage(Message msg) {
				// The loading dialog is cancelled first, so it closes on every outcome of this
				// request.
				WarmhomeUtils.cancelDialog();
				@SuppressWarnings("unchecked")
				Map<String, Object> rMap = (Map<String, Object>) msg.obj;
				if (rMap != null) {
					productModel = (ProductModel) rMap.get("data");
					if (productModel != null
							&& !WarmhomeUtils.isEmpty(productModel.getCode())) {
						if ("001".equals(productModel.getCode())) {
							// 商品 全部/优惠券
							int total = Integer.valueOf(productModel.getTotal());
							// Page count is the ceiling of total / 15; for example, total 31 gives
							// 2 pages with a remainder of 1, so totalPage is 3.
							totalPage = total / pageSize;
							if (total % pageSize > 0) {
								totalPage += 1;
							}
							ArrayList<Sku> skus = productModel.getSkus();
							// A refresh clears myList. A page load skips this and appends to what
							// is already there.
							if (ISREFRESH) {
								myList.clear();
								// The new adapter is bound to the same myList object, so later
								// changes to myList appear in it after notifyDataSetChanged.
								if (isNewAdaptive) {
									productListAdapter = new ProductListAdapter(
											context);
									productListAdapter.setDatas(myList);
									lv_shopping_skus.setAdapter(productListAdapter);
								}
								// Coupons lead the list only for the first category, when its
								// "all" sub-catalog is selected or it has no sub-catalog bar.
								if (position4Catalogs == 0
										&& (position4Catalogs_2 == 0 || hs_top.getVisibility() == View.GONE)
										&& couponList != null
										&& couponList.size() > 0) {
									myList.addAll(couponList);
								}
							}
							myList.addAll(skus);
							// Copies cart counts onto the new Sku entries before the list is
							// redrawn.
							synchronizCartAndList();
							productListAdapter.notifyDataSetChanged();
						} else {
							LogUtil.w(TAG, productModel.getMsg());
							// A failed refresh empties the list. A failed page load lowers pageNo
							// to undo the raise made by the scroll handler.
							if (ISREFRESH) {
								productListAdapter.clearDatas();
							} else {
								pageNo--;
							}
							WarmhomeUtils.toast(context,
									productModel.getMsg());
						}
					} else {
						LogUtil.w(TAG, "服务器返回code为空");
						if (ISREFRESH) {
							productListAdapter.clearDatas();
						} else {
							pageNo--;
						}
						WarmhomeUtils
								.toast(
										context,
										WarmhomeUtils
												.getResourcesString(
														context,
														R.string.string_text_toast_failRequest));
					}
				} else {
					LogUtil.w(TAG, "服务器无响应");
					if (ISREFRESH) {
						productListAdapter.clearDatas();
					} else {
						pageNo--;
					}
					WarmhomeUtils
							.toast(
									context,
									WarmhomeUtils
											.getResourcesString(
													context,
													R.string.string_text_toast_failRequest));
				}
			}
		};
		HashMap<String, String> pMap = new HashMap<String, String>();
		// The sub-catalog id wins when one is set. An empty catalogId_2 means the whole category
		// is requested.
		if (WarmhomeUtils.isEmpty(catalogId_2)) {
			pMap.put("catalogId", catalogId);
		} else {
			pMap.put("catalogId", catalogId_2);
		}
		pMap.put("pageNo", "" + pageNo);
		// The literal page size equals the pageSize field, which the handler uses to work out
		// totalPage.
		pMap.put("pageSize", "15");
		HttpRequestUtils.postRequest(url3, pMap, parser3, handler3, context);
		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context,
				R.string.string_text_loading), context);
		WarmhomeUtils.setCancelable(false);
	}

	/**
	 * Rebuilds the horizontal sub-catalog bar for the selected category. It hides the bar and
	 * clears catalogId_2 when the category has no sub-catalogs.
	 */
	@SuppressWarnings("deprecation")
	private void setCatalogsData() {
		// position4Catalogs must be a valid index into categorys whenever the list is non-empty.
		if (categorys != null && categorys.size() > 0
				&& categorys.get(position4Catalogs).catalogs != null
				&& categorys.get(position4Catalogs).catalogs.size() > 0) {
			hs_top.setVisibility(View.VISIBLE);
			ArrayList<Catalog> tempList = categorys.get(position4Catalogs).catalogs;
			// An "all" entry with id "" goes at the front of the category's own catalog list. It
			// is added only when the first id is non-empty, so repeated calls add it once.
			if (!WarmhomeUtils.isEmpty(tempList.get(0).id)) {
				Catalog ca = new Catalog();
				ca.id = "";
				ca.name = "全部";
				ca.selected = "0";
				tempList.add(0, ca);
			}
			int size = tempList.size();
			int length = 80;
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			float density = dm.density;
			// The grid is made wide enough for one row of 80dp cells inside the
			// HorizontalScrollView; for example, 5 entries at density 3 give 1200px width and
			// 240px columns.
			int gridviewWidth = (int) (size * (length) * density);
			int itemWidth = (int) ((length) * density);
			LayoutParams params = new LayoutParams(gridviewWidth,
					LayoutParams.WRAP_CONTENT);
			gd_catalogs.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
			gd_catalogs.setColumnWidth(itemWidth); // 设置列表项宽
			gd_catalogs.setNumColumns(size); // 设置列数量=列表集合数
			// Keeps the previously selected sub-catalog if its id is in this list; otherwise it
			// falls back to index 0, the "all" entry with id "". After a category switch to a list
			// without the old id, catalogId_2 therefore becomes "".
			String tempId = tempList.get(0).id;
			int tempPosition = 0;
			// Every entry that does not match has its flag reset to "0", so only one stays marked
			// after the selection below.
			for (int i = 0; i < size; i++) {
				if (catalogId_2.equals(tempList.get(i).id)) {
					tempId = catalogId_2;
					tempPosition = i;
				} else {
					tempList.get(i).selected = "0";
				}
			}
			position4Catalogs_2 = tempPosition;
			catalogId_2 = tempId;
			tempList.get(position4Catalogs_2).selected = "1";
			catalogsAdapter.setDatas(tempList);
			catalogsAdapter.notifyDataSetChanged();
		} else {
			hs_top.setVisibility(View.GONE);
			catalogId_2 = "";
		}
	}

	/**
	 * Pull-to-refresh restarts the whole load chain from shop info. The header is marked complete
	 * right away, without waiting for the responses.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		requestMerchantInfosData();
		prv_shopping_refreshView.onHeaderRefreshComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.lv_shopping_catalogs:
			// A tap on the category that is already selected does nothing.
			if (position4Catalogs != position) {
				// -1 means no earlier selection exists whose flag needs clearing.
				if (position4Catalogs != -1) {// 不是第一次加载
					categorys.get(position4Catalogs).selected = "0";
				}
				categorys.get(position).selected = "1";
				position4Catalogs = position;
				// catalogId_2 is kept here; setCatalogsData keeps it only if the new category has
				// a sub-catalog with the same id.
				catalogId = categorys.get(position).id;
				categoryAdapter.notifyDataSetChanged();
				pageNo = 1;
				ISREFRESH = true;
				isNewAdaptive = true;
				setCatalogsData();
				// In the first category's "all" view the coupons are fetched again first, and that
				// request then loads products; otherwise products are loaded directly.
				if (position4Catalogs == 0
						&& (position4Catalogs_2 == 0 || hs_top.getVisibility() == View.GONE)) {// 优惠券
					requestMerchantConponsData();
				} else {
					requestProductData();
				}
			}
			break;
		case R.id.lv_shopping_skus:
			// Only entries whose type is 1 are cast to Sku and open the detail screen. Other
			// entries, such as coupons, do nothing on tap.
			ViewBaseModel bm = myList.get(position);
			if (bm.type == 1) {
				intent = new Intent(context, ProductDetailActivity.class);
				intent.putExtra("productId", ((Sku) bm).id);
				intent.putExtra("shopId", shopId);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Handles clicks on the header, cart, phone, search box, and list-row buttons whose position
	 * comes from an Integer view tag. It also handles the coupon result dialog, which is given
	 * this activity as its listener.
	 */
	@Override
	public void onClick(View view) {
		int position = -1;
		switch (view.getId()) {
		case R.id.rl_shopping_shopDesc:
			if (ShoppingCartContants.shop != null) {
				UMengAnalyticsUtils.statisticsEventCount1(context, 21);
				intent = new Intent(context, MerchantsInfosActivity.class);
				intent.putExtra("Shop", ShoppingCartContants.shop);
				startActivity(intent);
			}
			break;
		case R.id.rl_shopping_shoppingCar:
			// The cart opens only for a loaded shop whose opened flag is "1"; otherwise a "not
			// open" toast is shown.
			if (ShoppingCartContants.shop != null && "1".equals(ShoppingCartContants.shop.opened)) {
				UMengAnalyticsUtils.statisticsEventCount1(context, 22);
				intent = new Intent(context, ShoppingCartActivity.class);
				startActivityForResult(intent, REQUEST4SUBMITORDER);
			} else {
				WarmhomeUtils
						.toast(
								context,
								WarmhomeUtils
										.getResourcesString(
												context,
												R.string.string_shopping_unopen));
			}
			break;
		case R.id.iv_add:
			UMengAnalyticsUtils.statisticsEventCount1(context, 23);
			// The row's list position is stored as an Integer tag on the add and minus buttons.
			position = (Integer) view.getTag();
			add4MainSkus(position, view);
			break;
		case R.id.iv_minus:
			position = (Integer) view.getTag();
			minus4MainSkus(position);
			break;
		// iv_search is the id bound to the phone icon. It asks for confirmation before dialling
		// and needs a non-empty consumer phone number.
		case R.id.iv_search:
			if (ShoppingCartContants.shop == null || WarmhomeUtils.isEmpty(ShoppingCartContants.shop.consumerTel)) {
				WarmhomeUtils
						.toast(
								context,
								WarmhomeUtils
										.getResourcesString(
												context,
												R.string.string_shopping_phoneNotExist));
			} else {
				UMengAnalyticsUtils.statisticsEventCount1(context, 20);
				isCallDialog(WarmhomeUtils.getResourcesString(context,
						R.string.string_text_prompt), WarmhomeUtils
						.getResourcesString(context,
								R.string.string_shopping_isCallBusiness),
						WarmhomeUtils.getResourcesString(context,
								R.string.string_text_cancel), WarmhomeUtils
								.getResourcesString(context,
										R.string.string_text_sure));
			}
			break;
		case R.id.et_titleBar_searchText:
			intent = new Intent(context, ProductSearchActivity.class);
			intent.putExtra("shopId", shopId);
			startActivityForResult(intent, REQUEST4SEARCH);
			break;
		// Picking up a coupon requires registration first; the request is sent only when user info
		// is present.
		case R.id.tv_coupons_goGetIt:
			if(!PermissionCheckUtil.checkIsRegister(context)){
				return;
			}
			position = (Integer) view.getTag();
			if(WarmhomeContants.userInfo!=null){
				getCoupons(position);
			}
			break;
		case R.id.rl_dialog_layout:
			couponResultDialog.cancel();
			break;
		default:
			break;
		}
	}
	/**
	 * Sends the coupon's consume code with the user's community and mobile number, and removes the
	 * coupon from the list on code "001" or "147". The position is captured when the request is
	 * made.
	 */
	public void getCoupons(final int position) {
		handler5 = new Handler() {
			public void handleMessage(Message msg) {
				WarmhomeUtils.cancelDialog();
				@SuppressWarnings("unchecked")
				Map<String, Object> rMap = (Map<String, Object>) msg.obj;
				if (rMap != null) {
					CouponsExchangeModel couponsExchangeModel = (CouponsExchangeModel) rMap.get("data");
					if(couponsExchangeModel!=null && !WarmhomeUtils.isEmpty(couponsExchangeModel.getCode())){
						String code = couponsExchangeModel.getCode();
						if ("001".equals(code)) {
							// The amount is formatted by getDouble2Num and shown in the result
							// dialog with result code 4.
							String money = WarmhomeUtils.getDouble2Num(couponsExchangeModel.getTotalAmount());
							showCouponResult(money, 4);

							myList.remove(position);
							productListAdapter.notifyDataSetChanged();

						} else {
							// Code "147" also removes the coupon entry, and then the server
							// message is shown as for any other failure.
							if("147".equals(code)){
								myList.remove(position);
								productListAdapter.notifyDataSetChanged();
							}
							LogUtil.w(TAG, couponsExchangeModel.getMsg());
							WarmhomeUtils.toast(context, couponsExchangeModel.getMsg());
						}
					}else{
						LogUtil.w(TAG, "服务器返回code为空");
						WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequest));
					}
				} else {
					LogUtil.w(TAG, "服务器无响应");
					WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequest));
				}
			}
		};
		HashMap<String, String> pMap = new HashMap<String, String>();
		// The entry at this position must be a Coupon; the cast throws if it is a Sku.
		pMap.put("consumeCode", ((Coupon) myList.get(position)).consumeCode);
		pMap.put("communityCode", WarmhomeContants.userInfo.getCommunityId());
		pMap.put("mobile", WarmhomeContants.userInfo.getMobileNo());
		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_loading), context);
		WarmhomeUtils.setCancelable(false);
		HttpRequestUtils.postRequest(url5, pMap, parser5, handler5, context);
	}

	/**
	 * Keeps the dialog in a field so a click on rl_dialog_layout can cancel it.
	 */
	private void showCouponResult(String money, int resultCode) {
		couponResultDialog = new CouponsExchangeResultDialog(context, money, resultCode ,this);
		couponResultDialog.show();
	}

	/**
	 *
	 * @param title
	 *            弹窗标题
	 * @param content
	 *            弹窗显示内容
	 * @param liftButtonText
	 *            按钮左边显示文字
	 * @param rightButtonText
	 *            按钮右边显示
	 */
	private void isCallDialog(String title, String content,
			String liftButtonText, String rightButtonText) {
		// Builds a two-button confirm dialog from a shared layout; the right button confirms and
		// the left cancels.
		isCheckDialog = new Dialog(context, R.style.MyDialog);
		isCheckDialog.setContentView(R.layout.layout_dialog_common);
		TextView tv_dialog_title = (TextView) isCheckDialog
				.findViewById(R.id.tv_dialog_title);
		TextView tv_dialog_content = (TextView) isCheckDialog
				.findViewById(R.id.tv_dialog_content);
		Button btn_dialog_sure = (Button) isCheckDialog
				.findViewById(R.id.btn_dialog_sure);
		Button btn_dialog_cancel = (Button) isCheckDialog
				.findViewById(R.id.btn_dialog_cancel);
		tv_dialog_title.setText(title);
		tv_dialog_content.setText(content);
		btn_dialog_sure.setText(rightButtonText);
		btn_dialog_cancel.setText(liftButtonText);

		btn_dialog_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isCheckDialog.dismiss();
				// ACTION_DIAL opens the dialer with the number filled in; it does not place the
				// call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:" + ShoppingCartContants.shop.consumerTel));
				startActivity(intent);
			}
		});
		btn_dialog_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isCheckDialog.dismiss();
			}
		});
		// Not cancelable, so only the two buttons close it.
		isCheckDialog.setCancelable(false);
		isCheckDialog.show();
		// Also closes any loading dialog that is still showing.
		WarmhomeUtils.cancelDialog();
	}

	/**
	 * 选中商品加入购物车
	 *
	 * @param position
	 */
	private void add4MainSkus(int position, View v) {
		// Ignores the tap while the list is empty or another add or minus is still running.
		if (myList == null || myList.size() < 1 || WAITING4ADD) {
			return;
		}
		WAITING4ADD = true;
		add4MainSkus2Cart(position, v);
	}

	/**
	 * Raises the Sku's count in the list and in the cart list, then starts the fly-to-cart
	 * animation. The cart totals change only when that animation ends.
	 */
	private void add4MainSkus2Cart(int position, View v) {
		Sku sku = (Sku) myList.get(position);
		// The price text has the currency sign removed before parsing; for example "<sign>12.50"
		// becomes 12.5.
		Double salePrice = Double
				.valueOf(sku.salePrice.replace(WarmhomeUtils
						.getResourcesString(context,
								R.string.string_text_rmbSign), ""));
		String count = sku.count;
		// A first add sets the count to "1" and puts this same Sku object at the front of the cart
		// list, so later count changes show in both places.
		if (WarmhomeUtils.isEmpty(count) || "0".equals(count)) {
			sku.count = "1";
			cartModel.getSkusList().add(0, sku);
		} else {
			// The new count may not pass stock; for example, stock 3 with count 3 gives 4 > 3, so
			// the add is refused and the wait flag is released.
			Integer stock = Integer.valueOf(sku.stock);
			Integer countn = Integer.valueOf(count);
			countn = countn + 1;
			// 库存不足
			if (countn > stock) {
				WAITING4ADD = false;
				WarmhomeUtils.toast(context,
						ShoppingCartContants.TIP_OUTSTOCK4ADD);
				return;
			}
			sku.count = "" + countn;
		}
		// 获取点击按钮在窗口中的位置
		int[] start_location = new int[2];
		v.getLocationInWindow(start_location);
		buyImg = new ImageView(context);// 动画图片
		buyImg.setImageResource(R.drawable.icon_move_jia);

		setAnim(buyImg, start_location, salePrice);// 开始执行动画
	}

	/**
	 * Flies a small image from the tapped button toward the cart badge. In onAnimationEnd it
	 * updates the badge, totals and saved cart, then releases WAITING4ADD.
	 */
	private void setAnim(final View v, int[] start_location,
			final Double salePrice) {
		anim_mask_layout = null;
		// Each call adds a new full-screen overlay to the decor view to hold the flying image.
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);// 把动画小图片添加到动画层
		// 可以实现平移效果
		final View view = addViewToAnimLayout(anim_mask_layout, v,
				start_location);
		// 获取购物车图片在屏幕上的位置
		int[] end_location = new int[2];
		tv_shoppingCar_count.getLocationInWindow(end_location);
		// 计算位移
		int endX = 0 - start_location[0] + 90;// 动画位移的X坐标
		int endY = end_location[1] - start_location[1] - 40;// 动画位移的y坐标

		// Offsets come from window coordinates. X moves to 90px from the window's left edge, and Y
		// stops 40px above the badge; for example, a start of (600,1200) with the badge at y 1800
		// gives endX -510 and endY 560.
		TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX,
				0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0,
				endY);
		// A straight X move with an accelerating Y move makes the image drop in a curve.
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		// false: each child animation keeps its own interpolator instead of sharing the set's.
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.setDuration(200);// 动画的执行时间
		view.startAnimation(set);
		// 动画监听事件
		set.setAnimationListener(new AnimationListener() {
			// 动画的开始
			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			// 动画的结束
			@Override
			public void onAnimationEnd(Animation animation) {
				// The image is hidden once it reaches the cart.
				v.setVisibility(View.GONE);
				tv_shoppingCar_count.setVisibility(View.VISIBLE);
				// The badge shows the old total plus one before setTotalCount stores it just
				// below.
				tv_shoppingCar_count.setText("" + (cartModel.getTotalCount() + 1));
				initAnimation();
				// The new total price goes through the two-decimal format so it parses back
				// exactly; for example, 10.00 + 2.5 gives "12.50".
				String str = WarmhomeUtils.getDouble2Num(df.format(cartModel.getTotalPrice()+salePrice));
				productListAdapter.notifyDataSetChanged();
				cartModel.setTotalCount(cartModel.getTotalCount() + 1);
				cartModel.setTotalPrice(Double.valueOf(str));
				// Saving after every change keeps the stored string matching the cart.
				saveCartData2Localtion();
				WAITING4ADD = false;
			}
		});
	}

	private void initAnimation() {
		animationVoice = AnimationUtils.loadAnimation(context,
				R.anim.breath_button_anim);
		rl_shopping_shoppingCar.startAnimation(animationVoice);
	}

	/**
	 * 从购物车减少选中商品
	 *
	 * @param position
	 */
	private void minus4MainSkus(int position) {
		// Lowers the count by one at once, with no animation, and updates the badge, totals and
		// saved cart. The same wait flag as add blocks overlapping taps.
		if (myList == null || myList.size() < 1 || WAITING4ADD) {
			return;
		}
		WAITING4ADD = true;
		Sku sku = (Sku) myList.get(position);
		Double salePrice = Double
				.valueOf(sku.salePrice.replace(WarmhomeUtils
						.getResourcesString(context,
								R.string.string_text_rmbSign), ""));
		// The count is assumed to be a number of at least 1 here, since the minus button acts on
		// an item that is in the cart.
		Integer countn = Integer.valueOf(sku.count);
		countn = countn - 1;
		sku.count = "" + countn;
		// The badge hides when the total drops to zero; for example, a total of 1 gives 0, so the
		// text is "0" and the badge is made invisible.
		if (cartModel.getTotalCount() - 1 > 0) {
			tv_shoppingCar_count.setVisibility(View.VISIBLE);
			tv_shoppingCar_count.setText("" + (cartModel.getTotalCount() - 1));
		} else {
			tv_shoppingCar_count.setText("0");
			tv_shoppingCar_count.setVisibility(View.INVISIBLE);
		}
		productListAdapter.notifyDataSetChanged();
		cartModel.setTotalCount(cartModel.getTotalCount() - 1);
		cartModel.setTotalPrice(Double.valueOf(df.format(cartModel
				.getTotalPrice() - salePrice)));
		// An item whose count reaches 0 is removed from the cart list, so it is left out of the
		// saved string.
		if (countn < 1) {
			cartModel.getSkusList().remove(sku);
		}
		saveCartData2Localtion();
		WAITING4ADD = false;
	}

	/**
	 * 创建动画层
	 *
	 * @return ViewGroup
	 */
	private ViewGroup createAnimLayout() {
		// The overlay goes on the window's decor view, so it covers the whole window above the
		// layout.
		ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(context);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * 将View添加到动画层
	 *
	 * @param vg
	 * @param view
	 * @param location
	 * @return View
	 */
	private View addViewToAnimLayout(final ViewGroup vg, final View view,
			int[] location) {
		// The view is placed with margins equal to the window coordinates. The overlay starts at
		// the decor view's origin, so those margins put the image over the tapped button.
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}

	/**
	 * Parses the saved cart "count|price|id,count;id,count;". For example "3|25.5|a1,2;b7,1;"
	 * gives total 3, price 25.5 and two id-only Skus. Any parse error logs the text and clears the
	 * cart.
	 */
	private void loadCartDataFromLocaltion() {
		String data = (String) ShoppingCartContants.getData();
		try {
			if(!WarmhomeUtils.isEmpty(data)){
				// The first two fields are required. Index errors or bad numbers fall to the catch
				// below, and so does a SKU part that has no comma.
				String[] cartData = data.split("\\|");
				cartModel.setTotalCount(Integer.valueOf(cartData[0]));
				cartModel.setTotalPrice(Double.valueOf(cartData[1]));
				if (cartData.length > 2) {
					ArrayList<Sku> skusList = new ArrayList<Sku>();
					// Java's split drops the trailing empty piece, so the ";" at the end of the
					// saved string adds no empty entry.
					String[] skuss = cartData[2].split(";");
					for (String temp : skuss) {
						String[] temp2 = temp.split(",");
						Sku skusMap = new Sku();
						skusMap.id = temp2[0];
						skusMap.count = temp2[1];
						skusList.add(skusMap);
					}
					cartModel.getSkusList().addAll(skusList);
				}
			}
			// 购物车总数
			if (cartModel.getTotalCount() > 0) {
				// The badge shows only a positive total.
				tv_shoppingCar_count.setVisibility(View.VISIBLE);
				tv_shoppingCar_count.setText(""+cartModel.getTotalCount());
			} else {
				tv_shoppingCar_count.setText("0");
				tv_shoppingCar_count.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			// Bad saved data is discarded and overwritten, so the cart starts empty.
			LogUtil.w(TAG, "本地数据出错：" + data);
			clearCartLocationData();
		}
	}

	/**
	 * Empties the cart, clears every Sku count in the list, hides the badge, and saves the
	 * now-empty cart. Null checks let it run before the views or adapter exist.
	 */
	private void clearCartLocationData() {
		cartModel.clear();
		if (myList != null && myList.size() > 0) {
			for (ViewBaseModel bm : myList) {
				if (bm.type == 1) {
					((Sku) bm).count = "";
				}
			}
		}
		if (productListAdapter != null) {
			productListAdapter.notifyDataSetChanged();
		}
		if (tv_shoppingCar_count != null) {
			tv_shoppingCar_count.setText("0");
			tv_shoppingCar_count.setVisibility(View.INVISIBLE);
		}
		saveCartData2Localtion();
	}

	/**
	 * Writes the cart as "count|price|" followed by "id,count;" for each SKU, the format
	 * loadCartDataFromLocaltion reads. An empty SKU list saves an empty string, so stored totals
	 * go too.
	 */
	private void saveCartData2Localtion() {
		if (cartModel == null || cartModel.getSkusList().size() == 0) {// 保存清空本地预存的数据
			ShoppingCartContants.putData("");
		} else {
			ArrayList<Sku> skusList = cartModel.getSkusList();
			String skusData = "";
			// For example, a cart of total 3 and price 25.5 holding a1 x2 and b7 x1 saves
			// "3|25.5|a1,2;b7,1;".
			for (Sku skusMap : skusList) {
				skusData += skusMap.id + "," + skusMap.count + ";";
			}
			String data = cartModel.getTotalCount() + "|"
					+ cartModel.getTotalPrice() + "|" + skusData;
			ShoppingCartContants.putData(data);
		}
	}

	/**
	 * Copies cart counts onto the Sku entries in myList and makes the cart refer to those same
	 * objects, so later count changes on list rows also change the cart.
	 */
	private void synchronizCartAndList() {
		if (myList != null && myList.size() > 0) {
			for (ViewBaseModel bm : myList) {
				if (bm.type == 1) {
					Sku sku = (Sku) bm;
					String id = sku.id;
					// Each Sku starts at "0"; only an id found in the cart sets a real count.
					sku.count = "0";
					for (Sku sku2 : cartModel.getSkusList()) {
						if (id.equals(sku2.id)) {
							// The id-only Sku from storage is replaced by the full list object, so
							// saved price and stock data come from the list from here on. Cart
							// items not on the current page stay as id-only entries.
							cartModel.getSkusList().set(
									cartModel.getSkusList().indexOf(sku2), sku);
							sku.count = sku2.count;
							break;
						}
					}
				}
			}
			saveCartData2Localtion();
		}
	}

	/**
	 * Only the cart-screen result is handled: any returned data clears the local cart, and other
	 * request codes are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST4SUBMITORDER:
			if (data != null) {
				clearCartLocationData();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Replaces the in-memory cart with the saved one and, when asked, copies counts back onto the
	 * product list.
	 */
	private void backRefreshData(boolean isSynchronizData) {
		if (cartModel == null) {
			WarmhomeApp.getInstance().exit();
			Bundle bundle = new Bundle();
			bundle.putBoolean("AUTOLOGIN", true);
			WarmhomeUtils.startActivity((Activity) context, MainActivity.class, true, bundle);
		} else {
			// The cart is cleared before loading so that the saved SKUs are not added on top of
			// the ones already there.
			cartModel.clear();
			loadCartDataFromLocaltion();
			if (isSynchronizData) {
				synchronizCartAndList();
			}
			if (productListAdapter != null) {
				productListAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page timing starts here and ends in onPause under the same tag.
		MobclickAgent.onPageStart(TAG); // 统计页面
	}

	/**
	 * When the page comes back to the front with a shop loaded, the cart is reloaded from storage
	 * and list counts are matched again.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (ShoppingCartContants.shop != null) {
			backRefreshData(true);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
