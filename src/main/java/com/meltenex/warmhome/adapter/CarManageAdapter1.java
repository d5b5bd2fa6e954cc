/*
 * Supplies one row per month card of a car, showing lock status, plate number, whether the car is
 * in the park, card type and end date, plus lock, recharge and related-user controls. setDatas
 * stores the list and two permission flags that getView reads on every bind. getView inflates or
 * reuses a row, reaches its views through ViewHolder, then sets texts and visibility from the
 * card's fields and the flags. Clicks on the controls go to the Context, which must implement
 * View.OnClickListener, and each clickable view carries its row position as its tag.
 */
package com.meltenex.warmhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.MonthCardListModel;

import java.util.ArrayList;

/**
 * 描述: 停车缴费---车辆管理--主页面
 */
public class CarManageAdapter1 extends BaseAdapter {
    /**
     * Starts empty so getCount returns 0 before setDatas; setDatas then replaces it with the
     * caller's own list object, and a null list there would make getCount throw.
     */
    private ArrayList<MonthCardListModel> lists = new ArrayList<>();

    /**
     * Used to inflate rows, read colors and convert dp, and cast to View.OnClickListener as the
     * click target for the row controls.
     */
    private Context context;
    /**
     * Pixel sizes for 5dp and 8dp, recomputed in every getView call and used only as vertical
     * padding.
     */
    private int paddingSize_5dp;
    private int paddingSize_8dp;

    /**
     * "Y" or "N" flags that decide whether the lock and recharge buttons appear; the empty default
     * makes getView skip all button visibility changes.
     */
    private String canLock = "";
    private String canPay = "";

    public CarManageAdapter1(Context context) {
        this.context = context;
    }

