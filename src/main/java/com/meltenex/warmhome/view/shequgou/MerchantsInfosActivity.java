/*
 * Shows a details page for one shop that the launching Intent passes as a Serializable extra under
 * the key "Shop". onCreate sets the layout, binds the views, keeps the activity as context, reads
 * the shop and calls setData. setData fills each TextView from the shop, or hides it when its
 * field is empty. The close button finishes the activity.
 */
package com.meltenex.warmhome.view.shequgou;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.MerchantsAroundModel;

/**
 *
 * 商家详情
 */
public class  MerchantsInfosActivity extends Activity {

    public final String TAG = getClass().getSimpleName();
    @Bind(R.id.iv_merchantInfos_close) ImageView       iv_merchantInfos_close;
    @Bind(R.id.tv_merchantInfos_shopName) TextView     tv_merchantInfos_shopName;
    @Bind(R.id.tv_merchantInfos_businessTime) TextView tv_merchantInfos_businessTime;
    @Bind(R.id.tv_merchantInfos_address) TextView      tv_merchantInfos_address;
    @Bind(R.id.tv_merchantInfos_deliveryDesc) TextView tv_merchantInfos_deliveryDesc;
    @Bind(R.id.tv_merchantInfos_freeShipping) TextView tv_merchantInfos_freeShipping;
    @Bind(R.id.tv_merchantInfos_shopNoticeContent) TextView tv_merchantInfos_shopNoticeContent;

    public Context context;
    private MerchantsAroundModel.Shop shop;
    public Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout has to be in place before ButterKnife.bind, which looks the ids up in the
        // activity's view hierarchy.
        setContentView(R.layout.layout_merchant_infos);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // setData reads resource strings through context, so it must be assigned before setData
        // runs.
        this.context = this;
        // getSerializableExtra returns null when the extra is absent, which setData treats as
        // nothing to show.
        shop = (MerchantsAroundModel.Shop)getIntent().getSerializableExtra("Shop");
        setData();
    }

    /**
     * 显示数据
     */
    private void setData() {
        // With no shop, every view keeps what the layout defines and nothing is hidden.
        if(shop != null){
            //店铺名字
            if(!WarmhomeUtils.isEmpty(shop.name)){
                tv_merchantInfos_shopName.setText(shop.name);
            }else{
                tv_merchantInfos_shopName.setVisibility(View.GONE);
            }
            //营业状态
            if(!WarmhomeUtils.isEmpty(shop.openTime) && !WarmhomeUtils.isEmpty(shop.closeTime)){
                // For example, openTime "08:00" and closeTime "22:00" give "08:00-22:00" followed
                // by the business-hours resource string; if either is empty the line is hidden.
                tv_merchantInfos_businessTime.setText(shop.openTime + "-" + shop.closeTime + WarmhomeUtils.getResourcesString(context,R.string.string_shopping_business));
            }else{
                tv_merchantInfos_businessTime.setVisibility(View.GONE);
            }
            //店铺地址
            if(!WarmhomeUtils.isEmpty(shop.address)){
                tv_merchantInfos_address.setText(shop.address);
            }else{
                tv_merchantInfos_address.setVisibility(View.GONE);
            }
            //配送描述
            String deliverTime = "";
            // The unit code picks the wording: "1" uses the minutes string, "2" the hour string,
            // "3" the days string; for example unit "2" with period "3" gives "3", the hour
            // string, then the send-to string. Any other code leaves deliverTime empty.
            if(!WarmhomeUtils.isEmpty(shop.deliveryPeriodUnit)){
                if("1".equals(shop.deliveryPeriodUnit)){
                    deliverTime = shop.deliveryPeriod + WarmhomeUtils.getResourcesString(context,R.string.string_text_minutes) + WarmhomeUtils.getResourcesString(context,R.string.string_shopping_sendTo);
                }else if("2".equals(shop.deliveryPeriodUnit)){
                    deliverTime = shop.deliveryPeriod + WarmhomeUtils.getResourcesString(context,R.string.string_text_hour) + WarmhomeUtils.getResourcesString(context,R.string.string_shopping_sendTo);
                }else if("3".equals(shop.deliveryPeriodUnit)){
                    // With unit "3", a period of exactly "1" becomes the next-day string alone,
                    // any other non-empty period reads as a day count, and an empty period gives
                    // no text.
                    if(!WarmhomeUtils.isEmpty(shop.deliveryPeriod)){
                        if("1".equals(shop.deliveryPeriod)){
                            deliverTime = WarmhomeUtils.getResourcesString(context,R.string.string_shopping_nextDayTo);
                        }else{
                            deliverTime = shop.deliveryPeriod + WarmhomeUtils.getResourcesString(context,R.string.string_text_days) + WarmhomeUtils.getResourcesString(context,R.string.string_shopping_sendTo);
                        }
                    }else{
                        deliverTime = "";
                    }
                }
            }else{
                deliverTime = "";
            }
            // Unlike the other rows this one is never hidden: the two labelled amounts are joined
            // by four spaces, and deliverTime is appended even when it is empty.
            tv_merchantInfos_deliveryDesc.setText(WarmhomeUtils.getResourcesString(context,R.string.string_merchants_deliveryFee) + shop.deliveryAmount + "    " + WarmhomeUtils.getResourcesString(context,R.string.string_merchants_deliveryCosts) + shop.deliveryFee + "    " + deliverTime);

            //免配送费
            if(WarmhomeUtils.isEmpty(shop.freeDeliveryAmount) || "0".equals(shop.freeDeliveryAmount) ){
                tv_merchantInfos_freeShipping.setVisibility(View.GONE);
            }else{
                // String.format inserts freeDeliveryAmount into the free-shipping pattern from
                // resources.
                tv_merchantInfos_freeShipping.setText(String.format(WarmhomeUtils.getResourcesString(context,R.string.string_merchants_freeShipping),shop.freeDeliveryAmount));
            }
            //店铺描述
            if(!WarmhomeUtils.isEmpty(shop.shopDesc)){
                tv_merchantInfos_shopNoticeContent.setText(shop.shopDesc);
            }else{
                tv_merchantInfos_shopNoticeContent.setVisibility(View.GONE);
            }
        }
    }

    @OnClick({R.id.iv_merchantInfos_close})
    public void onClick(View v) {
        // Only the close button's id is handled; any other view reaching this method does nothing.
        switch (v.getId()){
            case R.id.iv_merchantInfos_close: //关闭页面
                // finish ends this activity and returns to whichever screen launched it.
                finish();
                break;
        }
    }
}
