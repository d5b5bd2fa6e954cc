/*
 * Connects the activity's annotated view fields to the inflated layout and releases them again.
 * bind looks up each of eight ids in the source through the ButterKnife finder, casts the view to
 * the field's declared type and stores it on the target. unbind sets the same eight fields back to
 * null. bind must run after the layout is set, since every lookup here is required.
 */
package com.meltenex.warmhome.view.wuye.bill;

import android.view.View;

import butterknife.ButterKnife;

import com.meltenex.warmhome.R;

public class BillPayOnLineActivity$$ViewBinder<T extends BillPayOnLineActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws an exception naming the quoted field when an id is absent from the
   * layout, and castView uses the same description when the view has a different type. A layout
   * change that drops or retypes one of these views therefore fails here, at bind time, rather
   * than later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.rl_payOnLine_content, "field 'rl_payOnLine_content'");
    target.rl_payOnLine_content = finder.castView(view, R.id.rl_payOnLine_content, "field 'rl_payOnLine_content'");
    view = finder.findRequiredView(source, R.id.lv_payOnLine, "field 'lv_payOnLine'");
    target.lv_payOnLine = finder.castView(view, R.id.lv_payOnLine, "field 'lv_payOnLine'");
    view = finder.findRequiredView(source, R.id.rl_payOnLine_allSelect, "field 'rl_payOnLine_allSelect'");
    target.rl_payOnLine_allSelect = finder.castView(view, R.id.rl_payOnLine_allSelect, "field 'rl_payOnLine_allSelect'");
    view = finder.findRequiredView(source, R.id.iv_payOnLine_allSelect, "field 'iv_payOnLine_allSelect'");
    target.iv_payOnLine_allSelect = finder.castView(view, R.id.iv_payOnLine_allSelect, "field 'iv_payOnLine_allSelect'");
    view = finder.findRequiredView(source, R.id.rl_payOnLine_charge, "field 'rl_payOnLine_charge'");
    target.rl_payOnLine_charge = finder.castView(view, R.id.rl_payOnLine_charge, "field 'rl_payOnLine_charge'");
    view = finder.findRequiredView(source, R.id.tv_payOnLine_chargeNowMoney, "field 'tv_payOnLine_chargeNowMoney'");
    target.tv_payOnLine_chargeNowMoney = finder.castView(view, R.id.tv_payOnLine_chargeNowMoney, "field 'tv_payOnLine_chargeNowMoney'");
    view = finder.findRequiredView(source, R.id.rl_notData, "field 'rl_notData'");
    target.rl_notData = finder.castView(view, R.id.rl_notData, "field 'rl_notData'");
  }

  /**
   * Clears exactly the fields bind filled, so after unbinding the target no longer references the
   * views.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.rl_payOnLine_content = null;
    target.lv_payOnLine = null;
    target.rl_payOnLine_allSelect = null;
    target.iv_payOnLine_allSelect = null;
    target.rl_payOnLine_charge = null;
    target.tv_payOnLine_chargeNowMoney = null;
    target.rl_notData = null;
  }
}
