/*
 * Lets the user pick items of one order to refund, shows the refund amount as it changes, requires
 * a remark, and posts the refund request. init reads the order from the launching intent, lists
 * its skus, and attaches a footer holding the refund amount, the order total and the remark field.
 * onClick handles both the submit button and the per-item select views (id iv_select), whose tag
 * is read as an index into order.skus. Each toggle updates sku.select, skusIds and refundAmount,
 * which commit later sends. myHandler gets the server reply and shows a result dialog that closes
 * the screen only on success.
 */
package com.meltenex.warmhome.view.shequgou.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.ButterKnife;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.SQGOrderRefundSkusAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.OrderListModel;
import com.meltenex.warmhome.model.ProductModel;
import com.meltenex.warmhome.parser.impl.CommonParser2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 订单退款
 */
public class OrderRefundActivity extends BaseActivity implements View.OnClickListener {
    public final String TAG = getClass().getSimpleName();
    protected void onCreate(Bundle arg0) {
        setContentView(R.layout.activity_shequgou_order_refund);
        super.onCreate(arg0);
        // On restore from saved state the screen closes instead of rebuilding, because the order
        // and selection live only in fields and are not saved.
        if (arg0 != null) {
            finish();
        } else {
            // Binding must run before init, which uses lv_mylist, bt_sure and remarkCount.
            ButterKnife.bind(this);
            context = this;
            init();
        }
    }

    private Context context;
    //skus footerview
    private View footerView;
    private TextView tv_refundamount;
    private EditText et_remark;
    private TextView tv_amount;
    private TextView tv_remark_count;
    /**
     * Format string filled with the remark's length: "0" at start, then s.length() on each edit.
     */
    @BindString(R.string.string_order_refund_remark_count) String remarkCount;
    private SQGOrderRefundSkusAdapter refundSkusAdapter;
    private OrderListModel.Order order;
    /**
     * Recomputed from scratch on every select toggle; a value of 0 blocks submit.
     */
    private double refundAmount;
    /**
     * Stays null until the remark field is first edited; onClick rejects an empty remark.
     */
    private String remark;
    /**
     * Ids of the selected skus in the order they were picked; commit joins them with commas.
     */
    private final ArrayList<String> skusIds = new ArrayList<>();
    @Bind(R.id.lv_mylist) ListView lv_mylist;
    private Dialog myDialog;
    private TextView tv_dialog_content;
    private Button btn_dialog_sure;
    @Bind(R.id.bt_sure) Button bt_sure;

    private void init() {
        title.setText(WarmhomeUtils.getResourcesString(context, R.string.string_order_title));
        // The launching intent must carry the order under "order"; order.skus feeds both the
        // adapter and the toggle logic in onClick.
        order = (OrderListModel.Order) getIntent().getSerializableExtra("order");

        footerView = LayoutInflater.from(context).inflate(R.layout.layout_sqg_orderskus_footerview_refund, null);
        tv_refundamount = (TextView)footerView.findViewById(R.id.tv_refundamount);
        tv_amount = (TextView)footerView.findViewById(R.id.tv_amount);
        tv_remark_count = (TextView)footerView.findViewById(R.id.tv_remark_count);
        et_remark = (EditText)footerView.findViewById(R.id.et_remark);
        // The footer is added before setAdapter, which older ListView versions require.
        lv_mylist.addFooterView(footerView);

        refundSkusAdapter = new SQGOrderRefundSkusAdapter(context);
        lv_mylist.setAdapter(refundSkusAdapter);
        refundSkusAdapter.setDatas(order.skus);
        refundSkusAdapter.notifyDataSetChanged();

        tv_refundamount.setText("￥0.00");

        // Shows the order's full payAmount, which caps the refund in onClick.
        tv_amount.setText("￥" + WarmhomeUtils.getDouble2Num(order.payAmount));
        tv_remark_count.setHint(String.format(remarkCount, "0"));

        et_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Updates the counter on every edit, e.g. 12 characters fills the format with 12;
                // remark mirrors the text so onClick can check it.
                tv_remark_count.setHint(String.format(remarkCount, s.length()));
                remark = s.toString();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //提交
        bt_sure.setOnClickListener(this);
    }

