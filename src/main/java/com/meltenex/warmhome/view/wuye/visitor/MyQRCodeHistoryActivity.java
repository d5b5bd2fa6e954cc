/*
 * Shows the signed-in user's QR code history as a pull-to-refresh list backed by a local database,
 * paging 15 rows at a time. Server requests go through requestNetQRCodeListData, and replies
 * arrive in requestHandler, which stores the rows in the database, saves the refresh and more-time
 * markers in the warmHome preferences, and then reloads the list from the database. isRefresh
 * records whether the pending request came from a header pull or a footer pull.
 * IFLOADFROMSERVEROVER decides whether the next footer pull reads local rows or asks the server.
 * Preference keys join the community id and login name, so each user and community keeps its own
 * markers.
 */
package com.meltenex.warmhome.view.wuye.visitor;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.QRCodeListViewAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.db.services.impl.QRCodeServicesImpl;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.module.myview.PullToRefreshView;
import com.meltenex.warmhome.common.util.WarmhomeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/***
 * 历史二维码
 *
 */
public class MyQRCodeHistoryActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
    public static int temp = 0;
    private ListView lv_qrcode;
    private QRCodeServicesImpl qrcodeServices;
    private Context context;
    private QRCodeListViewAdapter qrcodeListAdapter;
    private PullToRefreshView pullToRefreshView;
    /**
     * Offset of the rows already shown, sent with dlimit as the string "ulimit,dlimit", e.g.
     * "15,15" once a first full page of 15 rows is loaded.
     */
    private int ulimit = 0;
    private int dlimit = 15;
    /**
     * True means the next footer pull reads the local database; it is cleared only when the server
     * returns a full page with a non-empty moreTime.
     */
    private boolean IFLOADFROMSERVEROVER = true;
    Handler requestHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Reset on every reply, so server paging stays off unless this reply turns it back on
            // below.
            IFLOADFROMSERVEROVER = true;
            Map<String, Object> rMap = (Map<String, Object>) msg.obj;
            if (rMap != null) {
                int matchTotal = (Integer) rMap.get("matchTotal");
                // An empty or absent refreshTime leaves the stored one untouched.
                if((String)rMap.get("refreshTime")!=null && !"".equals((String)rMap.get("refreshTime"))){
                    saveRefreshTime((String)rMap.get("refreshTime"));
                }
                if (matchTotal > 0) {
                    ArrayList<HashMap<String,String>> qrcodeList = (ArrayList<HashMap<String,String>>) rMap.get("data");
                    // Rows are shown only after they are written to the database, since both
                    // reload paths read from it; if saving fails the list is left as it was.
                    if (qrcodeServices.saveQRCodeList(context, "warmhome_01.db", null, 3, qrcodeList)) {
                         if(isRefresh){
                             loadQRCodeData();
                         }else{
                             // A footer request stores its moreTime before paging the next rows
                             // from the database, which continue at ulimit.
                             saveMoreTime((String)rMap.get("moreTime"));
                             loadmoreQRCodeData();
                         }
                        qrcodeListAdapter.notifyDataSetChanged();
                    }
                }else {
                    // With no new rows a header pull still reloads the first page, while a footer
                    // pull changes nothing.
                    if(isRefresh) {
                        loadQRCodeData();
                    }
                }
                // 15 matches dlimit, so a full page suggests the server holds older rows and the
                // next footer pull goes to the server. Example: a reply with 15 rows and moreTime
                // set clears the flag; a reply with 9 rows leaves it true.
                if(matchTotal == 15){
                    if(!"".equals((String)rMap.get("moreTime"))){
                        IFLOADFROMSERVEROVER = false;
                        saveMoreTime((String)rMap.get("moreTime"));
                    }
                }
            } else {
                WarmhomeUtils.toast(context,
                        WarmhomeUtils.getResourcesString(context,
                                R.string.string_text_toast_failRequest));
            }
            //调用刷新完成
            pullToRefreshView.onHeaderRefreshComplete();
            //加载完毕刷新加载更多
            pullToRefreshView.onFooterRefreshComplete();
            // Both refresh indicators and the loading dialog opened by requestNetQRCodeListData
            // are closed on every reply, success or failure.
            WarmhomeUtils.cancelDialog();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_visitor_history_qrcode);
        super.onCreate(savedInstanceState);
        // When recreated from saved state it calls startMain and skips view setup and loading.
        if (savedInstanceState != null) {
            startMain();
        }else {
            initView();
            // Local rows are shown at once, then a type 0 request fetches updates; isRefresh
            // starts true, so the reply reloads the first page.
            loadQRCodeData();
            requestNetQRCodeListData(0);
        }
    }

    private void initView() {
        context = this;
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        title.setText(WarmhomeUtils.getResourcesString(context, R.string.string_visitor_lookHistory));
        lv_qrcode = (ListView) findViewById(R.id.lv_qrcode);
        qrcodeListAdapter = new QRCodeListViewAdapter(this);
        pullToRefreshView.setMyAdapter(qrcodeListAdapter);
        lv_qrcode.setAdapter(qrcodeListAdapter);
        qrcodeServices = new QRCodeServicesImpl();
    }

    private void loadQRCodeData() {
        // The key passed here is the same one saveRefreshTime writes.
        pullToRefreshView.setLastUpdated("qrcoderefreshTime_"+ WarmhomeContants.userInfo.getCommunityId()+WarmhomeContants.userInfo.getLoginName());
        // Starting again at offset 0 replaces the list, and ulimit then equals the number of rows
        // shown.
        ulimit = 0;
        ArrayList<HashMap<String,String>> qrcodeListModel = qrcodeServices.loadQRCodeList(WarmhomeContants.userInfo.getLoginName(),
                this, "warmhome_01.db", null, 3,ulimit+","+dlimit);
        qrcodeListAdapter.setDatas(qrcodeListModel);
        qrcodeListAdapter.notifyDataSetChanged();
        ulimit += qrcodeListModel.size();
    }

    /**
     * 加載更多数据
     */
    private void loadmoreQRCodeData() {
        ArrayList<HashMap<String,String>> qrcodeListModel = qrcodeServices.loadQRCodeList(WarmhomeContants.userInfo.getLoginName(),
                this, "warmhome_01.db", null, 3,ulimit+","+dlimit);
        // When local rows run out, a stored non-empty moreTime means the server may hold older
        // rows, so a type 1 request follows; otherwise the footer just closes.
        if(qrcodeListModel.size()<1){
            SharedPreferences preferences = getSharedPreferences("warmHome", MODE_PRIVATE);
            String moreTime = preferences.getString("qrcodemoreTime_"+WarmhomeContants.userInfo.getCommunityId()+WarmhomeContants.userInfo.getLoginName(), null);
            if(moreTime != null && !"".equals(moreTime)){
                requestNetQRCodeListData(1);
            }else {
                pullToRefreshView.onFooterRefreshComplete();
            }

        }else {
            qrcodeListAdapter.loadMoreDatas(qrcodeListModel);
            qrcodeListAdapter.notifyDataSetChanged();
            //加载完毕刷新加载更多
            pullToRefreshView.onFooterRefreshComplete();
        }
        // Adds zero when nothing was found, so the offset is kept for the next try.
        ulimit += qrcodeListModel.size();
    }


    /**
     * 向服务器请求二维码列表数据
     *
     * @param type 0 刷新，1 加载更多
     */
    private void requestNetQRCodeListData(int type) {
        WarmhomeUtils.showDialog(
                WarmhomeUtils.getResourcesString(context, R.string.string_text_loading),
                context);
        // The reply arrives as a Message on requestHandler, which treats a null obj as a failed
        // request.
        qrcodeServices.requestNetQRCodeList(this, requestHandler, type);
    }

    //刷新时间
    private void saveRefreshTime(String refreshTime) {
        SharedPreferences preferences = getSharedPreferences("warmHome", MODE_PRIVATE);
        preferences.edit().putString("qrcoderefreshTime_"+WarmhomeContants.userInfo.getCommunityId()+WarmhomeContants.userInfo.getLoginName(), refreshTime).commit();
    }

    private void saveMoreTime(String moreTime) {
        SharedPreferences preferences = getSharedPreferences("warmHome", MODE_PRIVATE);
        preferences.edit().putString("qrcodemoreTime_"+WarmhomeContants.userInfo.getCommunityId()+WarmhomeContants.userInfo.getLoginName(), moreTime).commit();
    }

    private boolean isRefresh = true;
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Set before either path, so requestHandler treats the reply as a footer load.
        isRefresh=false;
        //是否从本地读取
        if(IFLOADFROMSERVEROVER){
            //从本地读取
            loadmoreQRCodeData();
        }else{
            //从服务器读取
            requestNetQRCodeListData(1);
        }

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The reply then reloads the first page from the database and resets ulimit.
        isRefresh=true;
        requestNetQRCodeListData(0);
    }
}
