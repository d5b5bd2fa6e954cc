package com.meltenex.warmhome.view.shequgou.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.SQGAddressListAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.parser.impl.CommonParser;
import com.meltenex.warmhome.view.main.WarmhomeApp;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class AddressManagerActivity extends BaseActivity implements View.OnClickListener{
  private final String TAG = "AddressManagerActivity";
  private Context context;
  private RelativeLayout rl_bottom;
  private ListView lv_address;
  private SQGAddressListAdapter sQGAddressListAdapter;
  public ArrayList<HashMap<String, String>> addressList;
  /**
   * position4Default stays -1 until a row is picked as default, and onDestroy saves only when it
   * is above -1. position is the row last opened for editing; an update or delete result is
   * applied to that index.
   */
  private int position4Default = -1,//记录默认地址的位置
              position;//记录编辑地址地址的位置
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setContentView(R.layout.activity_shequgou2_address);
    super.onCreate(savedInstanceState);
    if(savedInstanceState != null) {
      this.startMain();
    } else {
      initView();
    }
  }

  private void initView() {
    WarmhomeApp.getInstance().addActivity(this);
    this.context = this;
    title.setText(WarmhomeUtils.getResourcesString(context, R.string.string_shopping_addressReceive));
    addressList = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("addressList");
    if(addressList == null) {
      addressList = new ArrayList<HashMap<String, String>>();
    }
    lv_address = (ListView) findViewById(R.id.lv_address);
    sQGAddressListAdapter = new SQGAddressListAdapter(context);
    lv_address.setAdapter(sQGAddressListAdapter);
    sQGAddressListAdapter.setDatas(addressList);
    sQGAddressListAdapter.notifyDataSetChanged();
    rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
    rl_bottom.setOnClickListener(this);
    back.setOnClickListener(this);
  }
  
  @Override
  public void onClick(View view) {
    Intent it ;
    switch (view.getId()) {
      case R.id.rl_address://设置默认收件地址
        // The row tag holds its list index as a string. Integer.valueOf throws if it is not
        // numeric.
        position4Default = Integer.valueOf(view.getTag().toString());
        chooseAddress();
        break;
      case R.id.rl_bottom:
        it = new Intent(context, AddressUpdateActivity.class);
        startActivityForResult(it, 0);
        break;
      case R.id.back:
        it = new Intent();
        // The whole list is returned even on cancel, so the caller gets the local adds, edits and
        // deletes.
        it.putExtra("addressList", addressList);
        setResult(RESULT_CANCELED, it);
        finish();
        break;
      case R.id.iv_update:
        position = Integer.valueOf(view.getTag().toString());
        it = new Intent(context, AddressUpdateActivity.class);
        it.putExtra("addressMap", addressList.get(position));
        startActivityForResult(it, 0);
        break;
      default:
        break;
    }
  }
  
  /**
   * 选择默认地址
   */
  private void chooseAddress() {
    // Every flag is cleared first, so exactly one entry ends up with isDefault "1".
    for(HashMap<String, String> map : addressList) {
      map.put("isDefault", "0");
    }
    addressList.get(position4Default).put("isDefault", "1");
    sQGAddressListAdapter.notifyDataSetChanged();
  }
  
  /**
   * 更新收货地址
   */
  private void updateAddress() {
    HttpRequestUtils.postRequest(WarmhomeContants.userAddressSave, addressList.get(position4Default), 
        new CommonParser(), updateHandler, context);
  }
  
  Handler updateHandler = new Handler() {
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
      HashMap<String, Object> rMap = (HashMap<String, Object>) msg.obj;
      if(rMap!=null){
        Integer createResult = Integer.valueOf(rMap.get("createResult").toString());
        if(createResult == 0){//成功
          LogUtil.d(TAG, "修改成功");
        } else {//失败
          LogUtil.d(TAG, rMap.get("createDescript").toString());
        }
      }else{
        LogUtil.w(TAG, "请求失败！");
        WarmhomeUtils.toast(context,
            WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequest));
      }
    };
  };
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Null data means the editor closed without saving, so the list is left unchanged.
    if(data != null) {
      if(resultCode == RESULT4UPDATE) {//修改并保存地址——本地即可
        addressList.set(position, (HashMap<String, String>) data.getSerializableExtra("addressMap"));
        sQGAddressListAdapter.notifyDataSetChanged();
      }else if(resultCode == RESULT4ADD){//新增并保存地址——本地即可
        if(position4Default != -1) {
          // A new address is inserted at index 0, so every row shifts down by one and the default
          // index must follow it. For example, a default at 2 becomes 3.
          position4Default++;
        }
        addressList.add(0, (HashMap<String, String>) data.getSerializableExtra("addressMap"));
        sQGAddressListAdapter.notifyDataSetChanged();
      }else if(resultCode == RESULT4DELETE){//删除并保存地址——本地即可
        // Only a removal at a lower index shifts the default up by one. For example, deleting row
        // 1 with the default at 3 leaves it at 2. Equal indexes are left as they are.
        if(position4Default > position) {
          position4Default--;
        }
        addressList.remove(position);
        sQGAddressListAdapter.notifyDataSetChanged();
      }
    }
  }
  
  /**
   * 添加或编辑收货地址：添加或编辑成功后才需要返回值，否则不返回数据，重新界面
   * 1:新建收货地址
   */
  public static final int RESULT4ADD = 1;
  /**
   * 添加或编辑收货地址：添加或编辑成功后才需要返回值，否则不返回数据，重新界面
   * 2:更新收货地址
   */
  public static final int RESULT4UPDATE = 2;
  /**
   * 添加或编辑收货地址：添加或编辑成功后才需要返回值，否则不返回数据，重新界面
   * 3:删除收货地址
   */
  public static final int RESULT4DELETE = 3;

  @Override
  protected void onResume() {
    super.onResume();
    MobclickAgent.onPageStart(TAG);
    MobclickAgent.onResume(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd(TAG);
    MobclickAgent.onPause(this);
  }
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The chosen default is posted once, when the screen ends. Taps on rows only change the local
    // list.
    if(position4Default > -1) { //结束的时候保存修改的地址
      updateAddress();
    }
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if(keyCode == KeyEvent.KEYCODE_BACK) {
      Intent it = new Intent();
      it.putExtra("addressList", addressList);
      setResult(RESULT_CANCELED, it);
      finish();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
