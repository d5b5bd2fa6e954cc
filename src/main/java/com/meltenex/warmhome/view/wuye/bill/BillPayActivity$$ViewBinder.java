/*
 * Connects the four view fields of BillPayActivity to its inflated layout and releases them again.
 * bind looks up each id through the Finder as a required view and casts it to the field's type, so
 * a layout missing any of these ids fails at binding time rather than on first use.
 */
package com.meltenex.warmhome.view.wuye.bill;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltenex.warmhome.R;

public class BillPayActivity$$ViewBinder<T extends com.meltenex.warmhome.view.wuye.bill.BillPayActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back, "field 'back'");
        target.back = finder.castView(view, R.id.back, "field 'back'");
        view = finder.findRequiredView(source, R.id.tv_pay_amountContent, "field 'tv_pay_amountContent'");
        target.tv_pay_amountContent = finder.castView(view, R.id.tv_pay_amountContent, "field 'tv_pay_amountContent'");
        view = finder.findRequiredView(source, R.id.rl_pay_wechat, "field 'rl_pay_wechat'");
        target.rl_pay_wechat = finder.castView(view, R.id.rl_pay_wechat, "field 'rl_pay_wechat'");
        view = finder.findRequiredView(source, R.id.rl_pay_alipay, "field 'rl_pay_alipay'");
        target.rl_pay_alipay = finder.castView(view, R.id.rl_pay_alipay, "field 'rl_pay_alipay'");
    }

    /**
     * Clears exactly the four fields that bind assigned, so the activity keeps no view references
     * after unbinding.
     */
    @Override public void unbind(T target) {
        target.back = null;
        target.tv_pay_amountContent = null;
        target.rl_pay_wechat = null;
        target.rl_pay_alipay = null;
    }
}