    /**
     * 加载lists数据
     *
     * @param lists
     * @param canLock 月卡解锁 Y / N
     * @param canPay 月卡充值 Y / N
     */
    public void setDatas(ArrayList<MonthCardListModel> lists, String canLock, String canPay) {
        // Only stores the values and does not notify observers, so rows already on screen keep
        // their old content until they are drawn again.
        this.lists = lists;
        this.canLock = canLock;
        this.canPay = canPay;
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
        // The position itself serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when no recycled view is given, and its holder is kept as the
        // tag so later binds skip the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_carmanage_mainlist, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        paddingSize_5dp = WarmhomeUtils.dip2px(context, 5);
        paddingSize_8dp = WarmhomeUtils.dip2px(context, 8);

        // Padding is applied on every bind, with horizontal padding forced to 0.
        holder.tv_monthCard_lock.setPadding(0, paddingSize_8dp, 0, paddingSize_8dp);
        holder.tv_monthCard_recharge.setPadding(0, paddingSize_8dp, 0, paddingSize_8dp);
        holder.rl_monthCard_relationUser.setPadding(0, paddingSize_5dp, 0, paddingSize_5dp);

        MonthCardListModel monthCard = lists.get(position);

        // The top divider is hidden for the first row only, e.g. position 0 hides it and position
        // 3 shows it.
        if (position == 0) {
            holder.line_common_divider1.setVisibility(View.GONE);
        } else {
            holder.line_common_divider1.setVisibility(View.VISIBLE);
        }

        // Lock status "Y" shows the closed-lock icon, the locked text and an open-lock button; "N"
        // shows the open-lock icon and a lock button in white on yellow. Any other non-empty or
        // empty value leaves the recycled row's previous lock views.
        if (!WarmhomeUtils.isEmpty(monthCard.getLockStatus())) {        //月卡解锁
            if ("Y".equals(monthCard.getLockStatus())) {
                holder.iv_carInfo_lockState.setImageResource(R.drawable.icon_lock_close);
                holder.tv_carInfo_lockState.setText(R.string.string_carManage_locked);
                holder.tv_carInfo_lockState.setTextColor(context.getResources().getColor(R.color.textColorNormal));
                holder.tv_monthCard_lock.setText(R.string.string_carManage_openLock);
                holder.tv_monthCard_lock.setTextColor(context.getResources().getColor(R.color.textColorNormal));
                // Setting a background resource can replace the view's padding with the drawable's
                // own, which is why the vertical padding is set again right after.
                holder.tv_monthCard_lock.setBackgroundResource(R.drawable.activity_common_radius_white2huise);

                //重新设置上下padding
                holder.tv_monthCard_lock.setPadding(0, paddingSize_8dp, 0, paddingSize_8dp);
            } else if ("N".equals(monthCard.getLockStatus())) {
                holder.iv_carInfo_lockState.setImageResource(R.drawable.icon_lock_open);
                holder.tv_carInfo_lockState.setText(R.string.string_carManage_openLocked);
                holder.tv_carInfo_lockState.setTextColor(context.getResources().getColor(R.color.juhuangse));
                holder.tv_monthCard_lock.setText(R.string.string_carManage_lock);
                holder.tv_monthCard_lock.setTextColor(context.getResources().getColor(R.color.white));
                holder.tv_monthCard_lock.setBackgroundResource(R.drawable.activity_common_radius_yellow2yellow);

                //重新设置上下padding
                holder.tv_monthCard_lock.setPadding(0, paddingSize_8dp, 0, paddingSize_8dp);
            }
        }

        // Empty values clear the text so a recycled row does not keep the previous card's plate;
        // the park state and card type below follow the same rule.
        if (!WarmhomeUtils.isEmpty(monthCard.getPlateNo())) {        //显示车牌号
            holder.tv_carInfo_carNumber.setText(monthCard.getPlateNo());
        } else {
            holder.tv_carInfo_carNumber.setText("");
        }

        // Any non-empty value other than "Y" counts as not in the park.
        if (!WarmhomeUtils.isEmpty(monthCard.getIsInPark())) {        //是否在小区内
            if ("Y".equals(monthCard.getIsInPark())) {
                holder.tv_carInfo_carState.setText(R.string.string_carManage_inParking);
            } else {
                holder.tv_carInfo_carState.setText(R.string.string_carManage_notInParking);
            }
        } else {
            holder.tv_carInfo_carState.setText("");
        }

        if (!WarmhomeUtils.isEmpty(monthCard.getCardType())) {        //月卡类型
            holder.tv_monthCard_cardType.setText(monthCard.getCardType());
        } else {
            holder.tv_monthCard_cardType.setText("");
        }


        // Both begin and end time must be non-empty, but only the end time is shown; e.g. an empty
        // begin time with an end time set gives empty text.
        if (!WarmhomeUtils.isEmpty(monthCard.getBeginTime()) && !WarmhomeUtils.isEmpty(monthCard.getEndTime())) {        //月卡有效期
            holder.tv_monthCard_periodOfValidity.setText(monthCard.getEndTime());
        } else {
            holder.tv_monthCard_periodOfValidity.setText("");
        }

        // Only isOwner "Y" shows the related-user row and its line and makes the row clickable
        // with its position tag; any other or empty value hides both.
        if (!WarmhomeUtils.isEmpty(monthCard.getIsOwner())) {        //是否车主 , Y - 是车主
            if ("Y".equals(monthCard.getIsOwner())) {
                //显示“关联用户”条目
                holder.rl_monthCard_relationUser.setVisibility(View.VISIBLE);
                holder.view_monthCard_line.setVisibility(View.VISIBLE);
                // The context is cast to View.OnClickListener here and for the lock and recharge
                // buttons, so a context that does not implement it throws ClassCastException once
                // such a branch runs.
                holder.rl_monthCard_relationUser.setOnClickListener((View.OnClickListener) context);
                holder.rl_monthCard_relationUser.setTag(position);
            } else {
                //隐藏“关联用户”条目
                holder.rl_monthCard_relationUser.setVisibility(View.GONE);
                holder.view_monthCard_line.setVisibility(View.GONE);
            }
        } else {
            holder.rl_monthCard_relationUser.setVisibility(View.GONE);
            holder.view_monthCard_line.setVisibility(View.GONE);
        }

        // If either flag is empty this whole block is skipped and the button bar, both buttons and
        // the divider keep their state from the row's last bind.
        if (!WarmhomeUtils.isEmpty(canLock) && !WarmhomeUtils.isEmpty(canPay)) {        //月卡解锁 Y / N ; 月卡充值 Y / N
            // Both flags "N" make the row view-only, so the button bar and its divider are hidden.
            if ("N".equals(canLock) && "N".equals(canPay)) {        //只能查看信息,不能点击操作
                holder.tv_monthCard_lock.setVisibility(View.GONE);
                holder.tv_monthCard_recharge.setVisibility(View.GONE);
                holder.ll_monthCard_operationButton.setVisibility(View.GONE);
                holder.line_common_divider5.setVisibility(View.GONE);
            } else if ("Y".equals(canLock)) {        //可以 锁定/解锁
                holder.ll_monthCard_operationButton.setVisibility(View.VISIBLE);
                holder.tv_monthCard_lock.setVisibility(View.VISIBLE);
                holder.tv_monthCard_lock.setOnClickListener((View.OnClickListener) context);
                holder.tv_monthCard_lock.setTag(position);
                holder.line_common_divider5.setVisibility(View.VISIBLE);
                // The bar is already visible in this branch, so a card that cannot be recharged
                // still shows the lock button alone.
                if ("Y".equals(canPay)) {        //可以充值
                    // Recharge is offered only for card type code "02". An empty code hides the
                    // recharge button too.
                    if (!WarmhomeUtils.isEmpty(monthCard.getCardTypeCode())) {        //充值判断条件 card_type_code = 02
                        if ("02".equals(monthCard.getCardTypeCode())) {      //属于月卡能够充值
                            holder.tv_monthCard_recharge.setVisibility(View.VISIBLE);
                            holder.tv_monthCard_recharge.setOnClickListener((View.OnClickListener) context);
                            holder.tv_monthCard_recharge.setTag(position);
                        } else {       //不符合月卡,不能充值
                            holder.tv_monthCard_recharge.setVisibility(View.GONE);
                        }
                    } else {
                        holder.tv_monthCard_recharge.setVisibility(View.GONE);
                    }
                } else {        //不可以充值
                    holder.tv_monthCard_recharge.setVisibility(View.GONE);
                }
            } else {        //不可以 锁定/解锁
                // Here canLock is not "Y"; e.g. canLock "N" with canPay "Y" shows the bar only for
                // cards with code "02" and otherwise hides the bar and its divider.
                holder.tv_monthCard_lock.setVisibility(View.GONE);
                if ("Y".equals(canPay)) {        //可以充值
                    if (!WarmhomeUtils.isEmpty(monthCard.getCardTypeCode())) {        //充值判断条件 card_type_code = 02
                        if ("02".equals(monthCard.getCardTypeCode())) {      //属于月卡能够充值
                            holder.ll_monthCard_operationButton.setVisibility(View.VISIBLE);
                            holder.tv_monthCard_recharge.setVisibility(View.VISIBLE);
                            holder.tv_monthCard_recharge.setOnClickListener((View.OnClickListener) context);
                            holder.tv_monthCard_recharge.setTag(position);
                            holder.line_common_divider5.setVisibility(View.VISIBLE);
                        } else {       //不符合月卡,不能充值
                            holder.tv_monthCard_recharge.setVisibility(View.GONE);
                            holder.ll_monthCard_operationButton.setVisibility(View.GONE);
                            holder.line_common_divider5.setVisibility(View.GONE);
                        }
                    } else {
                        holder.tv_monthCard_recharge.setVisibility(View.GONE);
                        holder.ll_monthCard_operationButton.setVisibility(View.GONE);
                        holder.line_common_divider5.setVisibility(View.GONE);
                    }
                } else {        //不可以充值
                    // Reached when canLock is not "Y", canPay is not "Y" and the two are not both
                    // "N", e.g. "N" and "X"; only the two buttons are hidden, and the bar and
                    // divider keep their previous visibility.
                    holder.tv_monthCard_recharge.setVisibility(View.GONE);
                }
            }
        }

        return convertView;
    }

