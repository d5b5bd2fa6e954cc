/*
 * Fills the views of CarManageAdapter1.ViewHolder from an inflated list row, following
 * ButterKnife's ViewBinder contract. bind finds each view id in the source through the Finder,
 * casts it to the type of its field and assigns it to the target holder. unbind sets the same
 * thirteen fields back to null.
 */
package com.meltenex.warmhome.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.meltenex.warmhome.R;

/**
 * T is bounded by the adapter's ViewHolder so bind and unbind can write its package-private fields
 * directly; ButterKnife.bind(this, view) in the holder reaches this class, with the holder as
 * target and the row view as source.
 */
public class CarManageAdapter1$ViewHolder$$ViewBinder<T extends com.meltenex.warmhome.adapter.CarManageAdapter1.ViewHolder> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field given in its last argument when the id
    // is absent from source, so every id here must exist in the row layout; castView then casts
    // the view to the declared field type.
    view = finder.findRequiredView(source, R.id.iv_carInfo_lockState, "field 'iv_carInfo_lockState'");
    target.iv_carInfo_lockState = finder.castView(view, R.id.iv_carInfo_lockState, "field 'iv_carInfo_lockState'");
    view = finder.findRequiredView(source, R.id.tv_carInfo_lockState, "field 'tv_carInfo_lockState'");
    target.tv_carInfo_lockState = finder.castView(view, R.id.tv_carInfo_lockState, "field 'tv_carInfo_lockState'");
    view = finder.findRequiredView(source, R.id.tv_carInfo_carNumber, "field 'tv_carInfo_carNumber'");
    target.tv_carInfo_carNumber = finder.castView(view, R.id.tv_carInfo_carNumber, "field 'tv_carInfo_carNumber'");
    view = finder.findRequiredView(source, R.id.tv_carInfo_carState, "field 'tv_carInfo_carState'");
    target.tv_carInfo_carState = finder.castView(view, R.id.tv_carInfo_carState, "field 'tv_carInfo_carState'");
    view = finder.findRequiredView(source, R.id.tv_monthCard_cardType, "field 'tv_monthCard_cardType'");
    target.tv_monthCard_cardType = finder.castView(view, R.id.tv_monthCard_cardType, "field 'tv_monthCard_cardType'");
    view = finder.findRequiredView(source, R.id.tv_monthCard_periodOfValidity, "field 'tv_monthCard_periodOfValidity'");
    target.tv_monthCard_periodOfValidity = finder.castView(view, R.id.tv_monthCard_periodOfValidity, "field 'tv_monthCard_periodOfValidity'");
    view = finder.findRequiredView(source, R.id.rl_monthCard_relationUser, "field 'rl_monthCard_relationUser'");
    target.rl_monthCard_relationUser = finder.castView(view, R.id.rl_monthCard_relationUser, "field 'rl_monthCard_relationUser'");
    view = finder.findRequiredView(source, R.id.tv_monthCard_lock, "field 'tv_monthCard_lock'");
    target.tv_monthCard_lock = finder.castView(view, R.id.tv_monthCard_lock, "field 'tv_monthCard_lock'");
    view = finder.findRequiredView(source, R.id.ll_monthCard_operationButton, "field 'll_monthCard_operationButton'");
    target.ll_monthCard_operationButton = finder.castView(view, R.id.ll_monthCard_operationButton, "field 'll_monthCard_operationButton'");
    view = finder.findRequiredView(source, R.id.tv_monthCard_recharge, "field 'tv_monthCard_recharge'");
    target.tv_monthCard_recharge = finder.castView(view, R.id.tv_monthCard_recharge, "field 'tv_monthCard_recharge'");
    // These last three fields are declared as plain View, so the found view is assigned without a
    // cast.
    view = finder.findRequiredView(source, R.id.view_monthCard_line, "field 'view_monthCard_line'");
    target.view_monthCard_line = view;
    view = finder.findRequiredView(source, R.id.line_common_divider1, "field 'line_common_divider1'");
    target.line_common_divider1 = view;
    view = finder.findRequiredView(source, R.id.line_common_divider5, "field 'line_common_divider5'");
    target.line_common_divider5 = view;
  }

  /**
   * Clears every field that bind set, so the holder no longer refers to the row's views.
   */
  @Override public void unbind(T target) {
    target.iv_carInfo_lockState = null;
    target.tv_carInfo_lockState = null;
    target.tv_carInfo_carNumber = null;
    target.tv_carInfo_carState = null;
    target.tv_monthCard_cardType = null;
    target.tv_monthCard_periodOfValidity = null;
    target.rl_monthCard_relationUser = null;
    target.tv_monthCard_lock = null;
    target.ll_monthCard_operationButton = null;
    target.tv_monthCard_recharge = null;
    target.view_monthCard_line = null;
    target.line_common_divider1 = null;
    target.line_common_divider5 = null;
  }
}
