/*
 * Fetches the doors of the user's current community, shows one of them by name, and opens the
 * shown door through a JSON request to the server. onCreate connects both views to onClick and
 * starts requestDoorList, whose reply arrives in listHandler; that handler fills doors and shows
 * the first entry. onClick turns every tap into a toast until doors holds at least one entry. A
 * tap on the name offers a picker when there are two or more doors, and a tap on the key sends the
 * door at current to openDoor. Both requests read WarmhomeContants.userInfo, which must be set
 * before this screen opens.
 */
package com.meltenex.warmhome.view.bluetooth;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.common.util.net.MyObserver;
import com.meltenex.warmhome.common.util.net.NetUtils;
import com.meltenex.warmhome.model.OpenDoorRetomeModel;
import com.meltenex.warmhome.parser.impl.MyParserImpl;
import com.meltenex.warmhome.view.bluetooth.services.BlueRemoteApiService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;


/**
 * 远程开门: lists the user's doors (url_doorList) and opens the shown one through the server.
 * A tap on the door name picks another door, a tap on the key opens it.
 */
public class OpenDoorRemoteActivity extends BaseActivity implements View.OnClickListener {

    public final String TAG = getClass().getSimpleName();
    private Context context;

    private ImageView iv_openDoor_ket;
    private TextView tv_openDoor_doorName;

    private List<OpenDoorRetomeModel.AccessList> doors;
    /**
     * Index into doors of the door on screen. Only showDoor changes it, so it matches the shown
     * name.
     */
    private int current = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.layout_opendoor_remote);
        super.onCreate(savedInstanceState);
        context = this;
        // A non-empty "title" extra replaces the default title; a missing or empty extra falls
        // back to the remote-open string.
        String name = getIntent().getStringExtra("title");
        title.setText(WarmhomeUtils.isEmpty(name)
                ? WarmhomeUtils.getResourcesString(context, R.string.string_blue_remoteOpenDoor) : name);
        iv_openDoor_ket = (ImageView) findViewById(R.id.iv_openDoor_ket);
        tv_openDoor_doorName = (TextView) findViewById(R.id.tv_openDoor_doorName);
        iv_openDoor_ket.setOnClickListener(this);
        tv_openDoor_doorName.setOnClickListener(this);
        // The list is requested once, with no retry; after a failure every tap only shows the
        // not-available toast.
        requestDoorList();
    }

    private void requestDoorList() {
        // Without a network it shows a toast and returns before the loading dialog opens, so no
        // dialog is left hanging.
        if (!WarmhomeUtils.ifConnectNet(context)) {
            WarmhomeUtils.toastNotConnectNet(context, TAG);
            return;
        }
        WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_loading), context);
        Map<String, String> pMap = new HashMap<String, String>();
        // The community comes from the shared user info. The reply is parsed into
        // OpenDoorRetomeModel and posted to listHandler.
        pMap.put("communityId", WarmhomeContants.userInfo.getCommunityId());
        HttpRequestUtils.postRequest(WarmhomeContants.url_doorList, pMap,
                new MyParserImpl(new TypeToken<OpenDoorRetomeModel>() {
                }.getType()), listHandler, context);
    }

    Handler listHandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            // Dismissed first, so every outcome below, including the early failure return, closes
            // the loading dialog.
            WarmhomeUtils.cancelDialog();
            Map<String, Object> rMap = (Map<String, Object>) msg.obj;
            // A null msg.obj means the request failed; doors keeps its previous value in that
            // case.
            if (rMap == null) {
                WarmhomeUtils.toastRequestFailure(context, TAG);
                return;
            }
            OpenDoorRetomeModel model = (OpenDoorRetomeModel) rMap.get("data");
            // A missing data entry and an empty door list both end in the not-available toast
            // below.
            doors = model == null ? null : model.getAccessList();
            if (doors == null || doors.size() == 0) {
                WarmhomeUtils.toast(context,
                        WarmhomeUtils.getResourcesString(context, R.string.string_blue_notUseTheFunction));
            } else {
                // After a successful load the screen always starts at the first door.
                showDoor(0);
            }
        }
    };

    private void showDoor(int position) {
        current = position;
        // position is either 0 or a picker index, so it stays within the bounds of doors.
        tv_openDoor_doorName.setText(doors.get(position).getAccessName());
    }

    @Override
    public void onClick(View v) {
        // This guard covers both views, since either can be tapped before the list arrives or
        // after it came back empty.
        if (doors == null || doors.size() == 0) {
            WarmhomeUtils.toast(context,
                    WarmhomeUtils.getResourcesString(context, R.string.string_blue_notUseTheFunction));
            return;
        }
        switch (v.getId()) {
            case R.id.iv_openDoor_ket:
                openDoor(doors.get(current));
                break;
            case R.id.tv_openDoor_doorName:
                // With only one door the picker is skipped, because there is nothing to switch to.
                if (doors.size() > 1) {
                    // Names are built in list order, so the picker's which index maps straight
                    // back into doors.
                    String[] names = new String[doors.size()];
                    for (int i = 0; i < names.length; i++) {
                        names[i] = doors.get(i).getAccessName();
                    }
                    new AlertDialog.Builder(context).setItems(names, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showDoor(which);
                        }
                    }).show();
                }
                break;
        }
    }

    /**
     * POST accesscontrol/open with the door as JSON; the reply is {"code":"001"} or a msg.
     */
    private void openDoor(OpenDoorRetomeModel.AccessList door) {
        // The door's deviceType, roomNo and door fields, plus the user's mobile number, become one
        // flat JSON object; a HashMap gives no fixed key order.
        Map<String, String> body = new HashMap<String, String>();
        body.put("deviceType", door.getDeviceType());
        body.put("roomNo", door.getRoomNo());
        body.put("door", door.getDoor());
        body.put("mobileNo", WarmhomeContants.userInfo.getMobileNo());
        RequestBody params = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new JSONObject(body).toString());
        // The API service is created against the base URI plus "accesscontrol/", and NetUtils'
        // transformer is applied before subscribing. MyObserver is given the opening-in-progress
        // string.
        NetUtils.create(WarmhomeContants.warmhomeuri + "accesscontrol/", BlueRemoteApiService.class).open(params)
                .compose(NetUtils.<ResponseBody>getTransformer())
                .subscribe(new MyObserver<ResponseBody>(context,
                        WarmhomeUtils.getResourcesString(context, R.string.string_bluetooth_openDooring)) {
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        String content;
                        try {
                            // responseBody.string() reads the body once; a body that is not JSON
                            // throws and falls to the catch.
                            JSONObject json = new JSONObject(responseBody.string());
                            // Code "001" means the door opened. Any other code shows the server's
                            // msg, or the generic failure text when msg is absent.
                            content = "001".equals(json.optString("code"))
                                    ? WarmhomeUtils.getResourcesString(context, R.string.string_bluetooth_openDoorSucceed)
                                    : json.optString("msg", WarmhomeUtils.getResourcesString(context, R.string.string_bluetooth_openDoorFail));
                        } catch (Exception e) {
                            // Read and parse errors turn into the generic failure toast instead of
                            // propagating.
                            content = WarmhomeUtils.getResourcesString(context, R.string.string_bluetooth_openDoorFail);
                        }
                        WarmhomeUtils.toast(context, content);
                    }
                });
    }
}
