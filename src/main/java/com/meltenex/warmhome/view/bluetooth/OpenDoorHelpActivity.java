/*
 * Shows the door-opening help screen: a help image loaded from a fixed address and a button that
 * dials a service phone number. Loading the image opens a progress dialog, and whichever way the
 * load ends, requestPhoneData posts the community id to the service-phone endpoint. Its handler
 * closes the dialog and keeps the first returned phone number in the phone field. The call button
 * reads that field, so until the request answers, or when it returns no entries, a tap only shows
 * a notice.
 */
package com.meltenex.warmhome.view.bluetooth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.parser.MyParser;
import com.meltenex.warmhome.parser.impl.CallPhoneListParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OpenDoorHelpActivity extends BaseActivity {

    public final String TAG = getClass().getSimpleName();
    @Bind(R.id.iv_openDoorHelp_image)
    ImageView iv_openDoorHelp_image;
    @Bind(R.id.bt_openDoorHelp_call)
    Button bt_openDoorHelp_call;
    public Context context;
    public Intent intent;

    private String url;
    private MyParser parser;
    private Handler handler;
    /**
     * Stays empty until the phone request succeeds with at least one entry.
     */
    private String phone = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind follows this so the bound views already exist in the layout.
        setContentView(R.layout.activity_opendoorhelp);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        context = this;
        initView();
    }


    private void initView() {

        title.setText(WarmhomeUtils.getResourcesString(context, R.string.string_blue_help));
        url = WarmhomeContants.getServicePhone;
        parser = new CallPhoneListParser();

        // FIT_XY stretches the image to the view's bounds, ignoring its aspect ratio.
        iv_openDoorHelp_image.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_openDoorHelp_image.setAdjustViewBounds(true);
        // Kept so the load callbacks can change the image height.
        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_openDoorHelp_image.getLayoutParams();

        // Closed by the request handler, by the image error callback, or when there is no network.
        WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_loading), context);

        Picasso.with(context).load(WarmhomeContants.OPENDOOR_HELP_IMAGE).into(iv_openDoorHelp_image,
                new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        // On success the dialog stays open until the phone request finishes.
                        lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                        iv_openDoorHelp_image.requestFocus();
                        iv_openDoorHelp_image.requestFocusFromTouch();

                        requestPhoneData();
                    }

                    @Override
                    public void onError() {
                        WarmhomeUtils.cancelDialog();
                        // A failed load collapses the image to zero height, but the phone request
                        // still runs.
                        lp.height = 0;
                        requestPhoneData();
                    }
                });


    }


    @OnClick({R.id.bt_openDoorHelp_call})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_openDoorHelp_call:  // 拨打号码
                if(WarmhomeUtils.isEmpty(phone)){
                    WarmhomeUtils.toast(context,
                            WarmhomeUtils.getResourcesString(context,R.string.string_blue_notPhoneInfo));
                }else{
                    // ACTION_DIAL only opens the dialer with the number filled in; the user places
                    // the call.
                    intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

                break;
            default:
                break;

        }
    }
    private void requestPhoneData() {
        // Created on the thread running the Picasso callback, so handleMessage runs on that same
        // thread.
        handler = new Handler() {
            @Override
            @SuppressWarnings("unchecked")
            public void handleMessage(Message msg) {
                WarmhomeUtils.cancelDialog();

                // A null map means the request failed; otherwise "data" holds a list of string
                // maps.
                Map<String, Object> rMap = (Map<String, Object>) msg.obj;

                if (rMap != null) {
                    ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) rMap.get("data");
                    if(list != null && list.size() > 0){
                        HashMap<String, String> hm = list.get(0);

                        if(hm != null) {
                            // Only the first entry's "phoneNo" is used.
                            phone = hm.get("phoneNo");
                        }
                    }
                } else {
                    WarmhomeUtils.toastRequestFailure(context, TAG);
                }
            }

        };

        // Without a network no request is sent, so phone stays empty and a later tap shows the
        // notice.
        if (!WarmhomeUtils.ifConnectNet(context)) {
            WarmhomeUtils.cancelDialog();
            WarmhomeUtils.toastNotConnectNet(context, TAG);
        } else {
            HashMap<String, String> hm = new HashMap<String, String>();
            hm.put("communityId", WarmhomeContants.userInfo.getCommunityId());
            HttpRequestUtils.postRequest(url, hm, parser, handler, context);
        }

    }
}
