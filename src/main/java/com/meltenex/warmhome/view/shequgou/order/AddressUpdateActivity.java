/*
 * Edits an existing delivery address, creates a new one, or deletes one, by posting to the server
 * and handing a result code back to the caller. The caller passes the selected address as the
 * serializable extra "addressMap". If it is present, TYPE is 0 and the form is prefilled; if it is
 * absent, TYPE is 1 and a new address is created. Save and delete each post through
 * HttpRequestUtils with a CommonParser and a Handler. Each handler closes the loading dialog,
 * reads the result map and, on success, sets an AddressManagerActivity result code and finishes.
 * The addressMap field is shared by all three steps: it supplies the delete id and is reused as
 * the save payload.
 */
package com.meltenex.warmhome.view.shequgou.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.parser.impl.CommonParser;
import com.meltenex.warmhome.view.main.WarmhomeApp;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class AddressUpdateActivity extends BaseActivity implements View.OnClickListener {
  private final String TAG = "AddressUpdateActivity";
  private Context context;
  private EditText et_deliveryName, et_deliveryTel, et_deliveryAddress;
  private Button bt_sure4address;
  /**
   * Holds the address passed in by the caller, or null when creating. After a save is sent, it
   * holds the payload that was posted and is later returned in the result intent.
   */
  private HashMap<String, String> addressMap;
  private Button bt_delete;
  /**
   * Built on the first delete tap and reused on later taps.
   */
  private Dialog deleteDialog;
  private int TYPE = 0;//0-修改，1-新建

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setContentView(R.layout.activity_shequgou2_address_update);
    super.onCreate(savedInstanceState);
    // When the activity is being restored from saved state, it hands off to startMain instead of
    // rebuilding the form.
    if(savedInstanceState != null) {
      this.startMain();
    } else {
      initView();
    }
  }
  
  private void initView() {
    WarmhomeApp.getInstance().addActivity(this);
    context = this;
    et_deliveryName = (EditText) findViewById(R.id.et_deliveryName);
    et_deliveryTel = (EditText) findViewById(R.id.et_deliveryTel);
    et_deliveryAddress = (EditText) findViewById(R.id.et_deliveryAddress);
    bt_sure4address = (Button) findViewById(R.id.bt_sure4address);
    bt_sure4address.setOnClickListener(this);
    addressMap = (HashMap<String, String>) getIntent().getSerializableExtra("addressMap"); //选中的地址
    if(addressMap != null) {
      TYPE = 0;
      title.setText(WarmhomeUtils.getResourcesString(context, R.string.string_shopping_addressUpdate));
      et_deliveryName.setText(addressMap.get("deliveryName"));
      et_deliveryTel.setText(addressMap.get("deliveryTel"));
      et_deliveryAddress.setText(addressMap.get("deliveryAddress"));
    } else {
      TYPE = 1;
      title.setText(WarmhomeUtils.getResourcesString(context, R.string.string_shopping_addressAdd));
    }
    bt_delete = (Button) findViewById(R.id.btn_titleBar_right);
    // TYPE == 0 guarantees addressMap is non-null here, because of the branch above. The server id
    // and isDefault values come from the caller's map.
    if(TYPE == 0 && !WarmhomeUtils.isEmpty(addressMap.get("userAddressId")) && 
        !"1".equals(addressMap.get("isDefault"))) {
      bt_delete.setVisibility(View.VISIBLE);
      bt_delete.setText(WarmhomeUtils.getResourcesString(context, R.string.string_text_deletes));
      bt_delete.setOnClickListener(this);
    } else { //新建、没有地址id或者是默认地址，都不允许删除！
      bt_delete.setVisibility(View.GONE);
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.bt_sure4address:
        LogUtil.d(TAG, "提交地址TYPE:" + TYPE);
        // Disabled so a second tap cannot send a duplicate request. Every branch that does not
        // post re-enables it, and so does every failure in updateHandler.
        bt_sure4address.setClickable(false);
        submit2Server();
        break;
      case R.id.btn_titleBar_right://删除
        deleteDialog();
        break;
      default:
        break;
    }
  }
  
  /**
   * 删除提示
   */
  protected void deleteDialog() {
    // The listeners only dismiss the dialog, so the same instance can be shown again on each tap.
    if (deleteDialog == null) {
      deleteDialog = new Dialog(context, R.style.MyDialog);
      deleteDialog.setContentView(R.layout.layout_dialog_choosetime);
      LinearLayout ll_exit = (LinearLayout) deleteDialog.findViewById(R.id.ll_exit);
      LinearLayout ll_time = (LinearLayout) deleteDialog.findViewById(R.id.ll_time);
      ll_exit.setVisibility(View.VISIBLE);
      ll_time.setVisibility(View.GONE);
      Button bt_sure = (Button) deleteDialog.findViewById(R.id.bt_sure);
      Button bt_cancel = (Button) deleteDialog.findViewById(R.id.bt_cancel);
      TextView tv_content = (TextView) deleteDialog.findViewById(R.id.tv_content);
      tv_content.setText(WarmhomeUtils.getResourcesString(context, R.string.string_shopping_sureDelete));
      bt_sure.setText(WarmhomeUtils.getResourcesString(context, R.string.string_text_deletes));
      bt_sure.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
          // The request is sent first, then the dialog is dismissed; deleteHandler receives the
          // outcome later.
          delete2Server();
          deleteDialog.dismiss();
        }
      });
      bt_cancel.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
          deleteDialog.dismiss();
        }
      });
    }
    deleteDialog.show();
  }

  /**
   * 删除地址
   */
  private void delete2Server() {
    HashMap<String, String> hm = new HashMap<String, String>();
    // Only the id is sent. The delete button is shown only when this id is non-empty.
    hm.put("userAddressId", addressMap.get("userAddressId"));
    HttpRequestUtils.postRequest(WarmhomeContants.deleteUserAddresses, hm, 
        new CommonParser(), deleteHandler, context);
    WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_loadding), context);
    // A non-cancelable loading dialog blocks further input until the handler calls cancelDialog.
    WarmhomeUtils.setCancelable(false);
  }
  Handler deleteHandler = new Handler() {
    public void handleMessage(Message msg) {
      // A null msg.obj is treated as a failed request. Otherwise, a deleteResult of 0 means
      // success, and any other value shows the server's deleteDescript text.
      WarmhomeUtils.cancelDialog();
      @SuppressWarnings("unchecked")
      HashMap<String, Object> rMap = (HashMap<String, Object>) msg.obj;
      if(rMap!=null){
        Integer deleteResult = Integer.valueOf(rMap.get("deleteResult").toString());
        if(deleteResult == 0){//成功
          Intent it = new Intent();
          // The caller receives RESULT4DELETE with an empty intent, since only the fact of
          // deletion matters.
          setResult(AddressManagerActivity.RESULT4DELETE, it);
          finish();
        } else {//失败
          WarmhomeUtils.toast(context, rMap.get("deleteDescript").toString());
        }
      }else{
        LogUtil.w(TAG, "请求失败！");
        WarmhomeUtils.toast(context,
            WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequest));
      }
    };
  };

  /**
   * 判断编辑地址|新建地址，以及是否成功
   */
  @SuppressWarnings("unchecked")
  private void submit2Server() {
    String deliveryName = et_deliveryName.getText().toString();
    String deliveryTel = et_deliveryTel.getText().toString();
    String deliveryAddress = et_deliveryAddress.getText().toString();
    // Name and address are checked first, with a separate message for each combination of missing
    // fields. The phone is only checked once both are filled in.
    if(WarmhomeUtils.isEmpty(deliveryName) && !WarmhomeUtils.isEmpty(deliveryAddress)) {//提示输入收件人
      WarmhomeUtils.toast(context, 
          WarmhomeUtils.getResourcesString(context, R.string.string_shopping_writeReceiver));
      bt_sure4address.setClickable(true);
    } else if(WarmhomeUtils.isEmpty(deliveryAddress) && !WarmhomeUtils.isEmpty(deliveryName)) {//提示输入配送地址
      WarmhomeUtils.toast(context, 
          WarmhomeUtils.getResourcesString(context, R.string.string_shopping_writeReceiverAddress));
      bt_sure4address.setClickable(true);
    } else if(WarmhomeUtils.isEmpty(deliveryAddress) && WarmhomeUtils.isEmpty(deliveryName)) {//提示输入收件人和配送地址
      WarmhomeUtils.toast(context, 
          WarmhomeUtils.getResourcesString(context, R.string.string_shopping_writeReceiverAndAddress));
      bt_sure4address.setClickable(true);
    } else if(!WarmhomeUtils.isEmpty(deliveryTel) && deliveryTel.length() == 11) {//提交
      // In edit mode, the caller's map is updated in place, so keys such as userAddressId and
      // isDefault go to the server with the edited fields. A new address starts from a fresh map
      // holding only isDefault "0".
      if(TYPE != 0) {//新建地址时新建地址保存
        addressMap = new HashMap<String, String>();
        addressMap.put("isDefault", "0"); //新建一定不是默认地址！
      }
      addressMap.put("deliveryName", deliveryName);
      addressMap.put("deliveryTel", deliveryTel);
      addressMap.put("deliveryAddress", deliveryAddress);
      HttpRequestUtils.postRequest(WarmhomeContants.userAddressSave, addressMap,
          new CommonParser(), updateHandler, context);
      WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_loadding), context);
      WarmhomeUtils.setCancelable(false);
    } else {
      WarmhomeUtils.toast(context, 
          WarmhomeUtils.getResourcesString(context, R.string.string_shopping_inoutPhoneRemind));
      bt_sure4address.setClickable(true);
    }
  }

  Handler updateHandler = new Handler() {
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
      // Same result handling as deleteHandler, but keyed on createResult and createDescript. A
      // failure re-enables the submit button so the user can retry.
      HashMap<String, Object> rMap = (HashMap<String, Object>) msg.obj;
      WarmhomeUtils.cancelDialog();
      if(rMap!=null){
        Integer createResult = Integer.valueOf(rMap.get("createResult").toString());
        if(createResult == 0){//成功
           Intent it = new Intent();
           it.putExtra("addressMap", addressMap);
           //是否更新了地址ID信息
           String userAddressId = rMap.get("userAddressId").toString();
           if(!WarmhomeUtils.isEmpty(userAddressId)) {
             addressMap.put("userAddressId", userAddressId);
           }
           // The result code tells the caller which action happened: TYPE 0 maps to RESULT4UPDATE,
           // and TYPE 1 maps to RESULT4ADD.
           int resultCode = TYPE == 0 ? AddressManagerActivity.RESULT4UPDATE : AddressManagerActivity.RESULT4ADD;
           setResult(resultCode, it);
           finish();
        } else {//失败
          WarmhomeUtils.toast(context, rMap.get("createDescript").toString());
          bt_sure4address.setClickable(true);
        }
      }else{
        LogUtil.w(TAG, "请求失败！");
        WarmhomeUtils.toast(context,
            WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequest));
        bt_sure4address.setClickable(true);
      }
    };
  };
  
  @Override
  protected void onResume() {
    super.onResume();
    // Analytics page tracking uses TAG as the page name. Each onPageStart here is paired with
    // onPageEnd in onPause.
    MobclickAgent.onPageStart(TAG);
    MobclickAgent.onResume(this);
  }
  
  
  @Override
  protected void onPause() {
    super.onPause();
    // Ends the page span opened in onResume, so each visit to the screen is counted as one page
    // view.
    MobclickAgent.onPageEnd(TAG);
    MobclickAgent.onPause(this);
  }

}
