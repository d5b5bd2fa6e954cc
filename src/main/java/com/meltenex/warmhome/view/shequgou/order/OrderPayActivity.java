/*
 * Shows an order's amount, asks the server which payment modes the order allows, and starts a
 * WeChat or Alipay payment through Interface4Js. initView reads orderId, payAmount and type from
 * the intent, hides both payment rows and posts the status query; handler1 reveals and wires only
 * the rows the server lists. A click posts an apply request whose handler passes the server's
 * payment data to pay. Each onResume quietly re-queries the pay status; on success it broadcasts
 * PAY_SUCCESS and shows a dialog whose button, like the back key and back button, goes through
 * start2OrderDetail.
 */
package com.meltenex.warmhome.view.shequgou.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.module.myinterface.Interface4Js;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.UMengAnalyticsUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.OrderPayStatusModel;
import com.meltenex.warmhome.parser.MyParser;
import com.meltenex.warmhome.parser.impl.LLGOrderApplyAliPayParser;
import com.meltenex.warmhome.parser.impl.LLGOrderApplyWeiPayParser;
import com.meltenex.warmhome.parser.impl.MyParserImpl;
import com.meltenex.warmhome.view.main.WarmhomeApp;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 付款界面
 */

public class OrderPayActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Used as the log tag and as the page name for the MobclickAgent start and end calls in
     * onResume and onPause.
     */
    private final String TAG = OrderPayActivity.class.getSimpleName();

    /**
     * Status-query endpoint, assigned in initView and used only by requestOrderPayStatusData.
     */
    private String url1 = null;
    private TextView tv_pay_amountContent;
    private RelativeLayout rl_pay_wechat,rl_pay_alipay;
    private Context context;
    /**
     * Both come from intent extras and are posted as request parameters; payAmount stays a string
     * and is formatted only for display.
     */
    private String orderId,payAmount;
    /**
     * Payment bridge built in initView; the two apply handlers hand it the server's payment data.
     */
    private Interface4Js pay;

    private OrderPayStatusModel orderPayStatusModel;//获取订单支付状态返回的实体类
    private MyParser parser1;//Model解析类
    private Handler handler1;//Handler对象
    private Type type1;
    /**
     * Success dialog; checkHandler tests it so that a status check arriving while it is showing
     * neither rebroadcasts nor opens a second dialog.
     */
    private Dialog dialog;

    /**
     * TYPE_NORMAL or TYPE_GROUP; chooses the success text in dialog() and whether
     * start2OrderDetail opens the order detail screen.
     */
    private int type;

    public static final int TYPE_NORMAL = 0, TYPE_GROUP = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base class's onCreate runs with it
        // already in place; title and back, used in initView, are inherited from BaseActivity.
        setContentView(R.layout.activity_pay);
        super.onCreate(savedInstanceState);
        // After a state restore the view is not rebuilt and startMain is called instead, so none
        // of the fields set in initView are assigned on that path.
        if (savedInstanceState != null) {
            startMain();
        }else {
            initView();
        }
    }

    /**
     * 初始化view和监听
     */
    private void initView(){
        WarmhomeApp.getInstance().addActivity(this);
        context = this;
        title.setText(WarmhomeUtils.getResourcesString(context, R.string.string_text_payOrder));
        orderId = getIntent().getStringExtra("orderId");
        payAmount = getIntent().getStringExtra("payAmount");

        // A missing extra falls back to TYPE_NORMAL, so callers that pass no type get the
        // ordinary-order behaviour.
        type = getIntent().getIntExtra("type", TYPE_NORMAL);

        WarmhomeContants.setMeta(context);

        pay = new Interface4Js(context);

        rl_pay_wechat = (RelativeLayout)findViewById(R.id.rl_pay_wechat);
        rl_pay_alipay = (RelativeLayout)findViewById(R.id.rl_pay_alipay);

        // Both rows start hidden and have no click listener; handler1 makes a row visible and
        // clickable only if the server lists its mode.
        rl_pay_wechat.setVisibility(View.GONE);
        rl_pay_alipay.setVisibility(View.GONE);

        tv_pay_amountContent = (TextView)findViewById(R.id.tv_pay_amountContent);
        // Shows the currency sign followed by payAmount as reformatted by getDouble2Num.
        tv_pay_amountContent.setText(WarmhomeUtils.getResourcesString(context, R.string.string_text_rmbSign) + WarmhomeUtils.getDouble2Num(payAmount));

        url1 = WarmhomeContants.url_queryOrderPayStatus;
        // The TypeToken gives MyParserImpl the model type, so the parsed OrderPayStatusModel
        // arrives in the response map under the key "data".
        type1 = new TypeToken<OrderPayStatusModel>(){}.getType();
        parser1 = new MyParserImpl(type1);

        // Without an orderId no status request is sent, so both payment rows stay hidden and
        // nothing can be paid.
        if (!WarmhomeUtils.isEmpty(orderId)) {
            requestOrderPayStatusData();
        }
        back.setOnClickListener(this);

    }


    /**
     * 获取支付状态数据
     */
    private void requestOrderPayStatusData(){
        // A new Handler is built on each call; created here on the UI thread, it runs
        // handleMessage there, so the views can be updated directly.
        handler1 = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                //隐藏对话框
                WarmhomeUtils.cancelDialog();
                //获取服务器返回值，封装在Map中
                Map<String, Object> rMap = (Map<String, Object>) msg.obj;
                if (rMap != null) {
                    orderPayStatusModel = (OrderPayStatusModel) rMap.get("data");
                    if(orderPayStatusModel != null && !WarmhomeUtils.isEmpty(orderPayStatusModel.getCode()) ){
                        // "001" means success; any other non-empty code shows the server's message
                        // instead of payment options.
                        if("001".equals(orderPayStatusModel.getCode())){
                            if(!WarmhomeUtils.isEmpty(orderPayStatusModel.getPayModes())){
                                /**
                                 * 1、微信
                                 * 2、支付宝
                                 */
                                String[] payModes = orderPayStatusModel.getPayModes().split(",");
                                for (int i = 0; i < payModes.length; i++) {
                                    if(payModes[i].equals("1")){
                                        rl_pay_wechat.setVisibility(View.VISIBLE);
                                        rl_pay_wechat.setOnClickListener(OrderPayActivity.this);
                                    }else if(payModes[i].equals("2")){
                                        rl_pay_alipay.setVisibility(View.VISIBLE);
                                        rl_pay_alipay.setOnClickListener(OrderPayActivity.this);
                                    }
                                }
                            }
                        }else{
                            LogUtil.w(TAG,orderPayStatusModel.getMsg());
                            WarmhomeUtils.toast(context, orderPayStatusModel.getMsg());
                        }
                    }else{
                        LogUtil.w(TAG, "服务器返回code为空");
                        WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequests));
                    }
                }else{
                    LogUtil.w(TAG, "服务器无响应");
                    WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequest));
                }
            }
        };
        //设置需要请求的数据
        HashMap<String, String> pMap = new HashMap<String, String>();
        pMap.put("orderId", orderId);
        //显示Dialog不可取消
        WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_loading),context);
        // The loading dialog cannot be dismissed by the user; only handler1's cancelDialog closes
        // it.
        WarmhomeUtils.setCancelable(false);
        HttpRequestUtils.postRequest(url1, pMap,parser1,handler1,context);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_pay_wechat://微信支付
                // Both payment rows record the same analytics event, 40, before the apply request.
                UMengAnalyticsUtils.statisticsEventCount1(context, 40);
                applyWeiPay();
                break;
            case R.id.rl_pay_alipay://支付宝支付
                UMengAnalyticsUtils.statisticsEventCount1(context, 40);
                applyAliPay();
                break;
            // The title-bar back button leaves the same way as the hardware back key.
            case R.id.back:
                start2OrderDetail();
                break;
        }
    }

    /**
     * 微信支付数据
     */
    Handler applyWeiPayHandler = new Handler(){
        // Parsed by LLGOrderApplyWeiPayParser: on "001" the "dataMap" entry goes to pay.pay;
        // otherwise the server's "msg" is logged and toasted.
        @Override
        public void handleMessage(Message msg) {
            //隐藏对话框
            WarmhomeUtils.cancelDialog();
            //获取服务器返回值，封装在Map中
            Map<String, Object> rMap = (Map<String, Object>) msg.obj;
            if (rMap != null) {
                if(rMap.get("code") != null){
                    String code = (String) rMap.get("code");
                    if("001".equals(code)){
                        HashMap<String, String> dataMap = (HashMap<String, String>) rMap.get("dataMap");
                        pay.pay(dataMap);
                    }else{
                        LogUtil.w(TAG,rMap.get("msg").toString());
                        WarmhomeUtils.toast(context, rMap.get("msg").toString());
                    }
                }else{
                    LogUtil.w(TAG, "服务器返回code为空");
                    WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequests));
                }
            }else{
                LogUtil.w(TAG, "服务器无响应");
                WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequest));
            }
        }
    };

    /**
     * 支付宝支付数据
     */
    Handler applyAliPayHandler = new Handler(){
        // Parsed by LLGOrderApplyAliPayParser: on "001" the "orderInfo" string is passed to
        // aliPay4LLG together with requestType_service.
        @Override
        public void handleMessage(Message msg) {
            //隐藏对话框
            WarmhomeUtils.cancelDialog();
            //获取服务器返回值，封装在Map中
            Map<String, Object> rMap = (Map<String, Object>) msg.obj;
            if (rMap != null) {
                if(rMap.get("code") != null){
                    String code = (String) rMap.get("code");
                    if("001".equals(code)){
                        pay.aliPay4LLG(rMap.get("orderInfo").toString(), WarmhomeContants.requestType_service);
                    }else{
                        LogUtil.w(TAG,rMap.get("msg").toString());
                        WarmhomeUtils.toast(context, rMap.get("msg").toString());
                    }
                }else{
                    LogUtil.w(TAG, "服务器返回code为空");
                    WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequests));
                }
            }else{
                LogUtil.w(TAG, "服务器无响应");
                WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequest));
            }
        }
    };

    /**
     * 申请微信支付
     */
    private void applyWeiPay() {
        HashMap<String, String> pMap = new HashMap<String, String>();
        pMap.put("orderId", orderId);
        pMap.put("payAmount", payAmount);
        // Both apply requests send the same three parameters, including driverType "1", and differ
        // only in endpoint, parser and handler.
        pMap.put("driverType", "1");
        WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_requesting), context);
        WarmhomeUtils.setCancelable(false);
        HttpRequestUtils.postRequest(WarmhomeContants.applyWeixinPay, pMap ,new LLGOrderApplyWeiPayParser() ,applyWeiPayHandler, context);
    }

    /**
     * 申请支付宝支付
     */
    private void applyAliPay() {
        HashMap<String, String> pMap = new HashMap<String, String>();
        pMap.put("orderId", orderId);
        pMap.put("payAmount", payAmount);
        pMap.put("driverType", "1");
        WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_requesting), context);
        WarmhomeUtils.setCancelable(false);
        HttpRequestUtils.postRequest(WarmhomeContants.applyAliPay, pMap ,new LLGOrderApplyAliPayParser() ,applyAliPayHandler, context);
    }

    /**
     * 从服务器 获取付款状态 返回值  payStatus 1.支付成功
     */
    private void checkPayResultFromServer(){
        // No loading dialog is shown because this runs on every onResume, including when the user
        // comes back from the payment app.
        HashMap<String, String> pMap = new HashMap<String, String>();
        pMap.put("orderId", orderId);
        HttpRequestUtils.postRequest(WarmhomeContants.queryOrderPayStatus, pMap ,new LLGOrderApplyAliPayParser() , checkHandler, context);
    }

    /**
     * 查看是否支付成功后的Handler
     */
    Handler checkHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            //获取服务器返回值，封装在Map中
            Map<String, Object> rMap = (Map<String, Object>) msg.obj;
            // Failures here are only logged, not toasted, so a background check on resume does not
            // disturb the user.
            if (rMap != null) {
                if(rMap.get("code") != null){
                    String code = (String) rMap.get("code");
                    if("001".equals(code)){
                        // Only payStatus "1" counts as paid; any other value leaves the screen as
                        // it is.
                        String payStatus = rMap.get("payStatus").toString();
                        if("1".equals(payStatus)){
                            //支付成功并且活动没有关闭
                            if(!isFinishing() && (dialog == null || !dialog.isShowing())){
                                UMengAnalyticsUtils.statisticsEventCount1(context, 41);
                                Intent it = new Intent();
                                // Sends the PAY_SUCCESS action as a broadcast so other components
                                // can react to the paid order.
                                it.setAction("PAY_SUCCESS");
                                context.sendBroadcast(it);
                                dialog();
                            }
                        }
                    }else{
                        LogUtil.w(TAG,rMap.get("msg").toString());
                    }
                }else{
                    LogUtil.w(TAG, "服务器返回code为空");
                }
            }else{
                LogUtil.w(TAG, "服务器无响应");
            }
        }
    };

    /**
     * 支付成功界面
     */
    protected void dialog() {
        // Reuses the choose-time dialog layout: the exit section is shown, the time section and
        // rl_sure row are hidden, and bt_sure2 is the only button.
        dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.layout_dialog_choosetime);
        LinearLayout ll_exit = (LinearLayout) dialog.findViewById(R.id.ll_exit);
        LinearLayout ll_time = (LinearLayout) dialog.findViewById(R.id.ll_time);
        ll_exit.setVisibility(View.VISIBLE);
        ll_time.setVisibility(View.GONE);
        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);

        // Group orders get the group-purchase success text; every other type gets the shopping
        // success text.
        if( type == TYPE_GROUP){
            tv_content.setText(WarmhomeUtils.getResourcesString(context, R.string.string_group_paysuccess));
        }else{
            tv_content.setText(WarmhomeUtils.getResourcesString(context, R.string.string_shopping_paySucceed));
        }

        RelativeLayout rl_sure = (RelativeLayout) dialog.findViewById(R.id.rl_sure);
        rl_sure.setVisibility(View.GONE);
        Button bt_sure2 = (Button) dialog.findViewById(R.id.bt_sure2);
        bt_sure2.setVisibility(View.VISIBLE);
        WarmhomeUtils.setDialogWidthAndHeight(dialog, context);
        // Confirming closes the dialog and then leaves the screen through start2OrderDetail.
        bt_sure2.setOnClickListener(new View.OnClickListener() {// 确定按钮的事件
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                start2OrderDetail();
            }
        });
        dialog.show();
    }

    /**
     * 跳转到订单详情界面
     */
    private void start2OrderDetail(){
        // Only normal orders open OrderDetailActivity with the orderId; group orders simply finish
        // this screen.
        if( type == TYPE_NORMAL){
            Intent it = new Intent(context, OrderDetailActivity.class);
            it.putExtra("orderId", orderId);
            startActivity(it);
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks the pay status before the analytics calls, so a payment finished in the
        // external app is detected when the user returns.
        checkPayResultFromServer();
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through start2OrderDetail, so a normal order always
        // returns to its detail screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            start2OrderDetail();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
