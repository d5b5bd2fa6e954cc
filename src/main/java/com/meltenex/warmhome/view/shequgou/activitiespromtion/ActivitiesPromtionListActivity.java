/*
 * Lists the special-offer activities of the signed-in user's community and opens
 * ActivitiesActivity for the tapped one. The request is sent only when userInfo has a community
 * id. The parsed result map arrives on dataHandler, which shows either the list or the no-data
 * view. The tapped row's "id" entry is passed on as the "activityId" extra.
 */
package com.meltenex.warmhome.view.shequgou.activitiespromtion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.ActivitiesPromtionListAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.parser.impl.ActivitiesPromtionListParser;
import com.meltenex.warmhome.view.main.WarmhomeApp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 社区购－活动促销列表，采用ListView列表进行展示
 */

public class ActivitiesPromtionListActivity extends BaseActivity implements OnItemClickListener {
    protected final String TAG = ActivitiesPromtionListActivity.class.getSimpleName();
    private Context context; // 上下文对象
    private Intent intent; // 组件Intent

    /** activities相关控件 **/
    private RelativeLayout rl_notData; // 无数据界面
    private ListView lv_activitiesPromtion; // 展示活动促销信息

    // Adapter
    private ActivitiesPromtionListAdapter adapter; // Activities适配器

    private ArrayList<HashMap<String, Object>> lists = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_activities_promtion);
        super.onCreate(savedInstanceState);
        // A re-created activity calls startMain() instead of rebuilding.
        if (savedInstanceState != null) {
            startMain();
        } else {
            initView();
            // Without a community id no request is made, so the no-data view stays visible.
            if (WarmhomeContants.userInfo != null && !WarmhomeUtils.isEmpty(WarmhomeContants.userInfo.getCommunityId())) {
                requestServerData();
            }
        }
    }

    /**
     * 初始化页面
     */
    private void initView() {
        WarmhomeApp.getInstance().addActivity(this);
        context = this;

        title.setText(getIntent().getStringExtra("title"));
        /** activities相关控件 **/
        rl_notData = (RelativeLayout) findViewById(R.id.rl_notData);
        // The no-data view is shown until a non-empty list arrives.
        rl_notData.setVisibility(View.VISIBLE);
        lv_activitiesPromtion = (ListView) findViewById(R.id.lv_activitiesPromtion);
        adapter = new ActivitiesPromtionListAdapter(context);
        lv_activitiesPromtion.setAdapter(adapter);
        lv_activitiesPromtion.setOnItemClickListener(this);
    }

    /**
     * 请求服务器数据
     */
    private void requestServerData() {
        HashMap<String, String> pMap = new HashMap<String, String>();
        // The community id is sent under the parameter name "communityCode".
        pMap.put("communityCode", WarmhomeContants.userInfo.getCommunityId());
        HttpRequestUtils.postRequest(WarmhomeContants.url_specialActivities_List, pMap, new ActivitiesPromtionListParser(), dataHandler, context);
        // 弹出对话框
        WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_loadding), context);
        WarmhomeUtils.setCancelable(false);
    }

    /**
     * Created when the activity is constructed, so it runs on the main thread. msg.obj is expected
     * to be a map with "code", "msg" and "lists" entries, where "001" means success.
     */
    Handler dataHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // 对话框消失
            WarmhomeUtils.cancelDialog();
            Map<String, Object> rMap = (Map<String, Object>) msg.obj;
            if (rMap != null) {
                if (rMap.get("code") != null) {
                    String code = (String) rMap.get("code");
                    if ("001".equals(code)) {
                        lists = (ArrayList<HashMap<String, Object>>) rMap.get("lists");
                        // A successful reply with an empty or missing list shows the no-data view
                        // instead of the list.
                        if (lists != null && lists.size() > 0) {
                            rl_notData.setVisibility(View.GONE);
                            lv_activitiesPromtion.setVisibility(View.VISIBLE);
                            adapter.setDatas(lists);
                            adapter.notifyDataSetChanged();
                        } else {
                            rl_notData.setVisibility(View.VISIBLE);
                            lv_activitiesPromtion.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // Any code other than "001" shows the server's message text.
                        WarmhomeUtils.toast(context, rMap.get("msg").toString());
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes lists directly. The "id" value is passed as the Serializable
        // extra that ActivitiesActivity reads as "activityId".
        intent = new Intent(context, ActivitiesActivity.class);
        intent.putExtra("activityId", (Serializable) lists.get(position).get("id"));
        startActivity(intent);
    }
}