    private void commit() {
        // Shows a progress dialog the user cannot cancel; myHandler dismisses it when the reply
        // arrives.
        WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_submiting), context);
        WarmhomeUtils.setCancelable(false);

        // Builds ",a,b" and then drops the first comma, so ids a and b are sent as "a,b".
        String tskusIds = "";
        for(String id : skusIds) {
            tskusIds += "," + id;
        }

        final HashMap<String, String> hm = new HashMap<>();
        hm.put("skus", tskusIds.replaceFirst(",", ""));
        hm.put("orderId", order.id);
        // Two decimals, e.g. 12.5 is sent as "12.50".
        hm.put("refundAmount", String.format("%.2f", refundAmount));
        hm.put("remark", remark);

        HttpRequestUtils.postRequest(WarmhomeContants.applyRefund, hm, new CommonParser2(),
                myHandler, context);
    }

    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            WarmhomeUtils.cancelDialog();
            // msg.obj holds the parsed reply as a map; null is handled below as no response.
            Map<String,Object> rMap = (Map<String,Object>)msg.obj;
            if(rMap != null) {
                if(rMap.get("code") != null) {
                    String code = rMap.get("code").toString();
                    String msg1 = rMap.get("msg").toString();
                    // "001" is the only code treated as success; any other code shows the server's
                    // msg in the dialog and leaves the form open to retry.
                    if("001".equals(code)) {
                        showResultDialog(WarmhomeUtils.getResourcesString(context,
                                R.string.string_order_refund_success), true);
                    } else {
                        LogUtil.w(TAG, rMap.get("msg").toString());
                        showResultDialog(msg1, false);
                    }
                } else {
                    LogUtil.w(TAG, "服务器返回code为空");
                    WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context,
                            R.string.string_text_toast_failRequest));
                }
            } else {
                LogUtil.w(TAG, "服务器无响应");
                WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context,
                        R.string.string_text_toast_failRequest));
            }
        }
    };

    /**
     * 接口返回结果提示Dialog
     * @param content
     */
    private void showResultDialog(String content, final boolean success) {
        // The dialog is built once and reused; only the text and the button listener change on
        // each call.
        if (myDialog == null) {
            myDialog = new Dialog(context, R.style.MyDialog);
            myDialog.setContentView(R.layout.layout_dialog_common2);
            myDialog.setCancelable(false);
            // Hides the cancel button and the divider so the dialog has one button.
            Button btn_dialog_cancel = (Button) myDialog.findViewById(R.id.btn_dialog_cancel);
            btn_dialog_cancel.setVisibility(View.GONE);
            ImageView iv_dialog_line = (ImageView)myDialog.findViewById(R.id.iv_dialog_line);
            iv_dialog_line.setVisibility(View.GONE);
            tv_dialog_content = (TextView) myDialog.findViewById(R.id.tv_dialog_content);

            // Makes the content span the full width with centred text.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)tv_dialog_content.getLayoutParams();
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            tv_dialog_content.setLayoutParams(lp);
            tv_dialog_content.setGravity(Gravity.CENTER);

            btn_dialog_sure = (Button) myDialog.findViewById(R.id.btn_dialog_sure);
        }
        tv_dialog_content.setText(content);
        // The listener is replaced on each call so it uses the latest success flag.
        btn_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                myDialog.dismiss();
                if(success) {
                    // Only a successful refund sets a result and closes the screen.
                    setResult(0, new Intent());
                    finish();
                }
            }
        });
        myDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_sure:
                // Submit checks in order: some amount must be selected, then the remark must be
                // non-empty.
                if(refundAmount == 0) {
                    WarmhomeUtils.toast(context,
                            WarmhomeUtils.getResourcesString(context, R.string.string_order_refund_hint));
                } else if(WarmhomeUtils.isEmpty(remark)) {
                    WarmhomeUtils.toast(context,
                            WarmhomeUtils.getResourcesString(context, R.string.string_order_refund_remark));
                } else {
                    commit();
                }
                break;
            case R.id.iv_select:
                refundAmount = 0;
                // The clicked select view's tag holds the sku's index in order.skus.
                ProductModel.Sku sku = order.skus.get((int)v.getTag());
                String select = sku.select;
                // An empty or "0" select counts as unselected, so the click selects it and adds
                // its id.
                if(WarmhomeUtils.isEmpty(select) || "0".equals(select)) {
                    sku.select = "1";
                    skusIds.add(sku.id);
                } else {
                    sku.select = "0";
                    skusIds.remove(sku.id);
                }

                for(ProductModel.Sku s : order.skus) {
                    select = s.select;
                    if(!WarmhomeUtils.isEmpty(select)) {
                        if("1".equals(select)) {
                            // Each selected sku adds salePrice times count, e.g. price 3.50 with
                            // count 2 adds 7.00.
                            refundAmount += Double.parseDouble(s.salePrice) * Double.valueOf(s.count);
                        }
                    }
                }

                // Selecting every sku refunds the whole payAmount including delivery. A partial
                // selection is capped at payAmount minus deliveryFee, e.g. pay 20, fee 5 and items
                // summing 18 give 15.
                if(skusIds.size() == order.skus.size()) {
                    refundAmount = Double.valueOf(order.payAmount);
                } else {
                    double pay = Double.valueOf(order.payAmount) - Double.valueOf(order.deliveryFee);
                    if(refundAmount > pay) {
                        refundAmount = pay;
                    }
                }

                tv_refundamount.setText("￥" + String.format("%.2f", refundAmount));
                // Redraws the list so the changed select flags show.
                refundSkusAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
