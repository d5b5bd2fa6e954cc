/*
 * Shows the user's own published rental listings in a paged, pull-to-refresh list. A new start
 * loads page 1. Pulling down reloads page 1, and pulling up asks for the next page while pageIndex
 * is below totalPage. Every response goes to requestHandler, which uses the shared isRefresh flag
 * to decide whether to replace or append the adapter data. Tapping a row opens its detail screen
 * and remembers the row, so results coming back patch just that row. The title button and the
 * guide overlay open the publish screen, and a return carrying data from it reloads the list.
 */
package com.meltenex.warmhome.view.wuye.zufang;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.ZufangFBRoomListAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.module.myview.PullToRefreshView;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.parser.impl.ZufangFBListParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FBRoomListActivity extends BaseActivity implements
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {
    private Button btn_titleBar_right;
    private ListView roomlistview;
    /**
     * Page most recently requested. It goes up before a next-page request, goes back down when
     * that load fails, and is reset to 1 after a successful refresh.
     */
    private int pageIndex = 1;
    /**
     * totalPage comes from the latest response. onItemClickPosition is the row last opened, which
     * onActivityResult patches.
     */
    private int totalPage, onItemClickPosition;
    private Context context;
    private PullToRefreshView room_PullToRefreshView;
    private ZufangFBRoomListAdapter zufangFBRoomListAdapter;
    private RelativeLayout rl_nodata;
    private RelativeLayout rl_czyd;
    private ImageView iv_czyd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_zufang_fbroomlist);
        super.onCreate(savedInstanceState);
        // When the activity is restored from saved state, startMain runs instead and none of the
        // views or the list are set up here.
        if (savedInstanceState != null) {
            startMain();
        } else {
            initView();
            requestNetRoomListData(0);
        }
    }

    private void initView() {
        rl_nodata = (RelativeLayout) findViewById(R.id.rl_notData);
        context = this;
        title.setText(WarmhomeUtils.getResourcesString(context,
                R.string.string_houseLease_myPublish));
        roomlistview = (ListView) findViewById(R.id.zufang_fbroom_listView);
        room_PullToRefreshView = (PullToRefreshView) findViewById(R.id.room_PullToRefreshView);
        room_PullToRefreshView.setOnHeaderRefreshListener(this);
        room_PullToRefreshView.setOnFooterRefreshListener(this);
        // Pull-up stays off until a response with matches turns it on in the handler.
        room_PullToRefreshView.setPULLUPABLE(false);
        room_PullToRefreshView.setShowTimeGone(false);
        zufangFBRoomListAdapter = new ZufangFBRoomListAdapter(this);
        room_PullToRefreshView.setMyAdapter(zufangFBRoomListAdapter);
        roomlistview.setAdapter(zufangFBRoomListAdapter);

        // 列表点击事件
        roomlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                onItemClickPosition = position;

                Intent it = new Intent(FBRoomListActivity.this,
                        RoomDetailActivity.class);
                // The listing id is read from the row view's text, not from the adapter's data.
                TextView rentInfoId = (TextView) view
                        .findViewById(R.id.rentInfoId);
                // 房屋租售信息id
                it.putExtra("rentInfoId", rentInfoId.getText().toString());
                // 详情类型：租房详情“01”
                it.putExtra("classType", "01");
                // Request code 0. onActivityResult treats every code other than 1010 as a return
                // from the detail screen and then branches on the result code.
                startActivityForResult(it, 0);
            }
        });

        btn_titleBar_right = (Button) findViewById(R.id.btn_titleBar_right);
        btn_titleBar_right.setVisibility(View.VISIBLE);
        btn_titleBar_right.setText(WarmhomeUtils.getResourcesString(context,
                R.string.string_zf_new));
        // 发布
        btn_titleBar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(FBRoomListActivity.this,
                        RoomFBActivity.class);
                // Request code 1010 makes onActivityResult reload page 1 when the publish screen
                // returns an intent.
                startActivityForResult(it, 1010);
            }
        });
    }

    /**
     * msg.obj is the map produced by ZufangFBListParser, and a null map is treated as a failed
     * request. isRefresh must still hold the value set before the request, because it chooses
     * between replacing and appending.
     */
    Handler requestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            WarmhomeUtils.cancelDialog();
            Map<String, Object> rMap = (Map<String, Object>) msg.obj;
            if (rMap != null) {
                // 加载成功
                int matchTotal = (Integer) rMap.get("matchTotal");
                totalPage = (Integer) rMap.get("totalPage");
                if (matchTotal > 0) {
                    rl_nodata.setVisibility(View.GONE);
                    room_PullToRefreshView.setPULLUPABLE(true);
                    @SuppressWarnings("unchecked")
                    ArrayList<HashMap<String, String>> roomList = (ArrayList<HashMap<String, String>>) rMap
                            .get("data");
                    // For example, a refresh returns page 1, the data is replaced and pageIndex
                    // becomes 1. A later pull-up requests page 2 and its rows are appended.
                    if (isRefresh) {
                        // 下拉刷新时替换整个数据集合
                        zufangFBRoomListAdapter.setDatas(roomList);
                        pageIndex = 1;
                    } else {
                        zufangFBRoomListAdapter.loadMoreDatas(roomList);
                    }
                    zufangFBRoomListAdapter.notifyDataSetChanged();
                } else {
                    // An empty result during load-more leaves the list as it is. During a refresh
                    // it clears the list, shows the no-data view and may show the guide overlay.
                    if (isRefresh) {
                        room_PullToRefreshView.setPULLUPABLE(false);
                        zufangFBRoomListAdapter.setDatas(new ArrayList<HashMap<String, String>>());
                        zufangFBRoomListAdapter.notifyDataSetChanged();
                        rl_nodata.setVisibility(View.VISIBLE);
                        operationHint();
                    }
                }
            } else {
                // 加载失败
                WarmhomeUtils
                        .toast(context, WarmhomeUtils.getResourcesString(
                                context,
                                R.string.string_text_toast_failRequest));
                // A failed load-more rolls the page back so the next pull asks for the same page
                // again. For example, pageIndex goes from 2 to 3 for the request, then back to 2
                // on failure.
                if (!isRefresh) {
                    // 上拉操作，加载错误，页码减回去
                    pageIndex--;
                } else {
                    rl_nodata.setVisibility(View.VISIBLE);
                }
            }
            // Both indicators are stopped, since either a header or a footer pull may have started
            // this request.
            room_PullToRefreshView.onHeaderRefreshComplete();
            room_PullToRefreshView.onFooterRefreshComplete();
        }
    };

    /**
     * 请求网络数据
     * 
     * @param clickType 0：加载第一页，其他：加载下一页
     */
    private void requestNetRoomListData(int clickType) {
        // 显示加载框
        WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context,
                R.string.string_text_loading), context);
        // 设置显示框不可消失
        WarmhomeUtils.setCancelable(false);
        HashMap<String, String> pMap = new HashMap<String, String>();
        // pageIndex itself is not reset here. Only a successful refresh resets it, so a failed
        // refresh keeps the old paging position.
        if (clickType == 0) {
            pMap.put("pageIndex", "1");
        } else {
            pageIndex++;
            pMap.put("pageIndex", String.valueOf(pageIndex));
        }
        // 提交post请求
        HttpRequestUtils.postRequest(WarmhomeContants.findSelfRentHouseList,
                pMap, new ZufangFBListParser(), requestHandler, context);
    }

    /**
     * Callers set this before calling requestNetRoomListData. It defaults to true, so the first
     * load from onCreate replaces the data.
     */
    private boolean isRefresh = true;

    /**
     * 上拉加载时触发
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        isRefresh = false;
        // With totalPage 3 and pageIndex 3, no request is sent and the footer indicator is simply
        // stopped.
        if (pageIndex < totalPage) {
            requestNetRoomListData(1);
        } else {
            // 刷新完成后要调用的
            room_PullToRefreshView.onHeaderRefreshComplete();
            room_PullToRefreshView.onFooterRefreshComplete();
        }
    }

    /**
     * 下拉刷新时触发
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        isRefresh = true;
        requestNetRoomListData(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without an intent are ignored entirely, including returns from the publish
        // screen.
        if (data != null) {
            String houseDetail;
            if (requestCode == 1010) {// 发布返回刷新列表
                isRefresh = true;
                requestNetRoomListData(0);
            } else {
                // Result code 1011 writes the returned houseDetail into the remembered row,
                // passing true as the extra flag. Result code 1012 writes statusCode into that
                // row's rentResult.
                if (resultCode == 1011) {// 房屋详情页返回
                    houseDetail = data.getStringExtra("houseDetail");
                    zufangFBRoomListAdapter.updateDatas(onItemClickPosition,
                            "houseDetail", houseDetail, true);
                    zufangFBRoomListAdapter.notifyDataSetChanged();
                } else if (resultCode == 1012) {// 租赁状态变更，更新列表项
                    zufangFBRoomListAdapter.updateDatas(onItemClickPosition,
                            "rentResult", data.getStringExtra("statusCode"));
                    zufangFBRoomListAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 操作 提示说明
     */
    private void operationHint() {
        // The overlay appears only while the static FABUHINT flag is true. Either tap in onClick
        // clears it, so it stays hidden for the rest of the process.
        if (WarmhomeContants.FABUHINT) {
            rl_czyd = (RelativeLayout) findViewById(R.id.rl_czyd);
            iv_czyd = (ImageView) findViewById(R.id.iv_czyd);
            rl_czyd.setVisibility(View.VISIBLE);
            rl_czyd.setOnClickListener(this);
            iv_czyd.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_czyd:
            WarmhomeContants.FABUHINT = false;
            rl_czyd.setVisibility(View.GONE);
            break;
        // Tapping the image also opens the publish screen with code 1010, the same as the title
        // button, before hiding the overlay.
        case R.id.iv_czyd:
            WarmhomeContants.FABUHINT = false;
            Intent it = new Intent(FBRoomListActivity.this, RoomFBActivity.class);
            startActivityForResult(it, 1010);
            rl_czyd.setVisibility(View.GONE);
            break;

        default:
            break;
        }
    }
}
