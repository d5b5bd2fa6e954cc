/*
 * Shows a room's bill statement: prestore balance, receivable count, the earlier-term amount and
 * description, and a list of fee rows. initView finds the views and picks a starting room from the
 * cached user info for the current community, then loadFromServer posts its id and
 * billDetailhandler fills the views from the parsed map. Tapping the room label opens
 * MyhouseListActivity with request code 1014, and onActivityResult takes the chosen house and
 * requests again. Tapping a list row switches that row map's "type" between "0" and "1" and
 * refreshes the adapter.
 */
package com.meltenex.warmhome.view.wuye.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.BillOldAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.HouseModel;
import com.meltenex.warmhome.parser.impl.BillDetailParser;
import com.meltenex.warmhome.view.usercenter.MyhouseListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillOldActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private TextView tv_room, tv_prestore, tv_receivableCount, tv_termBeforeMoney, tv_termBeforeDesc;
    private ListView lv_termFeeList;
    private BillOldAdapter termFeeListAdapter;
    /**
     * Rows from the last reply; the same list is given to the adapter, so the item-click
     * listener's position indexes both.
     */
    ArrayList<HashMap<String, Object>> myList;
    /**
     * Stays null until a house is picked, and loadFromServer sends no request while it is blank.
     */
    private String roomId;
    private RelativeLayout rl_nodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.activity_bill_main);
        super.onCreate(savedInstanceState);
        // A restored instance calls startMain instead of building the screen.
        if (savedInstanceState != null) {
            startMain();
        } else {
            // initView must run first because it sets context and roomId, which loadFromServer
            // reads.
            initView();
            loadFromServer();
        }
    }

    private void initView() {
        context = this;
        String intentTitle = getIntent().getStringExtra("title");
        title.setText(intentTitle);
        tv_room = (TextView) findViewById(R.id.tv_room);
        tv_prestore = (TextView) findViewById(R.id.tv_prestore);
        tv_termBeforeDesc = (TextView) findViewById(R.id.tv_termBeforeDesc);
        tv_receivableCount = (TextView) findViewById(R.id.tv_receivableCount);
        tv_termBeforeMoney = (TextView) findViewById(R.id.tv_termBeforeMoney);
        lv_termFeeList = (ListView) findViewById(R.id.lv_termFeeList);
        termFeeListAdapter = new BillOldAdapter(context);
        lv_termFeeList.setAdapter(termFeeListAdapter);
        rl_nodata = (RelativeLayout) findViewById(R.id.rl_notData);

        //默认房屋
        List<HouseModel> houseModelList = null;
        // Takes the house list of the first cached community whose communityId equals the user's
        // current community id.
        List<HashMap<String, Object>> communityList = WarmhomeContants.userInfo.getHouseModels();
        if (communityList != null) {
            for (HashMap<String, Object> map : communityList) {
                String commId = (String) map.get("communityId");
                if (commId.equals(WarmhomeContants.userInfo.getCommunityId())) {
                    houseModelList = (List<HouseModel>) map.get("list");
                    break;
                }
            }
        }

        if (houseModelList != null) {
            // The room label is clickable only when a house list was found for the current
            // community.
            tv_room.setOnClickListener(this);
            //根据是否为默认选择房屋
            if (houseModelList.size() == 1) {
                if (!"02".equals(houseModelList.get(0).getCertificateStatus()) && !"04".equals(houseModelList.get(0).getCertificateStatus())) {
                    tv_room.setText(houseModelList.get(0).getHouseDetail());
                    roomId = houseModelList.get(0).getHouseId();
                }
            } else {
                // With several houses, the first one marked isDefault "Y" whose certificate status
                // is neither "02" nor "04" is chosen; if none qualifies, no room is set.
                for (HouseModel houseModel : houseModelList) {
                    if ("Y".equals(houseModel.getIsDefault()) && !"02".equals(houseModel.getCertificateStatus())
                            && !"04".equals(houseModel.getCertificateStatus())) {
                        tv_room.setText(houseModel.getHouseDetail());
                        roomId = houseModel.getHouseId();
                        break;
                    }
                }
            }
        }

        lv_termFeeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores clicks before any rows have been loaded.
                if (myList != null && myList.size() >= 1) {
                    HashMap<String, Object> tmpMap = myList.get(position);
                    // Switches the row's "type": "0" becomes "1", and any other value becomes "0".
                    String type = tmpMap.get("type").toString();
                    if ("0".equals(type)) {
                        tmpMap.put("type", "1");
                    } else {
                        tmpMap.put("type", "0");
                    }
                    termFeeListAdapter.notifyDataSetChanged();
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_room:
                Intent tmpIntent = new Intent(this, MyhouseListActivity.class);
                // The code 1014 must match the check in onActivityResult.
                startActivityForResult(tmpIntent, 1014);
                break;
            default:
                break;
        }

    }

    private void loadFromServer() {
        // A blank room id shows a prompt to select the estate, and no request or dialog follows.
        if (WarmhomeUtils.isEmpty(roomId)) {
            WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_bill_selectEstateInfo));
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("propertyId", roomId);
            WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_loading), context);
            WarmhomeUtils.setCancelable(false);
            // BillDetailParser turns the reply into the map that billDetailhandler reads.
            HttpRequestUtils.postRequest(WarmhomeContants.findCustomerSelfBill,
                    map, new BillDetailParser(), billDetailhandler, context);
        }

    }

    private void clearData() {
        termFeeListAdapter.clearData();
        tv_prestore.setText("0");
        tv_receivableCount.setText("0");
        tv_termBeforeDesc.setText("");
        tv_termBeforeMoney.setText("");
    }

    private Handler billDetailhandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // The dialog is closed and the old values are reset before any branch runs, so a
            // failed reply leaves zeros and blanks rather than the previous room's bill.
            WarmhomeUtils.cancelDialog();
            clearData();
            Map<String, Object> rMap_bill = (Map<String, Object>) msg.obj;
            // A null map means the request failed: a toast is shown and the list is hidden.
            if (rMap_bill == null) {
                WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context,
                        R.string.string_text_toast_failRequest));
                lv_termFeeList.setVisibility(View.GONE);
            } else {

                // A hasResult of "0" means there is no bill, so the no-data layout replaces the
                // list.
                if (rMap_bill.get("hasResult").toString().equals("0")) {
                    lv_termFeeList.setVisibility(View.GONE);
                    rl_nodata.setVisibility(View.VISIBLE);
                } else {
                    lv_termFeeList.setVisibility(View.VISIBLE);
                    rl_nodata.setVisibility(View.GONE);


                    // Only prestore falls back to "0" when absent; the other three keys are read
                    // directly.
                    tv_prestore.setText((rMap_bill.get("prestore") == null ? "0" : rMap_bill.get("prestore").toString()));
                    tv_receivableCount.setText(rMap_bill.get("receivableCount").toString());
                    tv_termBeforeDesc.setText(rMap_bill.get("termBeforeDesc").toString());
                    tv_termBeforeMoney.setText(rMap_bill.get("termBeforeMoney").toString());
                    // myList is replaced with the reply's rows and the same reference goes to the
                    // adapter, so the row toggles change the adapter's data.
                    myList = (ArrayList<HashMap<String, Object>>) rMap_bill.get("data");

                    termFeeListAdapter.setDatas(myList);
                    termFeeListAdapter.notifyDataSetChanged();
                }

            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 1014 result that carries data changes the room; returning without data keeps the
        // current room and sends no request.
        if (requestCode == 1014 && data != null) {
            tv_room.setText(data.getStringExtra("houseDetail"));
            roomId = data.getStringExtra("houseId");
            // 切换后重新请求
            loadFromServer();
        }
    }
}
