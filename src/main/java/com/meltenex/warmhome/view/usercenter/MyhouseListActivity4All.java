/*
 * Shows the logged-in user's checked houses in a list, with a footer that holds an add button and
 * a tappable property-phone hint. On create it inflates the footer, attaches the adapter and then
 * loads house data. On the first start, tracked by the shared WarmhomeContants.APPSTART flag, it
 * runs auto-login; otherwise it reloads the checked-house info. Both callbacks end in isHasData,
 * which reads the houses from the shared WarmhomeContants.userInfo and lays out the footer to
 * match. When the user has a community id, a second request fetches property phones and turns the
 * second one into a dial link.
 */
package com.meltenex.warmhome.view.usercenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.MyHouseAdapter4All;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.module.myinterface.AutoLoginReturnListener;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.parser.MyParser;
import com.meltenex.warmhome.parser.impl.CallPhoneListParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户房屋信息列表界面
 */
public class MyhouseListActivity4All extends BaseActivity implements View.OnClickListener {
    public final String TAG = this.getClass().getSimpleName();
    /**
     * Shared by the dial link and the add button; each click overwrites it with a new intent.
     */
    public Intent intent;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_myhouse);
        super.onCreate(savedInstanceState);
        // Binding must follow setContentView so the two @Bind fields resolve before initView uses
        // them.
        ButterKnife.bind(this);
        this.context = this;
        this.initView();
    }

    @Bind(R.id.lv_userCheck)
    ListView lv_userCheck;


    /**
     * Footer inflated once in initView and appended to the list, so its add button and hint scroll
     * below the houses.
     */
    private View view;
    private LinearLayout ll_userCheck_bottomLayout;
    private LinearLayout ll_userCheck_interval;
    private LinearLayout ll_userCheck_add;

    @Bind(R.id.ll_userCheck_mainLayout)
    LinearLayout ll_userCheck_mainLayout;
    private TextView tv_userCheck_explain;


    private MyHouseAdapter4All myHouseAdapter;
    private MyParser parser;
    private String url;
    private Handler handler;

    private void initView() {
        //标题
        title.setText(WarmhomeUtils.getResourcesString(context, R.string.string_userAuthentication_name));


        // Inflated with no parent because addFooterView attaches it below.
        this.view = LayoutInflater.from(context).inflate(R.layout.layout_usercheck_bottom, null);
        this.ll_userCheck_bottomLayout = (LinearLayout) this.view.findViewById(R.id.ll_userCheck_bottomLayout);
        this.ll_userCheck_interval = (LinearLayout) this.view.findViewById(R.id.ll_userCheck_interval);

        this.ll_userCheck_add = (LinearLayout) this.view.findViewById(R.id.ll_userCheck_add);
        this.tv_userCheck_explain = (TextView) this.view.findViewById(R.id.tv_userCheck_explain);
        this.ll_userCheck_add.setOnClickListener(this);


        myHouseAdapter = new MyHouseAdapter4All(context);
        lv_userCheck.setAdapter(myHouseAdapter);
        // The footer content stays hidden until a load callback decides how to show it, so it
        // never flashes in an undecided state.
        ll_userCheck_bottomLayout.setVisibility(View.GONE);
        lv_userCheck.addFooterView(this.view);



        // The url and parser are used only by getExplainInfosData.
        this.url = WarmhomeContants.getServicePhone;
        this.parser = new CallPhoneListParser();
        //获得
        getCheckUserData();

        // getExplainInfosData reads userInfo.getCommunityId() without checking for null, so this
        // guard must come first.
        if(WarmhomeContants.userInfo!=null && !WarmhomeUtils.isEmpty(WarmhomeContants.userInfo.getCommunityId())){
            getExplainInfosData();
        }
    }

    /**
     * 获取用户审核通过的房间信息
     */
    private void getCheckUserData() {
        // The flag is set to 1 before login finishes, so any later entry takes the reload branch
        // even if this login fails. Only this branch sets notification type 1 on the activity and
        // the adapter.
        if (WarmhomeContants.APPSTART != 1) {
            this.setNotificationType(1);
            this.myHouseAdapter.setNotificationType(1);
            WarmhomeContants.APPSTART = 1;
            WarmhomeUtils.autoLogin(context, new AutoLoginReturnListener() {
                @Override
                public void back(boolean isSuccess) {
                    if(isSuccess){
                        isHasData();
                    }else{
                        //设置布局常规处理
                        ll_userCheck_mainLayout.setGravity(Gravity.CENTER_VERTICAL);
                        ll_userCheck_interval.setVisibility(View.GONE);
                        ll_userCheck_bottomLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            WarmhomeUtils.loadHouseInfoFromServer4UserChecked(context, new AutoLoginReturnListener() {
                @Override
                public void back(boolean isSuccess) {
                    if(isSuccess){
                        isHasData();
                    }else{
                        //设置布局常规处理
                        ll_userCheck_mainLayout.setGravity(Gravity.CENTER_VERTICAL);
                        ll_userCheck_interval.setVisibility(View.GONE);
                        ll_userCheck_bottomLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        }


    }

    /**
     * 获得物业电话
     */
    private void getExplainInfosData() {
        // A new handler is made on each call. It expects msg.obj to be a map whose "data" entry is
        // a list of maps carrying "phoneNo".
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Map<String, Object> rMap = (Map<String, Object>) msg.obj;

                if (rMap != null) {
                    ArrayList<HashMap<String, String>> rList = (ArrayList<HashMap<String, String>>) rMap.get("data");
                    // 使用列表中的第二个电话
                    if (rList != null && rList.size() > 1) {
                        // A list with a single entry leaves the hint text as the layout set it.
                        setExplainInfos(rList.get(1).get("phoneNo"));
                    }
                }

            }

        };

        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("communityId", WarmhomeContants.userInfo.getCommunityId());
        HttpRequestUtils.postRequest(url, hm, this.parser, handler, context);

    }

    /**
     * 设置物业的拨号提示
     */
    private void setExplainInfos(final String phone) {
        String explainInfos = getString(R.string.completeUser4Hint);
        // The phone is put into the template's placeholder. indexOf then finds its first
        // occurrence, for example index 10 for an 8-digit number, so the span covers characters 10
        // to 18.
        explainInfos = String.format(explainInfos,phone);

        SpannableString spStr = new SpannableString(explainInfos);
        int start = explainInfos.indexOf(phone);
        spStr.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Styles only the phone number as bold, gray and underlined, so it stands out as a
                // link.
                ds.setFakeBoldText(true);
                ds.setColor(getResources().getColor(R.color.textColorGray));
                ds.setUnderlineText(true);

            }

            @Override
            public void onClick(View widget) {
                // ACTION_DIAL opens the dialer with the number filled in and places no call.
                intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + phone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }
        }, start, start + phone.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        this.tv_userCheck_explain.setText(spStr);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        this.tv_userCheck_explain.setMovementMethod(LinkMovementMethod.getInstance());

    }








    /**
     * Shows the houses when userInfo has any, otherwise keeps the empty layout. userInfo must be
     * non-null here.
     */
    private void isHasData() {

        //包含信息
        if (!WarmhomeUtils.isEmpty(WarmhomeContants.userInfo.getHouseModels())
                &&WarmhomeContants.userInfo.getHouseModels().size()>0) {
            //设置布局常规处理
            ll_userCheck_mainLayout.setGravity(Gravity.TOP);
            // Setting the data alone does not redraw the list; notifyDataSetChanged does.
            myHouseAdapter.setDatas(WarmhomeContants.userInfo.getHouseModels());
            myHouseAdapter.notifyDataSetChanged();
            // The interval spacer is shown only when rows exist above the footer.
            ll_userCheck_interval.setVisibility(View.VISIBLE);
            ll_userCheck_bottomLayout.setVisibility(View.VISIBLE);


        } else {
            //设置布局常规处理
            ll_userCheck_mainLayout.setGravity(Gravity.CENTER_VERTICAL);
            ll_userCheck_interval.setVisibility(View.GONE);
            ll_userCheck_bottomLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_userCheck_add:
                intent = new Intent(this.context, RoomAuthenticationActivity.class);
                // The request code 1008 is matched in onActivityResult.
                this.startActivityForResult(intent, 1008);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //更新用户房间信息
        if (data != null && requestCode == 1008) {
            //用户刷新界面
            isHasData();

        }

    }
}
