/*
 * Shows the recharge payment records in a list. On a fresh start, onCreate binds views and calls
 * initView, which styles the shared list layout, builds the JSON parser and adapter, and calls
 * requestData. requestData posts to the record URL. Its Handler receives the parsed result, fills
 * the adapter, and uses isData to switch between the list and the empty-state panel, or shows a
 * toast on failure. The loading dialog opened before the request is dismissed at the end of every
 * handled reply.
 */
package com.meltenex.warmhome.view.wuye.park;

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
import com.meltenex.warmhome.adapter.RechargeRecordAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.BaseDataModel;
import com.meltenex.warmhome.model.RechargeRecordModel;
import com.meltenex.warmhome.parser.MyParser;
import com.meltenex.warmhome.parser.impl.MyParserImpl;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

/**
 * 充值记录
 *
 */
public class RechargeRecordActivity extends BaseActivity {
    public final String TAG = getClass().getSimpleName();
    public Intent intent;
    public Context context;
    @Bind(R.id.ll_common_layout)
    LinearLayout ll_common_layout;
    @Bind(R.id.rl_common_titleBar)
    RelativeLayout rl_common_titleBar;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.line_transversal_divider)
    View line_transversal_divider;
    @Bind(R.id.line_transversal_interval)
    View line_transversal_interval;
    @Bind(R.id.lv_common_listView)
    ListView lv_common_listView;
    @Bind(R.id.rl_notData)
    RelativeLayout rl_notData;
    private Handler handler;
    private RechargeRecordAdapter rechargeRecordAdapter;
    private String url;
    private MyParser parser;
    private Type type;
    private BaseDataModel<RechargeRecordModel> baseDataModel;
    private ArrayList<RechargeRecordModel.RechargeRecordList> recordList;
    private boolean isShowLoading = true;//是否显示提示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the shared list layout is already in place
        // when BaseActivity's onCreate runs.
        setContentView(R.layout.activity_common_list);
        super.onCreate(savedInstanceState);
        if (null != savedInstanceState) {
            //界面被系统回收后恢复时，返回主界面
            startMain();
        } else {
            // Binding, context and initView run only on this branch, so a restored instance never
            // touches the views or starts a request.
            ButterKnife.bind(this);
            context = this;
            initView();
        }
    }

    //---------------------------------------view---------------------------------------------------
    private void initView() {
        rl_common_titleBar.setVisibility(View.VISIBLE);
        title.setText(WarmhomeUtils.getResourcesString(context, R.string.string_text_rechargeRecord));

        ll_common_layout.setBackgroundColor(context.getResources().getColor(R.color.white));
        line_transversal_divider.setVisibility(View.GONE);
        line_transversal_interval.setVisibility(View.GONE);
        // A divider height of 0 removes the ListView's own separator lines, as the two divider
        // views above are hidden too.
        lv_common_listView.setDividerHeight(0);
        url = WarmhomeContants.url_recharge_payRecord;
        // The anonymous TypeToken subclass keeps the full generic type
        // BaseDataModel<RechargeRecordModel>, so MyParserImpl can build that nested type rather
        // than a raw BaseDataModel.
        type = new TypeToken<BaseDataModel<RechargeRecordModel>>() {
        }.getType();
        parser = new MyParserImpl(type);
        rechargeRecordAdapter = new RechargeRecordAdapter(context);
        lv_common_listView.setAdapter(rechargeRecordAdapter);
        requestData();
    }

    private void requestData() {
        // The Handler is created on the thread that calls requestData, here the main thread via
        // onCreate. handleMessage therefore runs there and can update views. Each call replaces
        // the previous handler.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                Map<String, Object> rMap = (Map<String, Object>) msg.obj;
                if (rMap != null) {
                    baseDataModel = (BaseDataModel<RechargeRecordModel>) rMap.get("data");
                    if (baseDataModel != null) {
                        String error = baseDataModel.getError();
                        String errorMessage = baseDataModel.getErrorMessage();
                        // An error of "0" counts as success. Any other value, including null,
                        // takes the toast branch, and in that branch neither the list nor the
                        // empty panel is changed.
                        if ("0".equals(error)) {
                            RechargeRecordModel rechargeRecordModel = baseDataModel.getData();
                            if (rechargeRecordModel != null) {
                                recordList = rechargeRecordModel.getRecordList();
                                // A null list and an empty list both show the empty panel. For
                                // example, a reply with error "0" and zero records calls
                                // isData(false).
                                if (recordList != null && recordList.size() > 0) {
                                    rechargeRecordAdapter.setDatas(recordList);
                                    rechargeRecordAdapter.notifyDataSetChanged();
                                    isData(true);
                                } else {
                                    isData(false);
                                }
                            } else {
                                isData(false);
                                LogUtil.w(TAG, errorMessage);
                            }
                        } else {
                            // The server's error message is shown to the user as it was received,
                            // and it is also logged.
                            WarmhomeUtils.toast(context, errorMessage);
                            LogUtil.w(TAG, errorMessage);
                        }
                    } else {
                        WarmhomeUtils.toastRequestFailure(context, TAG);
                    }
                } else {
                    WarmhomeUtils.toastRequestFailure(context, TAG);
                }
                // This runs for every message, whether it succeeded or failed, so the dialog
                // opened in requestData is always closed.
                WarmhomeUtils.cancelDialog();
            }
        };
        // With no network, only a toast is shown. No dialog opens and no request is sent, so the
        // handler never runs and the screen keeps its initial visibility.
        if (!WarmhomeUtils.ifConnectNet(context)) {
            WarmhomeUtils.toastNotConnectNet(context, TAG);
        } else {
            if (isShowLoading) {
                WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_loading), context);
                WarmhomeUtils.setCancelable(false);
            }
            // The request is posted with null parameters, and the parsed result is delivered to
            // the handler above.
            HttpRequestUtils.postRequest(url, null, parser, handler, context);
        }
    }

    /**
     * Exactly one of the list and the empty-state panel is visible after each call.
     */
    private void isData(boolean isHasData) {
        if (isHasData) {
            lv_common_listView.setVisibility(View.VISIBLE);
            rl_notData.setVisibility(View.GONE);
        } else {
            lv_common_listView.setVisibility(View.GONE);
            rl_notData.setVisibility(View.VISIBLE);
        }
    }


}
