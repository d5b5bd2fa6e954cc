/*
 * Shows a list of bill payment records fetched from the server. onCreate binds the views. initView
 * styles the shared list layout, builds the parser and adapter, and calls requestData. requestData
 * posts the request and installs a Handler that receives the parsed result, fills the adapter and
 * uses isData to switch between the list and the empty-state panel. The handler closes the loading
 * dialog on every path it reaches.
 */
package com.meltenex.warmhome.view.wuye.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.BillPayRecordAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.BaseDataModel;
import com.meltenex.warmhome.model.BillPayRecordModel;
import com.meltenex.warmhome.parser.MyParser;
import com.meltenex.warmhome.parser.impl.MyParserImpl;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

/**
 * 缴费记录界面
 *
 */
public class BillPayRecordActivity extends BaseActivity
{
    public final String              TAG = getClass().getSimpleName();

    public Context                   context;
    public Intent                    intent;

    @Bind(R.id.ll_common_layout)
    LinearLayout                     ll_common_layout;
    @Bind(R.id.rl_common_titleBar)
    RelativeLayout                   rl_common_titleBar;
    @Bind(R.id.title)
    TextView                         title;
    @Bind(R.id.line_transversal_divider)
    View                             line_transversal_divider;
    @Bind(R.id.line_transversal_interval)
    View                             line_transversal_interval;
    @Bind(R.id.lv_common_listView)
    ListView                         lv_common_listView;

    @Bind(R.id.rl_notData)
    RelativeLayout                   rl_notData;

    private MyParser                 parser;
    private String                   url;
    private Type                     type;
    private Handler                  handler;
    private BaseDataModel<BillPayRecordModel>   baseDataModel;
    private ArrayList<BillPayRecordModel.PayRecordList> payRecordLists;
    private BillPayRecordAdapter              billPayRecordAdapter;
    
    /**
     * Set to true and not changed in the shown code, so each request that is sent shows a
     * non-cancelable loading dialog.
     */
    private boolean                  isShowLoading = true;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_common_list);
        super.onCreate(savedInstanceState);
        // When the activity is restored from saved state, it calls startMain and skips ButterKnife
        // binding and initView, so the bound fields stay null on that path.
        if (savedInstanceState != null)
        {
            startMain();
        }
        else
        {
            ButterKnife.bind(this);
            context = this;
            initView();
        }
    }

    private void initView()
    {
        rl_common_titleBar.setVisibility(View.VISIBLE);
        title.setText(WarmhomeUtils.getResourcesString(context, R.string.string_bill_payRecord));
        ll_common_layout.setBackgroundColor(context.getResources().getColor(R.color.white));
        line_transversal_divider.setVisibility(View.GONE);
        line_transversal_interval.setVisibility(View.GONE);
        lv_common_listView.setDividerHeight(0);
        
        url = WarmhomeContants.url_bill_payRecord;
        // The anonymous TypeToken subclass keeps the full generic type
        // BaseDataModel<BillPayRecordModel>, which MyParserImpl receives so the response can be
        // parsed into that type.
        type = new TypeToken<BaseDataModel<BillPayRecordModel>>()
        {
        }.getType();
        parser = new MyParserImpl(type);
        billPayRecordAdapter = new BillPayRecordAdapter(context);
        lv_common_listView.setAdapter(billPayRecordAdapter);
        
        requestData();
    }

    /**
     * 网络请求
     */
    @SuppressWarnings("unchecked")
    private void requestData()
    {
        // The handler is assigned before postRequest is called. handleMessage expects msg.obj to
        // be a map whose "data" entry holds the parsed BaseDataModel; a null map or a null entry
        // is treated as a request failure.
        handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                Map<String, Object> rMap = (Map<String, Object>) msg.obj;
                if (rMap != null)
                {
                    baseDataModel = (BaseDataModel<BillPayRecordModel>) rMap.get("data");
                    if (baseDataModel != null)
                    {
                        String error = baseDataModel.getError();
                        String errorMessage = baseDataModel.getErrorMessage();
                        // Only an error code equal to the string "0" counts as success; any other
                        // value, including null, takes the toast branch.
                        if ("0".equals(error))
                        {
                            BillPayRecordModel billPayRecordModel = baseDataModel.getData();
                            if (billPayRecordModel != null)
                            {
                                payRecordLists = billPayRecordModel.getRecordList();
                                // A null list and an empty list both show the empty-state panel;
                                // only a list with at least one record replaces the adapter data.
                                if (payRecordLists != null && payRecordLists.size() > 0)
                                {
                                    billPayRecordAdapter.setDatas(payRecordLists);
                                    billPayRecordAdapter.notifyDataSetChanged();
                                    
                                    isData(true);
                                }
                                else
                                {
                                    isData(false);
                                }
                            }
                            else
                            {
                                // A success response with no data also shows the empty-state panel
                                // and logs the server message.
                                isData(false);
                                LogUtil.w(TAG, errorMessage);
                            }
                        }
                        else
                        {
                            // On a server error, the list and empty panel keep whatever visibility
                            // they had; the message is only shown and logged.
                            WarmhomeUtils.toast(context, errorMessage);
                            LogUtil.w(TAG, errorMessage);
                        }
                    }
                    else
                    {
                        WarmhomeUtils.toastRequestFailure(context, TAG);
                    }
                }
                else
                {
                    WarmhomeUtils.toastRequestFailure(context, TAG);
                }
                // Runs after every branch above, closing the loading dialog whatever the outcome.
                WarmhomeUtils.cancelDialog();
            }
        };

        // With no network, the request is not sent and no dialog is opened, so the handler never
        // runs and the list keeps its layout state.
        if (!WarmhomeUtils.ifConnectNet(context))
        {
            WarmhomeUtils.toastNotConnectNet(context, TAG);
        }
        else
        {
            if (isShowLoading)
            {
                WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_loading), context);
                WarmhomeUtils.setCancelable(false);
            }
            
            // Posts with no parameters; the parser and handler built above receive the response.
            HttpRequestUtils.postRequest(url, null, parser, handler, context);
        }
    }
    
    /**
     * 是否有数据
     * @param isHasData
     */
    private void isData(boolean isHasData)
    {
        // true shows the list and hides the empty-state panel, and false does the reverse, so
        // exactly one of the two is visible after each call.
        if (isHasData)
        {
            lv_common_listView.setVisibility(View.VISIBLE);
            rl_notData.setVisibility(View.GONE);
        }
        else
        {
            lv_common_listView.setVisibility(View.GONE);
            rl_notData.setVisibility(View.VISIBLE);
        }
    }
    
}
