/*
 * Shows the products (SKUs) of one special-offer activity, fetched by the "activityId" intent
 * extra, with a title bar that fades from transparent to opaque white as the list scrolls. The
 * server reply arrives on a Handler, which sets the activity status, feeds the SKU list to the
 * adapter and merges it with a cart model rebuilt from a string held by ShoppingCartContants.
 * Tapping an item's add button checks the activity status, the stock and the order limit, then
 * raises that SKU's count and flies an icon toward the cart badge. When the animation ends, the
 * cart totals are updated and the stored string is rewritten. Coming back from the cart screen
 * with result data clears the cart, and onResume reloads and re-syncs it whenever a shop is set.
 */
package com.meltenex.warmhome.view.shequgou.activitiespromtion;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.ActivitiesListAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.CartModel;
import com.meltenex.warmhome.model.ProductModel;
import com.meltenex.warmhome.model.ProductModel.Sku;
import com.meltenex.warmhome.parser.MyParser;
import com.meltenex.warmhome.parser.impl.MyParserImpl;
import com.meltenex.warmhome.view.shequgou.ProductDetailActivity;
import com.meltenex.warmhome.view.shequgou.ShoppingCartActivity;
import com.meltenex.warmhome.view.shequgou.ShoppingCartContants;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 社区购－活动展示
 */

public class ActivitiesActivity extends BaseActivity implements OnClickListener, OnItemClickListener {
    protected final String TAG = ActivitiesActivity.class.getSimpleName();
    private Context context; // 上下文对象
    private Intent intent; // 组件Intent

    // activities相关
    private ListView lv_activities; // 商品的特价活动列表
    private RelativeLayout rl_activities_shoppingCar; // 购物车
    private TextView tv_activities_count; // 购物车商品数量
    private String url1 = null; // 活动数据的请求地址
    private Handler mHandler1;
    private MyParser parser1;
    private Type type1;
    private ProductModel productModel;
    private HashMap<String, Object> data = null;
    private ArrayList<Sku> lists = null;
    private String activityId = "";
    /**
     * Activity state from the server: "0" means not started and "2" means ended, and addProduct
     * refuses both; any other non-empty value allows adding. Starting at "0" makes adds refused
     * until a reply arrives.
     */
    private String status = "0";
    /**
     * Base distance in pixels (50dp) for the title bar fade; set in initView.
     */
    private int height;
    /**
     * Set at the start of an accepted add and cleared on every early return in addProduct and at
     * the end of the fly animation, so only one add runs at a time.
     */
    private boolean WAITING4ADD = false; // 防止多次添加购物车
    private String TIP_ACTIVITYNOSTART = "";
    private String TIP_ACTIVITYOVER = "";

    // Adapter
    private ActivitiesListAdapter adapter; // Activities适配器
    /**
     * Cart content (SKUs plus total count and total price), mirrored to ShoppingCartContants by
     * saveCartData2Localtion.
     */
    private CartModel cartModel = new CartModel();

    // 购物车
    DecimalFormat df = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
    /**
     * Compared in onActivityResult to recognise the return from ShoppingCartActivity.
     */
    private int requestCode_shoppingCar = 1;
    private ViewGroup anim_mask_layout;// 动画层
    private ImageView buyImg; // 购物车动画控件
    private Animation animationVoice; // 购物车的声波

