/*
 * Group-buy order confirmation screen: on a fresh start it binds views, shows the product passed
 * in the intent, and loads the user's saved delivery addresses, picking the entry marked as
 * default. Two Handlers receive the parsed server replies: the address reply fills the address and
 * product views, and the submit reply opens the payment screen. The address list is shared with
 * the address manager screen through intent extras and replaced when that screen returns. Each
 * request shows a blocking loading dialog that the matching handler closes first.
 */
package com.meltenex.warmhome.view.groupbuy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.UMengAnalyticsUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.GroupInfoModel;
import com.meltenex.warmhome.parser.impl.LLGOrderAddressListParser;
import com.meltenex.warmhome.parser.impl.LLGOrderSubmitParser;
import com.meltenex.warmhome.view.main.WarmhomeApp;
import com.meltenex.warmhome.view.shequgou.order.AddressManagerActivity;
import com.meltenex.warmhome.view.shequgou.order.OrderPayActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 团购-确定 界面
 */
public class GroupSubmitActivity extends BaseActivity {
    private final String TAG = getClass().getSimpleName();
    /**
     * Filled by the view binder during ButterKnife.bind in onCreate; none of them may be read
     * before that call.
     */
    @Bind(R.id.iv_address)         ImageView iv_address;
    @Bind(R.id.tv_receiver)        TextView tv_receiver;
    @Bind(R.id.tv_receiveTel)      TextView tv_receiveTel;
    @Bind(R.id.tv_receiveAddr)     TextView tv_receiveAddr;
    @Bind(R.id.et_remark)          EditText et_remark;
    @Bind(R.id.iv_pic)             ImageView iv_pic;
    @Bind(R.id.name)               TextView name;
    @Bind(R.id.salePrice)          TextView salePrice;
    @Bind(R.id.spec)               TextView spec;
    @Bind(R.id.origPrice)          TextView origPrice;
    @Bind(R.id.tv_saleAmount)      TextView tv_saleAmount;
    @Bind(R.id.tv_submit)          TextView tv_submit;
    @Bind(R.id.tv_fail)            TextView tv_fail;

