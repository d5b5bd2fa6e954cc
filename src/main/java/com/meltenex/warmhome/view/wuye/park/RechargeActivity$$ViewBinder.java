/*
 * Copies six views from a RechargeActivity layout into the activity's matching fields, and clears
 * those fields again. bind looks up each view by resource id through the Finder, which fails when
 * a required view is absent, and then casts it to the field's declared type. unbind sets the same
 * six fields to null so the views are no longer held.
 */
package com.meltenex.warmhome.view.wuye.park;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltenex.warmhome.R;

public class RechargeActivity$$ViewBinder<T extends RechargeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a field description that the Finder puts in its error message when the id
   * is missing or the cast fails. Each pair of lines stands alone, so their order does not matter.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_titleBar_right, "field 'btn_titleBar_right'");
    target.btn_titleBar_right = finder.castView(view, R.id.btn_titleBar_right, "field 'btn_titleBar_right'");
    view = finder.findRequiredView(source, R.id.tv_recharge_carNum, "field 'tv_recharge_carNum'");
    target.tv_recharge_carNum = finder.castView(view, R.id.tv_recharge_carNum, "field 'tv_recharge_carNum'");
    view = finder.findRequiredView(source, R.id.tv_recharge_toDate, "field 'tv_recharge_toDate'");
    target.tv_recharge_toDate = finder.castView(view, R.id.tv_recharge_toDate, "field 'tv_recharge_toDate'");
    view = finder.findRequiredView(source, R.id.gv_recharge_month, "field 'gv_recharge_month'");
    target.gv_recharge_month = finder.castView(view, R.id.gv_recharge_month, "field 'gv_recharge_month'");
    view = finder.findRequiredView(source, R.id.rl_recharge_layoutSure, "field 'rl_recharge_layoutSure'");
    target.rl_recharge_layoutSure = finder.castView(view, R.id.rl_recharge_layoutSure, "field 'rl_recharge_layoutSure'");
    view = finder.findRequiredView(source, R.id.bt_recharge_sure, "field 'bt_recharge_sure'");
    target.bt_recharge_sure = finder.castView(view, R.id.bt_recharge_sure, "field 'bt_recharge_sure'");
  }

  @Override public void unbind(T target) {
    target.btn_titleBar_right = null;
    target.tv_recharge_carNum = null;
    target.tv_recharge_toDate = null;
    target.gv_recharge_month = null;
    target.rl_recharge_layoutSure = null;
    target.bt_recharge_sure = null;
  }
}