    /**
     * A non-null savedInstanceState means the activity is being re-created, so startMain() is
     * called instead of rebuilding the screen. Otherwise the request is made only when a non-empty
     * activityId was passed, so without one the list stays empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_activities);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            startMain();
        } else {
            initView();
            activityId = getIntent().getStringExtra("activityId");

            if (!WarmhomeUtils.isEmpty(activityId)) {
                requestServerData();
            }
        }
    }

    /**
     * 初始化页面
     */
    void initView() {
        context = this;
        TIP_ACTIVITYNOSTART = WarmhomeUtils.getResourcesString(context, R.string.string_activities_notStart);
        TIP_ACTIVITYOVER = WarmhomeUtils.getResourcesString(context, R.string.string_activities_stoped);
        // Used by the scroll listener: the switch to opaque happens at two thirds of this value.
        height = WarmhomeUtils.dip2px(context, 50);

        // 顶部标题的设置
        rl_top.setFocusable(true);
        rl_top.setFocusableInTouchMode(true);
        rl_top.requestFocus();
        rl_top.setBackgroundResource(R.color.color_white_ffffff);
        // The bar starts fully transparent with a white back icon and white title, so it sits over
        // the list content until the scroll listener changes it.
        rl_top.setBackgroundColor(Color.argb(0, 255, 255, 255));
        back.setImageResource(R.drawable.zuo_icon2);
        title.setText(WarmhomeUtils.getResourcesString(context, R.string.string_activities_special));
        title.setTextColor(getResources().getColor(R.color.color_white_ffffff));
        iv_title_line.setVisibility(View.GONE);

        /** activities相关控件 **/
        lv_activities = (ListView) findViewById(R.id.lv_activities);
        rl_activities_shoppingCar = (RelativeLayout) findViewById(R.id.rl_activities_shoppingCar);
        tv_activities_count = (TextView) findViewById(R.id.tv_activities_count);
        rl_activities_shoppingCar.setOnClickListener(this);

        // 数据初始化并绑定
        url1 = WarmhomeContants.url_specialActivities;
        // The anonymous TypeToken subclass keeps the ProductModel type so MyParserImpl can build
        // that class from the response.
        type1 = new TypeToken<ProductModel>() {
        }.getType();
        parser1 = new MyParserImpl(type1);
        // The adapter receives this activity, and onClick handles views with the id
        // tv_activitiesItem_shopping whose tag holds the list position.
        adapter = new ActivitiesListAdapter(context, this);

        // 设置适配器
        lv_activities.setAdapter(adapter);
        lv_activities.setOnItemClickListener(this);

        lv_activities.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 滑动距离不超过 height * 2 / 3 时按比例改变标题栏的透明度，超过后标题栏不透明并切换图片和文字颜色
                // 注意使用的是可见项的index，而不是adapter的index
                View r = lv_activities.getChildAt(0);
                if (r != null) {
                    int rTop = r.getTop();
                    int rHeight = r.getHeight();
                    int pos = firstVisibleItem;
                    int a = pos * rHeight;

                    // Estimated scroll offset is the rows above times the first visible row's
                    // height, plus how far that row has moved up, which assumes equal row heights.
                    // Example with height 150: buffer is 100; row 0 with top -60 gives 60, scale
                    // 0.4 and alpha 102; top -120 gives 120 > 100, so the bar turns opaque.
                    int volScrollY = -rTop + a;
                    int heightBuffer = height*2/3;
                    if (volScrollY > heightBuffer) {
                        back.setImageResource(R.drawable.zuo_icon);
                        title.setTextColor(getResources().getColor(R.color.textColorNormal));
                        rl_top.setBackgroundColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
                    } else {
                        // Scale divides by height, not by the buffer, so alpha reaches only about
                        // 170 (two thirds of 255) before it jumps to 255.
                        float scale = (float) volScrollY / height;
                        float alpha = (255 * scale);
                        rl_top.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                        back.setImageResource(R.drawable.zuo_icon2);
                        title.setTextColor(getResources().getColor(R.color.color_white_ffffff));
                    }
                }
            }
        });

    }

    /**
     * 请求服务器数据
     */
    private void requestServerData() {
        // Created on the main thread, so handleMessage runs there. msg.obj is expected to be a map
        // whose "data" entry is the parsed ProductModel. Code "001" means success; any other code
        // shows the server's message.
        mHandler1 = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 对话框消失
                WarmhomeUtils.cancelDialog();
                Map<String, Object> rMap = (Map<String, Object>) msg.obj;
                if (rMap != null) {
                    productModel = (ProductModel) rMap.get("data");
                    if (productModel != null && !WarmhomeUtils.isEmpty(productModel.getCode())) {
                        if ("001".equals(productModel.getCode())) {
                            if (productModel.getSkus() != null) {
                                String name = productModel.getName();
                                // Stored before the list is built because synchronizCartAndList
                                // copies it into each SKU and addProduct checks it.
                                status = productModel.getStatus();
                                if (!WarmhomeUtils.isEmpty(name)) {
                                    title.setText(name);
                                }

                                lists = productModel.getSkus();
                                // 活动商品所属店铺的购物车
                                if (lists.size() > 1 && lists.get(1).shop != null) {
                                    ShoppingCartContants.shop = lists.get(1).shop;
                                    backRefreshData(false);
                                }

                                if (lists != null && lists.size() > 0) {
                                    adapter.setDatas(lists);
                                    // 同步购物车和商品的数据
                                    synchronizCartAndList(lists);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            WarmhomeUtils.toast(context, productModel.getMsg());
                        }
                    } else {
                        // 提示请求失败
                        WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequest));
                    }
                } else {
                    // 提示请求失败
                    WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequest));
                }
            }
        };

        HashMap<String, String> pMap = new HashMap<String, String>();
        pMap.put("activityId", activityId);
        // The reply is delivered to mHandler1, which cancels the dialog shown below.
        HttpRequestUtils.postRequest(url1, pMap, parser1, mHandler1, context);
        // 弹出对话框
        WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_loadding), context);
        // The loading dialog cannot be dismissed by the user, so the screen waits for the reply.
        WarmhomeUtils.setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        // The cart badge opens the cart for a result. The add button's tag is parsed as the list
        // position, and a tag that is not an integer throws NumberFormatException.
        switch (v.getId()) {
            case R.id.rl_activities_shoppingCar:
                intent = new Intent(context, ShoppingCartActivity.class);
                startActivityForResult(intent, requestCode_shoppingCar);
                break;
            case R.id.tv_activitiesItem_shopping:
                // 活动加入购物车
                addProduct(Integer.valueOf(v.getTag().toString()), v);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 never opens details, and addProduct likewise ignores position 0. The row position
        // is used directly as the index into lists.
        if (position != 0) {
            switch (parent.getId()) {
                case R.id.lv_activities:
                    // 进入商品详细页面
                    intent = new Intent(context, ProductDetailActivity.class);
                    intent.putExtra("productId", lists.get(position).id);
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * 商品加入购物车
     *
     * @param position
     */
    private void addProduct(int position, View v) {
        // Nothing happens when no SKUs have been loaded.
        if (lists == null || lists.size() < 1) {
        } else {
            if (WAITING4ADD || position == 0) {
                // 等待中不执行加入购物车的操作或者Item0不响应购物车
            } else {
                // 正在添加购物车时不允许再点击
                WAITING4ADD = true;
                Sku sku = lists.get(position);

                // The currency sign resource text is stripped before parsing, so a price like
                // "<sign>12.50" becomes 12.5. A price that still holds other text throws
                // NumberFormatException.
                Double salePrice = Double.valueOf(sku.salePrice.replace(WarmhomeUtils.getResourcesString(context, R.string.string_text_rmbSign), ""));
                String count = sku.count;

                if (!WarmhomeUtils.isEmpty(status)) {
                    if ("0".equals(status)) {
                        WAITING4ADD = false;
                        // 活动尚未开始
                        WarmhomeUtils.toast(context, TIP_ACTIVITYNOSTART);
                        return;
                    } else if ("2".equals(status)) {
                        WAITING4ADD = false;
                        // 活动已经结束
                        WarmhomeUtils.toast(context, TIP_ACTIVITYOVER);
                        return;
                    } else {
                        // A stockStatus of "3" is refused before any count change.
                        if (sku.stockStatus.equals("3")) {
                            WAITING4ADD = false;
                            // 商品已下架
                            WarmhomeUtils.toast(context, ShoppingCartContants.TIP_PRODUCTOVER);
                            return;
                        } else {
                            int orderLimit = Integer.valueOf(sku.orderLimit);
                            // First add: the count becomes "1" and the SKU object itself is put at
                            // the front of the cart list, so the list row and the cart share one
                            // object. Stock and limit are not checked on this path.
                            if (WarmhomeUtils.isEmpty(count) || "0".equals(count)) {
                                // 首次加入购物车
                                sku.count = "1";
                                // 在购物车的列表中添加当前商品
                                cartModel.getSkusList().add(0, sku);
                            } else {
                                // Later adds check stock first, then the limit. Example: count
                                // "2", stock "5", orderLimit "2" gives newCount 3, which is within
                                // stock but over the limit, so the limit toast is shown and
                                // nothing changes.
                                Integer stock = Integer.valueOf(sku.stock);
                                Integer newCount = Integer.valueOf(count) + 1;
                                if (newCount > stock) {
                                    WAITING4ADD = false;
                                    // 提示库存不足,不能添加到购物车
                                    WarmhomeUtils.toast(context, ShoppingCartContants.TIP_OUTSTOCK4ADD);
                                    return;
                                }

                                if (newCount > orderLimit) {
                                    WAITING4ADD = false;
                                    // 提示超出限购数量
                                    WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_shopping_shoppingLimit)
                                            + orderLimit + WarmhomeUtils.getResourcesString(context, R.string.string_shopping_piece));
                                    return;
                                }
                                sku.count = "" + newCount;
                            }
                        }
                    }
                }
                int[] start_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
                // The button's window coordinates become the start point of the flying icon.
                v.getLocationInWindow(start_location);// 获取按钮在窗口中的位置
                // 设置动画效果的ImageView
                buyImg = new ImageView(context);// buyImg是动画的图片
                buyImg.setImageResource(R.drawable.icon_move_jia);// 设置buyImg的图片
                // 设置动画效果
                setAnim(buyImg, start_location, salePrice);
            }
        }
    }

    /**
     * 设置动画效果
     */
    private void setAnim(final View v, int[] start_location, final Double salePrice) {
        anim_mask_layout = null;
        // A full-size transparent layer is added to the decor view on each call. The icon is
        // placed in it at the button's window coordinates through margins.
        anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);// 把动画小球添加到动画层
        final View view = addViewToAnimLayout(anim_mask_layout, v, start_location);
        int[] end_location = new int[2];// 存储终点位置
        tv_activities_count.getLocationInWindow(end_location);// 获取购物车数量控件的位置

        // 计算位移
        int endX = 0 - start_location[0] + 90;// 算出横向动画的距离
        int endY = end_location[1] - start_location[1] - 40;// 算出纵向动画的距离

        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);// 设置循环，动画重复播放的次数
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 设置循环
        translateAnimationX.setFillAfter(true);

        // With false, each child keeps its own interpolator: linear for X and accelerating for Y,
        // which together give a curved path. The 200ms duration set here applies to both children.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(200);// 设置动画的时间
        view.startAnimation(set);
        set.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The badge shows the old total plus one. The new price is the old total plus
                // salePrice, formatted to two decimals by df, whose US symbols keep a '.'
                // separator that Double.valueOf can parse. For example, 10.0 + 2.5 gives "12.50",
                // which becomes 12.5. The add lock is released only after the save.
                v.setVisibility(View.GONE);
                tv_activities_count.setText("" + (cartModel.getTotalCount() + 1));
                initAnimation();
                String str = WarmhomeUtils.getDouble2Num(df.format(cartModel.getTotalPrice() + salePrice));
                adapter.notifyDataSetChanged();
                cartModel.setTotalCount(cartModel.getTotalCount() + 1);
                cartModel.setTotalPrice(Double.valueOf(str));

                // 保存数据
                saveCartData2Localtion();
                WAITING4ADD = false;
            }
        });
    }

    /**
     * 初始化动画
     */
    private void initAnimation() {
        // The breathing animation on the cart badge signals that the add was counted.
        animationVoice = AnimationUtils.loadAnimation(context, R.anim.breath_button_anim);
        rl_activities_shoppingCar.startAnimation(animationVoice);
    }

    /**
     * 保存当前购物车数据到本地
     */
    private void saveCartData2Localtion() {
        // Stored format is "totalCount|totalPrice|id,count;id,count;". For example, two SKUs
        // totalling 3 items and 12.5 are stored as "3|12.5|a1,2;b7,1;". An empty cart stores "".
        if (cartModel == null || cartModel.getSkusList().size() == 0) {
            // 清空数据
            ShoppingCartContants.putData("");
        } else {
            ArrayList<Sku> skusList = cartModel.getSkusList();
            String skusData = "";
            for (Sku sku : skusList) {
                skusData += sku.id + "," + sku.count + ";";
            }
            String data = cartModel.getTotalCount() + "|" + cartModel.getTotalPrice() + "|" + skusData;
            ShoppingCartContants.putData(data);
        }
    }

    /**
     * @Description: 在Activity的根布局上创建一个用于展示动画的动画层
     * @Return: ViewGroup
     */
    private ViewGroup createAnimLayout() {
        // Uses the window's decor view so the layer covers the whole window, and window
        // coordinates work directly as margins.
        ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * @Description: 设置动画View在动画层中的位置
     * @Params: @param animLayout 动画层
     * @Params: @param view 动画View
     * @Params: @param location
     * @Return: View
     */
    private View addViewToAnimLayout(final ViewGroup animLayout, final View view, int[] location) {
        // Margins put the view's top-left corner at the given window point inside the full-size
        // LinearLayout layer.
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * 本地购物车数据加载到当前购物车中
     */
    private void loadCartDataFromLocaltion() {
        // Parses the format written by saveCartData2Localtion and appends to the cart list, so
        // callers clear the cart first. The trailing ';' adds no empty entry because split drops
        // trailing empty strings. Loaded SKUs hold only id and count until synchronizCartAndList
        // swaps in full objects. A malformed value, such as a missing field or a non-number,
        // throws here and leads to clearing.
        String data = (String) ShoppingCartContants.getData();
        try {
            // 获取到本地数据,进行数据加载
            if (!WarmhomeUtils.isEmpty(data)) {
                String[] cartData = data.split("\\|");

                // 加载数量和价格
                cartModel.setTotalCount(Integer.valueOf(cartData[0]));
                cartModel.setTotalPrice(Double.valueOf(cartData[1]));

                if (cartData.length > 2) {
                    ArrayList<Sku> skusList = new ArrayList<Sku>();
                    String[] skuStrings = cartData[2].split(";");
                    for (String string : skuStrings) {
                        String[] skuData = string.split(",");
                        Sku sku = new Sku();
                        sku.id = skuData[0];
                        sku.count = skuData[1];
                        skusList.add(sku);
                    }
                    cartModel.getSkusList().addAll(skusList);
                }
            }
            tv_activities_count.setText("" + cartModel.getTotalCount());
        } catch (Exception e) {
            // 数据出错，清空数据
            LogUtil.w(TAG, "本地数据出错：" + data);
            clearCartLocationData();
        }
    }

    /**
     * 清空数据
     */
    private void clearCartLocationData() {
        // Counts are reset to "", which addProduct treats as a first add. Saving the empty cart
        // stores "".
        cartModel.clear();

        if (lists != null && lists.size() > 0) {
            for (Sku sku : lists) {
                sku.count = "";
            }
        }
        adapter.notifyDataSetChanged();
        tv_activities_count.setText("" + 0);
        saveCartData2Localtion();
    }

    /**
     * 同步购物车和活动商品的数据
     */
    private void synchronizCartAndList(ArrayList<Sku> list) {
        // Each list SKU with an id gets count "0" and the current status. When the cart holds the
        // same id, the cart entry is replaced by the list object, so both point to one SKU, and
        // the cart's count is copied onto it. The merged cart is then saved.
        if (list != null) {
            for (Sku sku : list) {
                if (!WarmhomeUtils.isEmpty(sku.id)) {
                    String id = sku.id;
                    // 把当前的数量都设置为0
                    sku.count = "0";
                    // 每次的状态都更新一次
                    sku.activityStatus = status;
                    for (Sku mSku : cartModel.getSkusList()) {
                        if (id.equals(mSku.id)) {
                            // 用购物车中的商品的数据替换现有数据
                            cartModel.getSkusList().set(cartModel.getSkusList().indexOf(mSku), sku);
                            sku.count = mSku.count;
                            break;
                        }
                    }
                }
            }
            // 保存上述的修改
            saveCartData2Localtion();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null result data from the cart screen clears the stored cart and all SKU counts
        // here.
        if (requestCode == requestCode_shoppingCar && data != null) {
            // 清空数据
            clearCartLocationData();
        }
    }

    /**
     * 回调当前的页面
     */
    private void backRefreshData(boolean isSynchronizData) {
        // 赋值数据，刷新页面
        cartModel.clear();
        // loadCartDataFromLocaltion appends, so the cart is cleared just before it to avoid
        // duplicate entries.
        loadCartDataFromLocaltion();

        // 同步数据源
        if (isSynchronizData) {
            // When lists is still null, as on the first resume before the reply,
            // synchronizCartAndList does nothing.
            synchronizCartAndList(lists);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the stored cart is loaded before the server
        // data arrives, if a shop's cart is known by then.
        if (ShoppingCartContants.shop != null) {
            // Passing true also re-syncs the loaded SKUs, so counts changed on other screens show
            // in the rows.
            backRefreshData(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