    class ViewHolder {

        @Bind(R.id.iv_carInfo_lockState)
        ImageView iv_carInfo_lockState;
        @Bind(R.id.tv_carInfo_lockState)
        TextView tv_carInfo_lockState;
        @Bind(R.id.tv_carInfo_carNumber)
        TextView tv_carInfo_carNumber;
        @Bind(R.id.tv_carInfo_carState)
        TextView tv_carInfo_carState;
        @Bind(R.id.tv_monthCard_cardType)
        TextView tv_monthCard_cardType;
        @Bind(R.id.tv_monthCard_periodOfValidity)
        TextView tv_monthCard_periodOfValidity;
        @Bind(R.id.rl_monthCard_relationUser)
        RelativeLayout rl_monthCard_relationUser;        //选择关联用户id
        @Bind(R.id.tv_monthCard_lock)
        TextView tv_monthCard_lock;
        @Bind(R.id.ll_monthCard_operationButton)
        LinearLayout ll_monthCard_operationButton;
        @Bind(R.id.tv_monthCard_recharge)
        TextView tv_monthCard_recharge;
        @Bind(R.id.view_monthCard_line)
        View view_monthCard_line;
        @Bind(R.id.line_common_divider1)        //顶部分割线
                View line_common_divider1;
        @Bind(R.id.line_common_divider5)        //分割线
                View line_common_divider5;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
