/*
 * Shows one group-buy activity: it reads an activityId from the launching intent, posts it to the
 * group-activity query URL and fills a list header and an image list from the reply. The reply
 * arrives on infoHandler, which on code "001" stores the returned model and calls setData. setData
 * picks the button, time text and overlay by status and, for a running activity, starts a
 * TimeCount that updates the remaining time each second and fetches again when it ends. Pulling
 * the header down also fetches again. The STAYTHIS flag, set by onResume and cleared by onPause,
 * decides whether a fetch shows a blocking loading dialog.
 */
package com.meltenex.warmhome.view.groupbuy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.GroupDetailAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.module.myview.PullToRefreshView;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.PermissionCheckUtil;
import com.meltenex.warmhome.common.util.UMengAnalyticsUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.GroupInfoModel;
import com.meltenex.warmhome.model.PictureCommonModel;
import com.meltenex.warmhome.parser.impl.MyParserImpl;
import com.meltenex.warmhome.view.main.WarmhomeApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 团购详情
 */
public class GroupDetailActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private final String TAG = getClass().getSimpleName();
    /**
     * Backs the list below the header and holds only the picture models built from sku.imgs in
     * setData.
     */
    private GroupDetailAdapter adapter;
    private ListView lv_mylist;
    private PullToRefreshView pullToRefreshView;

    /**
     * Countdown for a running activity; setData and onDestroy cancel and clear it before replacing
     * it or leaving, so at most one is live.
     */
    private TimeCount timeCount;
    private Intent intent;

    private Context context;
    /**
     * Read once in initView; it sets the header image height (width / 2) and the size suffix of
     * the image URL.
     */
    private int width;

    /**
     * header
     */
    @Bind(R.id.iv_pic_header)
    ImageView iv_pic_header;
    @Bind(R.id.iv_over)
    ImageView iv_over;
    @Bind(R.id.timeDes)
    TextView timeDes;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.salePrice)
    TextView salePrice;// 团购价
    @Bind(R.id.spec)
    TextView spec;
    @Bind(R.id.origPrice)
    TextView origPrice;// 原价
    @Bind(R.id.buyPersonDes)
    TextView buyPersonDes;// 多少人已经参加团购
    /**
     * 图文详情
     */
    @Bind(R.id.tv_intro)
    TextView tv_intro;
    @Bind(R.id.tv_imageDetail_des)
    TextView tv_imageDetail_des;

    private Button bt1;

    /**
     * 团购信息
     */
    private GroupInfoModel.GroupDetailModel groupDetailModel;

    /**
     * 标题栏
     */
    private Button btn_titleBar_right;

    /**
     * Replaced in initView by the intent extra, which is null if the caller did not set one; the
     * request map then carries that null as the value.
     */
    private String activityId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_detail);
        super.onCreate(savedInstanceState);
        // A non-null bundle means the activity is being recreated, so setup and loading are
        // skipped and startMain from the base class is called instead.
        if (savedInstanceState != null) {
            startMain();
        } else {
            initView();
            getDataFromServer();
        }
    }

    private void initView() {
        WarmhomeApp.getInstance().addActivity(this);
        context = this;
        width = WarmhomeUtils.getScreenWidth(context);

        title.setText(WarmhomeUtils.getResourcesString(context,
                R.string.string_group_detail_tip));
        activityId = getIntent().getStringExtra("activityId");
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        pullToRefreshView.setShowTimeGone(false);// 不显示刷新时间
        pullToRefreshView.hideFooterView();// 不加载分页
        lv_mylist = (ListView) findViewById(R.id.lv_mylist);
        adapter = new GroupDetailAdapter(context);
        lv_mylist.setAdapter(adapter);
        WarmhomeUtils.setViewGroupHeight(lv_mylist, this);
        btn_titleBar_right = (Button) findViewById(R.id.btn_titleBar_right);
        btn_titleBar_right.setVisibility(View.VISIBLE);
        btn_titleBar_right.setOnClickListener(this);
        btn_titleBar_right.setText(WarmhomeUtils.getResourcesString(context,
                R.string.string_group_more));
        bt1 = (Button) findViewById(R.id.bt1);
        // Kept invisible until setData has a reply to show, so it cannot be pressed while
        // groupDetailModel is still unset.
        bt1.setVisibility(View.INVISIBLE);
        bt1.setOnClickListener(this);
        View headerView = View.inflate(context,
                R.layout.layout_group_detail_header, null);
        // Binds from the header view, not the content view, because these ids live in the header
        // layout; the lines below use iv_pic_header and origPrice, so this must come first.
        ButterKnife.bind(this, headerView);
        lv_mylist.addHeaderView(headerView);
        /** 主图高度 */
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_pic_header.getLayoutParams();
        // Half the screen width, e.g. 1080 gives 540, the same height requested through the image
        // URL in setData.
        lp.height = width / 2;
        /** 原价设置中间横线 */
        origPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        origPrice.getPaint().setAntiAlias(true);// 抗锯齿
    }

    private void getDataFromServer() {
        // The only parameter is the activity id; the reply is parsed as a GroupInfoModel and
        // infoHandler reads it from the message.
        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("activityId", activityId);
        HttpRequestUtils.postRequest(WarmhomeContants.url_queryGroupActivity,
                hm, new MyParserImpl(new TypeToken<GroupInfoModel>() {
                }.getType()), infoHandler, context);

        // Shown only while the activity is resumed, so a refetch started by the countdown while
        // paused runs without a dialog; it cannot be cancelled, and infoHandler dismisses it on
        // every outcome.
        if (STAYTHIS) {
            WarmhomeUtils
                    .showDialog(
                            WarmhomeUtils.getResourcesString(context,
                                    R.string.string_text_loading), context);
            WarmhomeUtils.setCancelable(false);
        }

    }

    /**
     * 团购详情请求结果
     */
    Handler infoHandler = new Handler() {
        // The handler is created with the activity, on its thread, so the code here can update
        // views directly.
        public void handleMessage(Message msg) {
            // Dismissed before any check so every branch, failures included, clears the loading
            // dialog.
            WarmhomeUtils.cancelDialog();
            @SuppressWarnings("unchecked")
            Map<String, Object> rMap = (Map<String, Object>) msg.obj;
            // Three outcomes: no map means no response, a missing model or empty code means an
            // unusable reply, and otherwise the code decides; only "001" goes on to render.
            if (rMap != null) {
                GroupInfoModel infoModel = (GroupInfoModel) rMap.get("data");
                if (infoModel != null
                        && !WarmhomeUtils.isEmpty(infoModel.code)) {
                    if ("001".equals(infoModel.code)) {
                        groupDetailModel = infoModel.activity;
                        // A success with no activity object changes nothing, leaving the earlier
                        // content on screen.
                        if (groupDetailModel != null) {
                            setData();
                        }
                    } else {
                        LogUtil.w(TAG, infoModel.msg);
                        WarmhomeUtils.toast(context, infoModel.msg);
                    }
                } else {
                    LogUtil.w(TAG, "服务器返回code为空");
                    WarmhomeUtils
                            .toast(context,
                                    WarmhomeUtils
                                            .getResourcesString(context,
                                                    R.string.string_text_toast_failRequests));
                }
            } else {
                LogUtil.w(TAG, "服务器无响应");
                WarmhomeUtils
                        .toast(
                                context,
                                WarmhomeUtils
                                        .getResourcesString(context,
                                                R.string.string_text_toast_failRequest));
            }
        }
    };

    /**
     * Fills the header and image list from groupDetailModel; the image is requested with "!" +
     * width + "x" + width / 2 appended, e.g. "!1080x540" on a 1080-wide screen.
     */
    private void setData() {
        // Clearing first means images from an earlier load don't linger when the new reply has
        // none.
        adapter.clearDatas();
        /** 设置主图 */
        Picasso.with(context)
                .load(groupDetailModel.pic + "!" + width + "x"
                        + (width / 2)).into(iv_pic_header);
        /** 团购时间 */
        if (timeCount != null) {
            // Cancelled before a new one may start, so repeated refreshes don't leave several
            // timers ticking, each refetching when it ends.
            timeCount.cancel();
            timeCount = null;
        }
        bt1.setVisibility(View.VISIBLE);
        int status = groupDetailModel.status;
        // Status 0 shows the start time with a gray unclickable button, 1 shows a live countdown
        // and the only clickable button, 2 hides the time and shows the iv_over overlay, and any
        // other value shows an unknown label.
        if (status == 0) {
            timeDes.setVisibility(View.VISIBLE);
            timeDes.setText(groupDetailModel.startTime
                    + WarmhomeUtils.getResourcesString(context,
                    R.string.string_shopping_start));
            bt1.setText(WarmhomeUtils.getResourcesString(context,
                    R.string.string_group_status_unstart));
            bt1.setBackgroundResource(R.drawable.drawable_bg_radius_gray6);
            bt1.setClickable(false);
            iv_over.setVisibility(View.GONE);
        } else if (status == 1) {
            timeDes.setVisibility(View.VISIBLE);
            timeDes.setText(WarmhomeUtils.getResourcesString(context,
                    R.string.string_shopping_toStop)
                    + " " + setTimeDes(groupDetailModel.leftTime));
            // leftTime is in seconds; the 1000L factor makes the product a long number of
            // milliseconds, e.g. 3600 becomes 3,600,000 with a tick every 1000 ms.
            timeCount = new TimeCount(groupDetailModel.leftTime * 1000L, 1000L);
            timeCount.start();
            bt1.setText(WarmhomeUtils.getResourcesString(context,
                    R.string.string_group_status_starting));
            bt1.setBackgroundResource(R.drawable.drawable_bg_radius_orangebutton2);
            bt1.setClickable(true);
            iv_over.setVisibility(View.GONE);
        } else if (status == 2) {
            timeDes.setVisibility(View.GONE);
            bt1.setText(WarmhomeUtils.getResourcesString(context,
                    R.string.string_group_status_end));
            bt1.setBackgroundResource(R.drawable.drawable_bg_radius_gray6);
            bt1.setClickable(false);
            iv_over.setVisibility(View.VISIBLE);
        } else {
            timeDes.setVisibility(View.GONE);
            bt1.setText(WarmhomeUtils.getResourcesString(context,
                    R.string.string_text_unknown));
            bt1.setBackgroundResource(R.drawable.drawable_bg_radius_gray6);
            bt1.setClickable(false);
            iv_over.setVisibility(View.GONE);
        }
        name.setText(groupDetailModel.name);
        salePrice.setText("￥"
                + WarmhomeUtils.getDouble2Num(groupDetailModel.sku.salePrice));
        spec.setText("/" + groupDetailModel.sku.spec);
        origPrice.setText("￥"
                + WarmhomeUtils.getDouble2Num(groupDetailModel.sku.origPrice));
        buyPersonDes.setText(groupDetailModel.buyPerson
                + WarmhomeUtils.getResourcesString(context,
                R.string.string_group_buyPerson_des));
        /** 图文详情 */
        tv_intro.setText(groupDetailModel.intro);
        // imgs holds one URL or several joined by commas; each piece becomes one row, e.g. "a,b"
        // gives two, and split drops trailing empty pieces, so "a,b," also gives two.
        String imgs = groupDetailModel.sku.imgs;
        if (!WarmhomeUtils.isEmpty(imgs)) {
            tv_imageDetail_des.setVisibility(View.VISIBLE);
            List<PictureCommonModel> list = new ArrayList<>();
            if (imgs.contains(",")) {
                String[] images = imgs.split(",");
                if (images != null && images.length > 0) {
                    for (int i = 0; i < (images.length); i++) {
                        PictureCommonModel pc = new PictureCommonModel();
                        pc.setBigPicUrl(images[i]);
                        list.add(pc);
                    }
                }
            } else {
                PictureCommonModel pc = new PictureCommonModel();
                pc.setBigPicUrl(imgs);
                list.add(pc);
            }
            adapter.setDatas(list);
            adapter.notifyDataSetChanged();
        } else {
            // Only the heading is hidden here; the list was already emptied at the top of the
            // method.
            tv_imageDetail_des.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Fires only while status is 1, since other statuses make the button unclickable; the
            // whole model goes to GroupSubmitActivity when the registration check returns true.
            case R.id.bt1:// 马上团购
                if (PermissionCheckUtil.checkIsRegister(context)) {
                    UMengAnalyticsUtils.statisticsEventCount1(context, 42);
                    intent = new Intent(context, GroupSubmitActivity.class);
                    intent.putExtra("groupDetailModel", groupDetailModel);
                    startActivity(intent);
                }
                break;
            case R.id.btn_titleBar_right:// 更多团购
                intent = new Intent(context, GroupListActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * The footer is hidden in initView, so this only resets both indicators.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        pullToRefreshView.onHeaderRefreshComplete();
        pullToRefreshView.onFooterRefreshComplete();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The indicators are reset at once rather than on the reply, and the fetch's loading
        // dialog covers the wait.
        pullToRefreshView.onHeaderRefreshComplete();
        pullToRefreshView.onFooterRefreshComplete();
        getDataFromServer();
    }

    /**
     * Starts true so the first load in onCreate, which runs before onResume, still shows the
     * dialog.
     */
    private boolean STAYTHIS = true;

    @Override
    protected void onPause() {
        super.onPause();
        STAYTHIS = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        STAYTHIS = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the countdown keeps onFinish from requesting and onTick from touching views
        // after the activity is gone.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
    }

    /**
     * 将秒数格式化为天时分秒
     */
    private String setTimeDes(long time) {
        long ONEDAY = 24 * 60 * 60;
        long ONEHOUR = 60 * 60;
        long day = 0;
        long hour = 0;
        long minute = 0;
        long second = 0;
        // Each unit takes what the larger ones leave, e.g. 90061 gives 1 day, 1 hour, 1 minute and
        // 1 second, printed as 1天01时01分01秒; hours, minutes and seconds are padded to two digits,
        // days are not.
        day = (time) / ONEDAY;
        hour = (time - day * ONEDAY) / ONEHOUR;
        minute = (time - day * ONEDAY - hour * ONEHOUR) / 60;
        second = time - day * ONEDAY - hour * ONEHOUR - minute * 60;
        return day + "天"
                + (hour < 10 ? "0" + hour : hour)
                + "时"
                + (minute < 10 ? "0" + minute : minute)
                + "分"
                + (second < 10 ? "0" + second : second) + "秒";
    }

    /**
     * 团购倒计时
     */
    public class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,
            // 和计时的时间间隔
        }

        /**
         * The reply runs setData again, so the screen switches to whatever status the server now
         * reports.
         */
        @Override
        public void onFinish() {// 计时完毕时触发
            // 倒计时结束时重新请求数据
            getDataFromServer();
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // millisUntilFinished is cut to whole seconds, e.g. 5999 shows as 5 seconds; as an
            // inner class the timer writes straight into the activity's timeDes.
            timeDes.setText(WarmhomeUtils.getResourcesString(context,
                    R.string.string_shopping_toStop)
                    + " " + setTimeDes(millisUntilFinished / 1000));
        }
    }
}
