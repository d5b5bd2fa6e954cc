/*
 * Shows the people tied to a car's monthly card (the owner and anyone sharing the car) as
 * swipeable rows, one HashMap per row, and lets each row be deleted from behind its swipe. The
 * delete area opens a confirm dialog, and confirming picks a request by the row's bindingType. For
 * the owner, only cardId is posted, and handler closes the activity on success. For a sharer, the
 * row index goes into pos, mobileNo, cardId and bindingId are posted, and deleteUserHandler drops
 * lists[pos] on success. Both handlers read resCode and resMsg from the parsed response map.
 */
package com.meltenex.warmhome.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.myview.SliderView;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.parser.impl.CommonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 类名：CarUserAdapter.java
 * 功能：车辆管理-车主信息与共享车辆的人信息的适配器
 */
public class CarUserAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, build dialogs, read strings and show toasts, and finished by handler
     * after the owner's card is deleted.
     */
    private Activity activity;
    //数据
    private ArrayList<HashMap<String, String>> lists = new ArrayList<>();
    //删除操作的条目位置
    private int pos = -1;

    public CarUserAdapter(Activity activity){
        this.activity = activity;
    }

    /**
     * 设置数据
     *
     * @param lists 数据
     */
    public void setDatas(ArrayList<HashMap<String, String>> lists) {
        // The caller's list is kept by reference, so rows removed in deleteUserHandler also vanish
        // from the caller's list.
        this.lists = lists;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each view this adapter returns is a SliderView that wraps the inflated row, so a
        // recycled convertView can be cast back to it.
        SliderView slideView = (SliderView) convertView;
        ViewHolder viewHolder;
        if (null == slideView) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.layout_carmanage_userinfo, null);
            slideView = new SliderView(activity);
            slideView.setContentView(itemView);
            viewHolder = new ViewHolder(slideView);
            slideView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) slideView.getTag();
        }
        // Captured as final so the delete listener and dialog act on this row's map rather than on
        // a position that may shift.
        final HashMap<String, String> user = lists.get(position);
        //初始化视图状态
        slideView.shrink();
        viewHolder.rl_monthCard_userInfo.setVisibility(View.VISIBLE);
        viewHolder.tv_monthCard_userAccount.setVisibility(View.VISIBLE);
        viewHolder.tv_monthCard_userType.setVisibility(View.VISIBLE);

        //显示账号与用户类型
        if (!WarmhomeUtils.isEmpty(user.get("mobileNo"))) viewHolder.tv_monthCard_userAccount.setText(user.get("mobileNo"));
        else viewHolder.tv_monthCard_userAccount.setText("");
        // A missing or empty value sets "" instead of skipping the call, so a recycled row never
        // keeps the previous row's text.
        if (!WarmhomeUtils.isEmpty(user.get("bindingType"))) viewHolder.tv_monthCard_userType.setText(user.get("bindingType"));
        else viewHolder.tv_monthCard_userType.setText("");

        //绑定条目侧滑出来的删除
        viewHolder.tv_delete.setVisibility(View.VISIBLE);
        // The listener is replaced on every bind, so it always holds the user of the row currently
        // shown.
        viewHolder.deleteHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sure text becomes the left button and the cancel text the right button of
                // the dialog.
                deleteDialog(WarmhomeUtils.getResourcesString(activity, R.string.string_text_prompt),
                        WarmhomeUtils.getResourcesString(activity, R.string.string_text_sureDelete),
                        WarmhomeUtils.getResourcesString(activity, R.string.string_text_sure),
                        WarmhomeUtils.getResourcesString(activity, R.string.string_text_cancel),
                        user);
            }
        });
        return slideView;
    }

    /**
     * Looks up the row's views once per SliderView, and the same holder is then read back from its
     * tag on recycling.
     */
    private class ViewHolder {
        //整个用户信息的显示区域
        private RelativeLayout rl_monthCard_userInfo;
        //账号名称
        private TextView tv_monthCard_userAccount;
        //用户类型
        private TextView tv_monthCard_userType;
        //删除区域
        private ViewGroup deleteHolder;
        //删除按钮
        private TextView tv_delete;

        public ViewHolder(View v) {
            rl_monthCard_userInfo = (RelativeLayout) v.findViewById(R.id.rl_monthCard_userInfo);
            tv_monthCard_userAccount = (TextView) v.findViewById(R.id.tv_monthCard_userAccount);
            tv_monthCard_userType = (TextView) v.findViewById(R.id.tv_monthCard_userType);
            deleteHolder = (ViewGroup) v.findViewById(R.id.rl_holder);
            tv_delete = (TextView) v.findViewById(R.id.tv_delete);
            v.setTag(this);
        }
    }

    /**
     * Replaced each time a dialog is opened; the button listeners dismiss through this field, so
     * they close the dialog opened last.
     */
    private Dialog deleteDialog;
    /**
     * 初始化对话框
     *
     * @param title 对话框标题
     * @param content 对话框内容
     * @param liftButtonText 左边按钮文字
     * @param rightButtonText 右边按钮文字
     */
    private void deleteDialog(String title, String content, String liftButtonText, String rightButtonText,
                              final HashMap<String, String> user) {
        deleteDialog = new Dialog(activity, R.style.MyDialog);
        deleteDialog.setContentView(R.layout.layout_dialog_common);
        TextView tv_dialog_title = (TextView) deleteDialog.findViewById(R.id.tv_dialog_title);
        TextView tv_dialog_content = (TextView) deleteDialog.findViewById(R.id.tv_dialog_content);
        Button btn_dialog_sure = (Button) deleteDialog.findViewById(R.id.btn_dialog_sure);
        Button btn_dialog_cancel = (Button) deleteDialog.findViewById(R.id.btn_dialog_cancel);
        tv_dialog_title.setText(title);
        tv_dialog_content.setText(content);
        btn_dialog_sure.setText(liftButtonText);
        btn_dialog_cancel.setText(rightButtonText);
        //确定按钮
        btn_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bindingType is compared with the localized owner and non-owner strings; any
                // other value, or missing required ids, sends nothing and only closes the dialog.
                if (!WarmhomeUtils.isEmpty(user.get("bindingType"))) {
                    //车主解约
                    if (WarmhomeUtils.getResourcesString(activity,
                            R.string.string_carManage_carHost).equals(user.get("bindingType"))) {
                        // Deleting as owner needs only cardId.
                        if (!WarmhomeUtils.isEmpty(user.get("cardId"))) {
                            deleteMonthCardData(user.get("cardId"));
                        }
                    } else if (WarmhomeUtils.getResourcesString(activity,
                            R.string.string_carManage_notCarHost).equals(user.get("bindingType"))) {
                        // A sharer is removed only when mobileNo, cardId and bindingId are all
                        // present.
                        if (!WarmhomeUtils.isEmpty(user.get("mobileNo")) && !WarmhomeUtils.isEmpty(user.get("cardId")) &&
                                !WarmhomeUtils.isEmpty(user.get("bindingId"))) {
                            // Remembers the row for deleteUserHandler, which removes lists[pos]
                            // once the server answers. It holds the row confirmed last, and it
                            // stays -1 until any row is confirmed.
                            pos = lists.indexOf(user);
                            deleteUserData(user.get("mobileNo"), user.get("cardId"), user.get("bindingId"));
                        }
                    }
                }
                // Dismissed in every branch, whether or not a request was sent.
                deleteDialog.dismiss();
            }
        });
        //取消按钮
        btn_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        // Not cancelable, so back or an outside touch can't close it; only the two buttons do.
        deleteDialog.setCancelable(false);
        deleteDialog.show();
        WarmhomeUtils.cancelDialog();
    }

    //删除月卡信息
    private void deleteMonthCardData(String cardId){
        HashMap<String, String> pMap= new HashMap<String, String>();
        pMap.put("cardId", cardId);
        // The parsed reply reaches handler, not deleteUserHandler, so a success ends the page
        // instead of refreshing the list.
        HttpRequestUtils.postRequest(WarmhomeContants.url_monthCard_deleteInfo, pMap, new CommonParser(),
                handler, activity);
    }

    /**
     * Handles the owner deletion reply: a null map means the request failed and shows the generic
     * failure toast; otherwise resMsg is toasted if present, and resCode 0 sets result -1
     * (Activity.RESULT_OK) before finishing.
     */
    private Handler handler = new Handler(){
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            Map<String, Object> rMap = (Map<String, Object>)msg.obj;
            if(rMap != null) {
                int resCode = (Integer) rMap.get("resCode");
                String resMsg = (String) rMap.get("resMsg");
                if(!WarmhomeUtils.isEmpty(resMsg)) WarmhomeUtils.toast(activity, resMsg);
                if(resCode == 0){
                    //成功后关闭当前页面
                    activity.setResult(-1);
                    activity.finish();
                }
            } else {
                WarmhomeUtils.toast(activity, WarmhomeUtils.getResourcesString(activity, R.string.string_text_toast_failRequest));
            }
        }
    };

    //删除共享月卡的车辆中的用户信息
    private void deleteUserData(String mobileNo, String cardId, String bindingId){
        HashMap<String, String> pMap= new HashMap<String, String>();
        pMap.put("mobileNo", mobileNo);
        pMap.put("cardId", cardId);
        pMap.put("bindingId", bindingId);
        HttpRequestUtils.postRequest(WarmhomeContants.url_monthCard_deleteUser, pMap, new CommonParser(),
                deleteUserHandler, activity);
    }

    /**
     * Handles the sharer deletion reply the same way as handler, but on resCode 0 removes the
     * remembered row; for example, confirming the third of three rows sets pos 2, and success
     * leaves two rows and redraws the list.
     */
    private Handler deleteUserHandler = new Handler(){
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            Map<String, Object> rMap = (Map<String, Object>)msg.obj;
            if(rMap != null) {
                int resCode = (Integer) rMap.get("resCode");
                String resMsg = (String) rMap.get("resMsg");
                if(!WarmhomeUtils.isEmpty(resMsg)) WarmhomeUtils.toast(activity, resMsg);
                if(resCode == 0){
                    // remove(int) removes by index, so pos must still point at the deleted user
                    // when the reply arrives.
                    lists.remove(pos);
                    notifyDataSetChanged();
                }
            } else {
                WarmhomeUtils.toast(activity, WarmhomeUtils.getResourcesString(activity, R.string.string_text_toast_failRequest));
            }

        }
    };
}