    private Context context;
    private GroupInfoModel.GroupDetailModel groupDetailModel;
    /**
     * Holds the last address list from the server or the address manager; each entry maps keys
     * such as isDefault, deliveryName, deliveryTel and deliveryAddress to text.
     */
    public ArrayList<HashMap<String,String>> addressList;
    /**
     * Pixel size requested for the product thumbnail, computed once from 70 dp.
     */
    private int width;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any setup in the base class can already find
        // its views, such as title.
        setContentView(R.layout.activity_group_submit);
        super.onCreate(savedInstanceState);
        // A restored instance takes the startMain path and skips binding and both loads, so none
        // of the bound fields or groupDetailModel are set on that path.
        if (savedInstanceState != null) {
            startMain();
        } else {
            ButterKnife.bind(this);
            initContent();
            requestAddressList();
        }
    }

    private void initContent() {
        WarmhomeApp.getInstance().addActivity(this);
        context = this;
        width = WarmhomeUtils.dip2px(context, 70);
        // The product and activity id come only from this extra; both loadSkus2UI and
        // submitOrder2Server read it without a null check.
        groupDetailModel = (GroupInfoModel.GroupDetailModel) getIntent().getSerializableExtra("groupDetailModel");
        title.setText(WarmhomeUtils.getResourcesString(context, R.string.string_group_submit_sure));

        //中划线
        origPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        origPrice.getPaint().setAntiAlias(true);
    }

    private void requestAddressList() {
        // The reply arrives later on addressHandler; the loading dialog is opened right after
        // posting and made non-cancelable, so the user waits for that handler to close it.
        HttpRequestUtils.postRequest(WarmhomeContants.getUserAddresses, null, new LLGOrderAddressListParser(), addressHandler, context);
        WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_loading), context);
        WarmhomeUtils.setCancelable(false);
    }

    /**
     * A null msg.obj means the request or parse failed; any other result is treated as success,
     * even if the data list is missing.
     */
    Handler addressHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            WarmhomeUtils.cancelDialog();
            @SuppressWarnings("unchecked") HashMap<String, Object> rMap = (HashMap<String, Object>) msg.obj;
            if (rMap != null) {
                tv_fail.setVisibility(View.GONE);
                // The product views are filled only here, after the address reply succeeds, so on
                // failure the product stays blank until a retry through tv_fail succeeds.
                addressList = (ArrayList<HashMap<String,String>>) rMap.get("data");
                loadAddress2UI();
                loadSkus2UI();
            } else {
                LogUtil.w(TAG, "加载地址失败！");
                WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequest));
                tv_fail.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * A null or empty list returns at once and leaves the address views as they were.
     */
    private void loadAddress2UI() {
        if (addressList != null && addressList.size() > 0) {
            for (HashMap<String,String> hm : addressList){
                String isDefault = hm.get("isDefault");
                // Only the first entry whose isDefault is exactly "1" is shown; with none marked,
                // the address text stays as before, for example empty on first load, and submit
                // then asks the user to pick an address.
                if ("1".equals(isDefault)) {
                    tv_receiver.setText(hm.get("deliveryName"));
                    tv_receiveTel.setText(hm.get("deliveryTel"));
                    tv_receiveAddr.setText(hm.get("deliveryAddress"));
                    break;
                }
            }
        }
    }

    private void loadSkus2UI() {
        // The thumbnail size is appended to the picture URL as a suffix; if dip2px returned 140, a
        // pic of "a.jpg" would load "a.jpg!140x140".
        Picasso.with(context).load(groupDetailModel.sku.pic +"!"+ width +"x"+ width).into(iv_pic);
        name.setText(groupDetailModel.sku.name);
        salePrice.setText("￥" + WarmhomeUtils.getDouble2Num(groupDetailModel.sku.salePrice));
        spec.setText("/" + groupDetailModel.sku.spec);
        origPrice.setText("￥" + WarmhomeUtils.getDouble2Num(groupDetailModel.sku.origPrice));

        // The amount to pay is the single item's sale price, so for a sale price of 9.9 this line
        // shows the pay label followed by ￥ and the formatted 9.9.
        tv_saleAmount.setText(WarmhomeUtils.getResourcesString(context, R.string.string_shopping_realityPayName) +
                "￥" + WarmhomeUtils.getDouble2Num(groupDetailModel.sku.salePrice));
    }

    @OnClick({R.id.iv_address, R.id.tv_submit, R.id.tv_fail})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_address: // 切换地址
                updateAddress();
                break;
            case R.id.tv_submit:  // 提交
                submitOrder2Server();
                break;
            case R.id.tv_fail:    // 失败重试
                requestAddressList();
                break;
        }
    }

    private void updateAddress() {
        Intent it = new Intent(context, AddressManagerActivity.class);
        // The current list goes to the address manager so it can show and change it; the edited
        // list comes back in onActivityResult under the same key.
        it.putExtra("addressList",addressList);
        startActivityForResult(it, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one used by updateAddress; the returned list replaces the stored
        // one and the default entry is picked again.
        if(requestCode == 0) {
            addressList = (ArrayList<HashMap<String,String>>) data.getSerializableExtra("addressList");
            loadAddress2UI();
        }
    }

    private void submitOrder2Server() {
        String receiveAddr = tv_receiveAddr.getText().toString();
        // The displayed address text is the only check before posting, so an address must be
        // showing even though receiver and phone are sent unchecked.
        if (WarmhomeUtils.isEmpty(receiveAddr)) {
            WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_shopping_selectReceiveAddress));
        } else {
            UMengAnalyticsUtils.statisticsEventCount1(context,43);
            HashMap<String,String> hm = new HashMap<>();
            hm.put("communityCode", WarmhomeContants.userInfo.getCommunityId());
            hm.put("activityId", groupDetailModel.id);
            hm.put("mobile", WarmhomeContants.userInfo.getLoginName());
            hm.put("remark", et_remark.getText().toString());
            hm.put("receiver", tv_receiver.getText().toString());
            hm.put("receiveTel", tv_receiveTel.getText().toString());
            hm.put("receiveAddr", tv_receiveAddr.getText().toString());
            // Order fields are taken from what the screen shows, not from addressList, so they
            // match the address the user sees.
            HttpRequestUtils.postRequest(WarmhomeContants.url_submitGroupOrder, hm, new LLGOrderSubmitParser(), submitOrderHandler, context);
            WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_requesting), context);
            WarmhomeUtils.setCancelable(false);
        }
    }

    Handler submitOrderHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            WarmhomeUtils.cancelDialog();
            @SuppressWarnings("unchecked") Map<String, Object> rMap = (Map<String, Object>) msg.obj;
            // Three failure cases are kept apart: no reply at all, a reply without a code, and a
            // code other than "001", whose msg text is shown.
            if (rMap != null) {
                if (rMap.get("code") != null) {
                    String code = (String) rMap.get("code");
                    if ("001".equals(code)) {
                        @SuppressWarnings("unchecked") HashMap<String, String> dataMap = (HashMap<String, String>) rMap.get("dataMap");
                        String orderId = dataMap.get("orderId");
                        LogUtil.d(TAG, "团购订单生成-成功 id:" + orderId);
                        // The amount goes through Double, so a payAmount of "10" is passed on as
                        // "10.0" while "12.5" stays "12.5".
                        double payAmount = Double.valueOf(dataMap.get("payAmount"));
                        start2Pay(orderId, payAmount + "");
                    } else {
                        LogUtil.w(TAG, rMap.get("msg").toString());
                        WarmhomeUtils.toast(context, rMap.get("msg").toString());
                    }
                } else {
                    LogUtil.w(TAG, "服务器返回code为空");
                    WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequests));
                }
            } else {
                LogUtil.w(TAG, "服务器无响应");
                WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequest));
            }
        }
    };

    private void start2Pay(String orderId ,String payAmount) {
        Intent it = new Intent(context,OrderPayActivity.class);
        it.putExtra("type", 1);
        it.putExtra("orderId", orderId);
        it.putExtra("payAmount", payAmount + "");
        startActivity(it);
        // Finishing here removes the confirmation screen, so going back from payment does not
        // return to an order that was already created.
        finish();
    }
}
