/*
 * Lists the user accounts linked to one month card, identified by the "CardId" and "PlateNo"
 * extras supplied by the opening screen. The card ID drives both the account-list request and the
 * add-user screen, while the plate number is only displayed. A RESULT_OK return from the add-user
 * screen repeats the request so the list refreshes.
 */
package com.meltenex.warmhome.view.wuye.park;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.CarUserAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.module.myview.SilderListView;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.parser.impl.CarUserParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CarUserActivity extends BaseActivity implements View.OnClickListener {

    // 声明控件
    private TextView       tv_carUser_carNumber;
    private SilderListView lv_carUser;
    private Button         tv_carUser_addUser;
    private LinearLayout   ll_carUser;
    // 声明变量
    private CarUserAdapter carUserAdapter;
    private Context        context;
    /**
     * The extras overwrite these defaults; getStringExtra returns null for a missing extra, so
     * later checks go through WarmhomeUtils.isEmpty.
     */
    private String         cardId = "", plateNo = "";

    // 响应码
    public static final int requestCode_addUser = 1;

    @Override protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_carmanage_caruser);
        super.onCreate(savedInstanceState);
        // A restored instance calls startMain() and skips all setup below.
        if (savedInstanceState != null) startMain();
        else {
            cardId = getIntent().getStringExtra("CardId");
            plateNo = getIntent().getStringExtra("PlateNo");
            carUserAdapter = new CarUserAdapter(this);
            initView();
            // Without a card ID there is nothing to query, so the list stays empty.
            if (!WarmhomeUtils.isEmpty(cardId)) { requestNetData(); }
        }
    }

    private void initView() {
        // context is set here, so initView must run before requestNetData, which uses it.
        context = this;
        title.setText(WarmhomeUtils.getResourcesString(context, R.string.string_carManage_account));
        ll_carUser = (LinearLayout) findViewById(R.id.ll_carUser);
        tv_carUser_carNumber = (TextView) findViewById(R.id.tv_carUser_carNumber);
        lv_carUser = (SilderListView) findViewById(R.id.lv_carUser);
        tv_carUser_addUser = (Button) findViewById(R.id.tv_carUser_addUser);
        tv_carUser_addUser.setOnClickListener(this);
        if (!WarmhomeUtils.isEmpty(plateNo)) { tv_carUser_carNumber.setText(plateNo); }
    }

    /**
     * 网络请求数据部分
     */
    private void requestNetData() {
        // The loading dialog cannot be cancelled; the response handler dismisses it first on every
        // reply, including failures.
        WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_loading), context);
        WarmhomeUtils.setCancelable(false);

        // 构建提交Map集合
        HashMap<String, String> pMap = new HashMap<String, String>();
        pMap.put("cardId", cardId);
        HttpRequestUtils.postRequest(WarmhomeContants.url_carUserList, pMap, new CarUserParser(), requestHandler, context);
    }

    // 获取异步数据Handler
    private Handler requestHandler = new Handler() {
        @Override public void handleMessage(Message msg) {
            WarmhomeUtils.cancelDialog();
            Map<String, Object> rMap = (Map<String, Object>) msg.obj;
            if (rMap != null) {
                ArrayList<HashMap<String, String>> lists;
                int accountTotal = (Integer) rMap.get("accountTotal");
                lists = (ArrayList<HashMap<String, String>>) rMap.get("data");
                // A total of zero or an empty list leaves the adapter untouched, so earlier rows
                // stay visible.
                if (accountTotal > 0) {
                    if (lists != null && lists.size() != 0) {
                        carUserAdapter.setDatas(lists);
                        lv_carUser.setAdapter(carUserAdapter);
                        carUserAdapter.notifyDataSetChanged();
                    }
                }
            } else WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequest));
        }
    };

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_carUser_addUser:
                // Adding a user requires the card ID, which is passed on under "CardId".
                if (!WarmhomeUtils.isEmpty(cardId)) {
                    Intent intent = new Intent(context, CarAddUserActivity.class);
                    intent.putExtra("CardId", cardId);
                    startActivityForResult(intent, requestCode_addUser);
                }
                break;
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Only a RESULT_OK return from the add-user screen reloads the account list.
                case requestCode_addUser:  requestNetData(); break;
            }
        }
    }
}
