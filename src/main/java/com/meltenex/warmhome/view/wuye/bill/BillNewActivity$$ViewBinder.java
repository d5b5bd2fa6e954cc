/*
 * Looks up each of the ten view fields of a BillNewActivity target by resource id through the
 * ButterKnife Finder, casts it to the field's type and stores it on the target, then nulls them
 * all again in unbind. Three of those views (the title-bar right button, the address text and the
 * online-pay button) also get a click listener that forwards to target.onClick. findRequiredView
 * fails with an exception naming the described field when the id is absent from the source, so a
 * layout missing any of these ids cannot be bound.
 */
package com.meltenex.warmhome.view.wuye.bill;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meltenex.warmhome.R;

public class BillNewActivity$$ViewBinder<T extends com.meltenex.warmhome.view.wuye.bill.BillNewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The single local view is reused for every lookup; each listener is attached right after its
   * field is assigned, so it always goes to the view just found.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_titleBar_right, "field 'btn_titleBar_right' and method 'onClick'");
    target.btn_titleBar_right = finder.castView(view, R.id.btn_titleBar_right, "field 'btn_titleBar_right'");
    // DebouncingOnClickListener drops further clicks until the pending one has been handled on the
    // main thread, so a double tap reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_bill_addressContent, "field 'tv_bill_addressContent' and method 'onClick'");
    target.tv_bill_addressContent = finder.castView(view, R.id.tv_bill_addressContent, "field 'tv_bill_addressContent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here to the pay button the views are only bound, with no listener, because onClick is
    // not declared for them.
    view = finder.findRequiredView(source, R.id.iv_bill_addressEnter, "field 'iv_bill_addressEnter'");
    target.iv_bill_addressEnter = finder.castView(view, R.id.iv_bill_addressEnter, "field 'iv_bill_addressEnter'");
    view = finder.findRequiredView(source, R.id.tv_bill_prePayInBalanceContent, "field 'tv_bill_prePayInBalanceContent'");
    target.tv_bill_prePayInBalanceContent = finder.castView(view, R.id.tv_bill_prePayInBalanceContent, "field 'tv_bill_prePayInBalanceContent'");
    view = finder.findRequiredView(source, R.id.tv_bill_noPaymentTotalContent, "field 'tv_bill_noPaymentTotalContent'");
    target.tv_bill_noPaymentTotalContent = finder.castView(view, R.id.tv_bill_noPaymentTotalContent, "field 'tv_bill_noPaymentTotalContent'");
    view = finder.findRequiredView(source, R.id.tv_bill_termBeforeNoPaymentTotal_name, "field 'tv_bill_termBeforeNoPaymentTotal_name'");
    target.tv_bill_termBeforeNoPaymentTotal_name = finder.castView(view, R.id.tv_bill_termBeforeNoPaymentTotal_name, "field 'tv_bill_termBeforeNoPaymentTotal_name'");
    view = finder.findRequiredView(source, R.id.tv_bill_termBeforeNoPaymentTotal_content, "field 'tv_bill_termBeforeNoPaymentTotal_content'");
    target.tv_bill_termBeforeNoPaymentTotal_content = finder.castView(view, R.id.tv_bill_termBeforeNoPaymentTotal_content, "field 'tv_bill_termBeforeNoPaymentTotal_content'");
    view = finder.findRequiredView(source, R.id.lv_bill_termBeforeNoPaymentList, "field 'lv_bill_termBeforeNoPaymentList'");
    target.lv_bill_termBeforeNoPaymentList = finder.castView(view, R.id.lv_bill_termBeforeNoPaymentList, "field 'lv_bill_termBeforeNoPaymentList'");
    view = finder.findRequiredView(source, R.id.rl_notData, "field 'rl_notData'");
    target.rl_notData = finder.castView(view, R.id.rl_notData, "field 'rl_notData'");
    view = finder.findRequiredView(source, R.id.bt_bill_onlinePayFees, "field 'bt_bill_onlinePayFees' and method 'onClick'");
    target.bt_bill_onlinePayFees = finder.castView(view, R.id.bt_bill_onlinePayFees, "field 'bt_bill_onlinePayFees'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; listeners set in bind stay on the views, and the target must not
   * touch these fields after unbind.
   */
  @Override public void unbind(T target) {
    target.btn_titleBar_right = null;
    target.tv_bill_addressContent = null;
    target.iv_bill_addressEnter = null;
    target.tv_bill_prePayInBalanceContent = null;
    target.tv_bill_noPaymentTotalContent = null;
    target.tv_bill_termBeforeNoPaymentTotal_name = null;
    target.tv_bill_termBeforeNoPaymentTotal_content = null;
    target.lv_bill_termBeforeNoPaymentList = null;
    target.rl_notData = null;
    target.bt_bill_onlinePayFees = null;
  }
}
