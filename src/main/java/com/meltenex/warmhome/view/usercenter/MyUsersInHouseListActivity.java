/*
 * Shows the accounts attached to the user's house and lets the user add or delete them. onCreate
 * binds the views, wires an adapter that reports deletions to deleteHandler, and calls
 * loadFromServer. The fetch's response lands in findUserAccountListHandler, which fills both the
 * list field and the adapter. The first row's houseId is what the add screen receives. A
 * successful add, seen in onActivityResult, and a successful delete each call loadFromServer again
 * instead of editing rows locally.
 */
package com.meltenex.warmhome.view.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.MyUsersInHouseAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.parser.impl.MyUsersInHouseListParser;

import java.util.HashMap;
import java.util.List;

/**
 * 功能描述：房屋账户列表界面
 */
public class MyUsersInHouseListActivity extends BaseActivity implements View.OnClickListener
{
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
     * 标题栏
     */
    @Bind(R.id.rl_common_titleBar)
    RelativeLayout rl_common_titleBar;
    /**
     * 公用页面中间横向的分隔线
     */
    @Bind(R.id.line_transversal_divider)
    View line_transversal_divider;
    /**
     * 公用页面中间横向的空心线
     */
    @Bind(R.id.line_transversal_interval)
    View line_transversal_interval;
    /**
     * listView
     */
    @Bind(R.id.lv_common_listView)
    ListView lv_common_listView;
    /**
     * 无数据展示布局
     */
    @Bind(R.id.rl_notData)
    RelativeLayout rl_notData;
    /**
     * 账户列表
     */
    private List<HashMap<String, Object>> list;
    /**
     * 账户列表的适配器
     */
    private MyUsersInHouseAdapter myUsersInHouseAdapter;

    /**
     * 功能描述：初始化
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_common_list);
        super.onCreate(savedInstanceState);
        // Recreated instances go to startMain and never bind or fetch.
        if (null != savedInstanceState)
        {
            startMain();
        }
        else
        {
            ButterKnife.bind(this);
            context = this;
            initView();
            // The fetch follows initView because its handler writes into myUsersInHouseAdapter,
            // which initView creates.
            loadFromServer();
        }
    }

    /**
     * 功能描述：初始化
     */
    private void initView()
    {
        rl_common_titleBar.setVisibility(View.VISIBLE);
        title.setText(WarmhomeUtils.getResourcesString(context, R.string.string_houseAccount_name));
        line_transversal_divider.setVisibility(View.GONE);
        line_transversal_interval.setVisibility(View.GONE);
        myUsersInHouseAdapter = new MyUsersInHouseAdapter(context);
        // deleteHandler is a field initializer, so it already exists when initView runs even
        // though it is declared further down.
        myUsersInHouseAdapter.setDeleteHandler(deleteHandler);
        lv_common_listView.setAdapter(myUsersInHouseAdapter);
    }

    /**
     * 功能描述：点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.rl_add:
                // The houseId for a new account is taken from the first row only. With a null or
                // empty list, the add screen is not opened and only a warning is logged.
                if (null != list && list.size() >= 1)
                {
                    Intent intent = new Intent(context, MyUsersInHouseAddActivity.class);
                    intent.putExtra("houseId", list.get(0).get("houseId").toString());
                    // Request code 1009 is matched in onActivityResult to reload the list after
                    // the add screen closes.
                    startActivityForResult(intent, 1009);
                }
                else
                {
                    LogUtil.w("MyUsersInHouseListActivity", "有权限，无房产，后台错误！");
                }
                break;
        }
    }

    /**
     * 功能描述：覆盖此函数，写入意图的截获方法
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-null result Intent triggers a reload. The add screen returns an empty Intent
        // on success, while backing out returns no data, so no refetch happens then.
        if (null != data)
        {
            if (requestCode == 1009)
            {
                loadFromServer();
            }
            else if (requestCode == 10091)
            {
                loadFromServer();
            }
        }
    }

    /**
     * 功能描述：获取房屋账户列表数据
     */
    void loadFromServer()
    {
        // APPSTART is a static flag. The first call that finds it not equal to 1 runs
        // setNotificationType(1) and sets it to 1, so later loads skip this step unless something
        // resets the flag.
        if (WarmhomeContants.APPSTART != 1)
        {
            setNotificationType(1);
            WarmhomeContants.APPSTART = 1;
        }
        WarmhomeUtils.showDialog
                (
                        WarmhomeUtils.getResourcesString
                                (
                                        context,
                                        R.string.string_text_loading
                                ),
                        context
                );
        // No parameters are sent; the reply reaches findUserAccountListHandler as the map built by
        // MyUsersInHouseListParser.
        HttpRequestUtils.postRequest(WarmhomeContants.findUserAccountList, null, new MyUsersInHouseListParser(), findUserAccountListHandler, context);
        WarmhomeUtils.setCancelable(false);
    }

    /**
     * 功能描述：获取账户列表 信息处理
     */
    private Handler findUserAccountListHandler = new Handler()
    {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg)
        {
            // msg.obj is read as the parsed map; null is treated as a failed request and only
            // shows a toast.
            HashMap<String, Object> rMap = (HashMap<String, Object>) msg.obj;
            WarmhomeUtils.cancelDialog();
            if (null != rMap)//网络请求有数据返回
            {
                // list is replaced on every non-null response, even with null, in which case a
                // later add click only logs a warning.
                list = (List<HashMap<String, Object>>) rMap.get("data");
                // Empty or missing data shows the no-data panel but leaves the adapter's previous
                // rows in place, hidden along with the list view.
                if (null != list && list.size() > 0)
                {
                    lv_common_listView.setVisibility(View.VISIBLE);
                    rl_notData.setVisibility(View.GONE);
                    myUsersInHouseAdapter.setDatas(list);
                    myUsersInHouseAdapter.notifyDataSetChanged();
                }
                else
                {
                    rl_notData.setVisibility(View.VISIBLE);
                    lv_common_listView.setVisibility(View.GONE);
                }
            }
            else
            {
                WarmhomeUtils.toast
                        (
                                context,
                                WarmhomeUtils.getResourcesString
                                        (
                                                context,
                                                R.string.string_text_toast_failRequest
                                        )
                        );
            }
        }
    };
    /**
     * 功能描述：删除数据的handler
     */
    private Handler deleteHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            HashMap<String, Object> rMap = (HashMap<String, Object>) msg.obj;
            WarmhomeUtils.cancelDialog();
            // deleteResult 0 means success and triggers a full refetch; a null map or any other
            // code only shows the failure toast.
            if (null != rMap && (int) rMap.get("deleteResult") == 0)
            {
                WarmhomeUtils.toast(context,
                        WarmhomeUtils.getResourcesString(context, R.string.string_text_deleteSuccess));
                loadFromServer();
            }
            else
            {
                WarmhomeUtils.toast(
                        context,
                        WarmhomeUtils.getResourcesString(context, R.string.string_text_deleteFail));
            }
        }
    };
}
