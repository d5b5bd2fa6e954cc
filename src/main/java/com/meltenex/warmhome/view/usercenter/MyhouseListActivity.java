/*
 * Lists the user's houses in the current community and lets one be picked as the default.
 * getHouseInfo fetches the house list and stores it in the shared WarmhomeContants.userInfo.
 * setData then copies out the current community's houses, drops those with certificate status "02"
 * or "04", and feeds the rest to the adapter. Tapping a row sends a default-house request, at once
 * returns the row's houseDetail and houseId to the caller, and finishes. The later response only
 * moves the "Y" default flag within the in-memory list.
 */
package com.meltenex.warmhome.view.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.MyHouseAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.HouseModel;
import com.meltenex.warmhome.parser.MyParser;
import com.meltenex.warmhome.parser.impl.CommonParser;
import com.meltenex.warmhome.parser.impl.MyHouseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 功能描述：我的房子界面
 */
public class MyhouseListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * 日志
     */
    public final String TAG = getClass().getSimpleName();
    /**
     * 上下文
     */
    public Context context;
    /**
     * 意图
     */
    public Intent intent;
    /**
     * 请求URL1
     */
    private String url1;
    /**
     * 请求handler1
     */
    private Handler handler1;
    /**
     * 请求parser1
     */
    private MyParser parser1;
    /**
     * 全部数据布局
     */
    @Bind(R.id.ll_userCheck_mainLayout)
    LinearLayout ll_userCheck_mainLayout;
    /**
     * 列表组件
     */
    @Bind(R.id.lv_userCheck)
    ListView lv_userCheck;
    /**
     * 无数据展示布局
     */
    @Bind(R.id.rl_notData)
    RelativeLayout rl_notData;
    /**
     * 列表数据
     */
    private List<HouseModel> list;
    /**
     * 是否显示加载提示
     */
    private boolean isShowLoading = true;
    /**
     * 数据适配器
     */
    private MyHouseAdapter myHouseAdapter;

    /**
     * 功能描述：初始化
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_myhouse);
        super.onCreate(savedInstanceState);
        // Recreated instances hand off to startMain and never bind or fetch.
        if (null != savedInstanceState) {
            startMain();
        } else {
            ButterKnife.bind(this);
            context = this;
            initView();
        }
    }

    /**
     * 功能描述：初始化控件
     */
    private void initView() {
        title.setText(WarmhomeUtils.getResourcesString(context, R.string.string_myHouse_name));
        iv_titleBar_right1.setVisibility(View.GONE);
        url1 = WarmhomeContants.findHouseCheckedList;
        parser1 = new MyHouseParser();

        myHouseAdapter = new MyHouseAdapter(context);
        myHouseAdapter.setType(2);
        lv_userCheck.setAdapter(myHouseAdapter);
        lv_userCheck.setOnItemClickListener(this);

        // Fetching starts at the end of setup because the response path writes into myHouseAdapter
        // and the list views prepared above.
        getHouseInfo();
    }

    /**
     * 功能描述：获取房产信息
     */
    private void getHouseInfo() {
        // handler1 is rebuilt on each call and receives the house-list response. It dismisses the
        // loading dialog before checking the map, so even a null response clears it.
        handler1 = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                WarmhomeUtils.cancelDialog();
                HashMap<String, Object> rMap = (HashMap<String, Object>) msg.obj;
                if (null != rMap) {
                    // setData reads houses only from userInfo, so the response must be stored
                    // there before setData is called.
                    WarmhomeContants.userInfo.setHouseModels((List<HashMap<String, Object>>) rMap.get("houseList"));
                    setData();
                }
            }
        };
        // Without a connection, only a toast is shown and no request is made, leaving the layout's
        // default visibility.
        if (!WarmhomeUtils.ifConnectNet(context)) {
            WarmhomeUtils.toastNotConnectNet(context, TAG);
        } else {
            // With isShowLoading set, the dialog opens before the request, and handler1 dismisses
            // it when the response arrives.
            if (isShowLoading == true) {
                WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context,
                        R.string.string_text_loading), context);
                WarmhomeUtils.setCancelable(false);
            }
            HttpRequestUtils.postRequest(url1, null, parser1, handler1, context);
        }
    }

    /**
     * 功能描述：设置view的数据
     */
    private void setData() {
        List<HashMap<String, Object>> tempList = WarmhomeContants.userInfo.getHouseModels();
        if (null != tempList) {
            for (HashMap<String, Object> m : tempList) {
                // The first entry whose communityId equals the user's current community wins. With
                // no match, list keeps its previous value, null on first load, and the no-data
                // panel is shown.
                if (((String) m.get("communityId")).equals(WarmhomeContants.userInfo.getCommunityId())) {
                    // The houses are copied into a new ArrayList, so the removals below change
                    // only this screen's list and not the list held in userInfo.
                    list = new ArrayList<HouseModel>((List<HouseModel>) m.get("list"));
                    break;
                }
            }
        } else {
            // A null house list shows the no-data panel; on first load the check below repeats
            // this because list is still null.
            isData(false);
        }
        if (null != list && list.size() > 0) {
            isData(true);

            /** 移除认证状态为 02、04 的数据 */
            Iterator<HouseModel> it = list.iterator();
            // Iterator.remove is used because removing through the list while iterating over it
            // would throw ConcurrentModificationException.
            while (it.hasNext()) {
                HouseModel temp = it.next();
                if ("02".equals(temp.getCertificateStatus())
                        ||
                        "04".equals(temp.getCertificateStatus())
                        )
                    it.remove();
            }
            myHouseAdapter.setDatas(list);
            myHouseAdapter.notifyDataSetChanged();
            // Visibility is decided again after filtering. Three houses with statuses "03", "02"
            // and "04" leave one row and keep the list visible; three with "02" empty the list and
            // show the no-data panel.
            isData(list.size() > 0);
        } else {
            isData(false);
        }
    }

    /**
     * 功能描述：有、无数据分开处理
     *
     * @param isHasData 是否有数据
     */
    private void isData(boolean isHasData) {
        if (isHasData == true) {
            ll_userCheck_mainLayout.setVisibility(View.VISIBLE);
            rl_notData.setVisibility(View.GONE);
        } else {
            ll_userCheck_mainLayout.setVisibility(View.GONE);
            rl_notData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 被点击的列表位置
     */
    private int listIndex;

    /**
     * 功能描述：子项点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes list directly, which lines up because the adapter was given this same
        // list; listIndex keeps the position for defaultHandler.
        listIndex = position;
        setDefaultHouse(list.get(position).getCheckId());
        Intent intent = new Intent();
        intent.putExtra("houseDetail", list.get(position).getHouseDetail());
        intent.putExtra("houseId", list.get(position).getHouseId());
        // The result goes back at once with code 0, and the activity finishes without waiting for
        // the default-house response.
        setResult(0, intent);
        finish();
    }

    /**
     * 功能描述：设置默认房屋
     *
     * @param checkId
     */
    private void setDefaultHouse(String checkId) {
        Handler defaultHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                HashMap<String, Object> rMap = (HashMap<String, Object>) msg.obj;
                // On updateResult 0, every "Y" flag is cleared before the tapped row is set, so
                // exactly one house is marked default. With A "Y" and B "N", tapping B (index 1)
                // leaves A "N" and B "Y"; a failure changes nothing.
                if (null != rMap && (int) rMap.get("updateResult") == 0) {
                    for (HouseModel houseModel : list) {
                        if ("Y".equals(houseModel.getIsDefault())) {
                            houseModel.setIsDefault("N");
                        }
                    }
                    list.get(listIndex).setIsDefault("Y");
                }
            }
        };
        HashMap<String, String> pMap = new HashMap<>();
        pMap.put("checkId", checkId);
        HttpRequestUtils.postRequest
                (
                        WarmhomeContants.defaultCheckedHouse,
                        pMap,
                        new CommonParser(),
                        defaultHandler,
                        context
                );
    }

}
