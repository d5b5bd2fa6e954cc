/*
 * Shows month-card rows with a plate number and an auto-lock switch, and sends switch changes to
 * the server. getView hides the row when isOwner is N and shows the plate and switch when it is Y.
 * Flipping the switch posts cardId and Y or N through submitLockData, then sets the model's
 * autoFlag to match, so the switch is drawn the same way when the row is bound again. lockHandler
 * receives the parsed response map and toasts its resMsg, or a request-failure string when the map
 * is null.
 */
package com.meltenex.warmhome.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.myinterface.OnChangedListener;
import com.meltenex.warmhome.common.module.myview.SlipButton;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.MonthCardListModel;
import com.meltenex.warmhome.parser.impl.CommonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CarLockSettingAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<MonthCardListModel> lists=new ArrayList<>();

    public CarLockSettingAdapter(Activity activity) {
        this.activity =activity;
    }

    /**
     * lists must not be null, because getCount calls size on it without a check.
     */
    public void setDatas(ArrayList<MonthCardListModel> lists){
        this.lists=lists;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView= LayoutInflater.from(activity).inflate(R.layout.layout_carmanage_userinfo,null);
            viewHolder.rl_monthCard_userInfo=(RelativeLayout)convertView.findViewById(R.id.rl_monthCard_userInfo);
            viewHolder.tv_lockSet_carNumber=(TextView)convertView.findViewById(R.id.tv_lockSet_carNumber);
            viewHolder.sb_lockSet_switch=(SlipButton)convertView.findViewById(R.id.sb_lockSet_switch);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }
        // Declared final so the switch listener below captures this row's model.
        final MonthCardListModel model=lists.get(position);
        // When isOwner is empty or is neither Y nor N, visibility and text stay as the recycled
        // row had them.
        if (!WarmhomeUtils.isEmpty(model.getIsOwner())){
            if("Y".equals(model.getIsOwner())){
                viewHolder.rl_monthCard_userInfo.setVisibility(View.VISIBLE);
                if (!WarmhomeUtils.isEmpty(model.getPlateNo())){
                    viewHolder.tv_lockSet_carNumber.setVisibility(View.VISIBLE);
                    viewHolder.tv_lockSet_carNumber.setText(model.getPlateNo());
                } else {
                    // An empty plate blanks the text but does not change its visibility.
                    viewHolder.tv_lockSet_carNumber.setText("");
                }
                // An autoFlag other than Y or N leaves the switch in whatever checked state the
                // recycled row had.
                if(!WarmhomeUtils.isEmpty(model.getAutoFlag())){
                    viewHolder.sb_lockSet_switch.setVisibility(View.VISIBLE);
                    if("Y".equals(model.getAutoFlag())){
                        viewHolder.sb_lockSet_switch.setChecked(true);
                    }else if ("N".equals(model.getAutoFlag())){
                        viewHolder.sb_lockSet_switch.setChecked(false);
                    }
                }
                // A new listener is attached on every bind, so it always acts on the model
                // currently shown in this row.
                viewHolder.sb_lockSet_switch.SetOnChangedListener(new OnChangedListener() {
                    @Override
                    public void OnChanged(View v, boolean CheckState) {
                        // When cardId is empty, nothing is sent and autoFlag is unchanged, even
                        // though the switch itself has already flipped.
                        if(CheckState){
                            if(!WarmhomeUtils.isEmpty(model.getCardId())){
                                LogUtil.i("blue","开启自动锁车");
                                submitLockData(model.getCardId(), "Y");
                                // autoFlag is updated right after the request is sent, before
                                // lockHandler sees any response.
                                model.setAutoFlag("Y");
                            }else{
                                LogUtil.i("blue","CardId为空");
                            }

                        }else{
                            if(!WarmhomeUtils.isEmpty(model.getCardId())){
                                LogUtil.i("blue","关闭自动锁车");
                                submitLockData(model.getCardId(), "N");
                                model.setAutoFlag("N");
                            }else{
                                LogUtil.i("blue","CardId为空");
                            }
                        }
                    }
                });
            }else if ("N".equals(model.getIsOwner())){
                // All three views are hidden so a non-owner row takes no visible space.
                viewHolder.tv_lockSet_carNumber.setVisibility(View.GONE);
                viewHolder.sb_lockSet_switch.setVisibility(View.GONE);
                viewHolder.rl_monthCard_userInfo.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    private class ViewHolder{
        private RelativeLayout rl_monthCard_userInfo;
        private TextView tv_lockSet_carNumber;
        private SlipButton sb_lockSet_switch;
    }

    /**
     * @param cardId 卡Id
     * @param autoLock 是否设置自动锁车,Y:是,N:否
     */
    private void submitLockData(String cardId,String autoLock){
        LogUtil.i("blue","自动锁车参数："+cardId+":"+autoLock);
        HashMap<String,String> pMap=new HashMap<>();
        pMap.put("cardId",cardId);
        pMap.put("autoLock", autoLock);
        // The response is parsed by CommonParser and delivered to lockHandler, with the Activity
        // passed as the request's context.
        HttpRequestUtils.postRequest(WarmhomeContants.url_autoLockSetting, pMap, new CommonParser(), lockHandler, activity);
    }
    /**
     * A Handler built with no Looper argument uses the Looper of the thread that constructs the
     * adapter, so the adapter must be created on such a thread, normally the main one.
     */
    private Handler lockHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is expected to be the parsed result map; a null map is treated as a failed
            // request.
            Map<String,Object> rMap= (Map<String, Object>) msg.obj;
            if(rMap!=null){
                String resMsg=(String)rMap.get("resMsg");
                // A successful response with an empty resMsg shows no toast.
                if(!WarmhomeUtils.isEmpty(resMsg)){
                    WarmhomeUtils.toast(activity,resMsg);
                }
            }else{
                WarmhomeUtils.toast(activity, WarmhomeUtils.getResourcesString(activity,R.string.string_text_toast_failRequest));
            }
        }
    };
}
