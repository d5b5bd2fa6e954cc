/*
 * Wires the row views of a month-card list item into the fields of a CarManageAdapter2.ViewHolder,
 * and later clears them. ButterKnife calls bind when the holder's constructor runs
 * ButterKnife.bind, and it passes the inflated row as the source. bind looks up each resource id
 * in that row and stores the result in the matching holder field. unbind drops those references
 * again. The two methods must stay in step: bind assigns fifteen fields and unbind nulls the same
 * fifteen.
 */
package com.meltenex.warmhome.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltenex.warmhome.R;

public class CarManageAdapter2$ViewHolder$$ViewBinder<T extends CarManageAdapter2.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a missing id stops binding with an error that names the
   * field through the description string. castView then converts the found view to the field's
   * declared type and reports the same description if the type does not match.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup; it only carries one view at a time from the finder to a field.
    View view;
    view = finder.findRequiredView(source, R.id.iv_carInfo_lockState, "field 'iv_carInfo_lockState'");
    target.iv_carInfo_lockState = finder.castView(view, R.id.iv_carInfo_lockState, "field 'iv_carInfo_lockState'");
    view = finder.findRequiredView(source, R.id.tv_carInfo_lockState, "field 'tv_carInfo_lockState'");
    target.tv_carInfo_lockState = finder.castView(view, R.id.tv_carInfo_lockState, "field 'tv_carInfo_lockState'");
    view = finder.findRequiredView(source, R.id.tv_carInfo_carNumber, "field 'tv_carInfo_carNumber'");
    target.tv_carInfo_carNumber = finder.castView(view, R.id.tv_carInfo_carNumber, "field 'tv_carInfo_carNumber'");
    view = finder.findRequiredView(source, R.id.tv_carInfo_info2, "field 'tv_carInfo_info2'");
    target.tv_carInfo_info2 = finder.castView(view, R.id.tv_carInfo_info2, "field 'tv_carInfo_info2'");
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
    view = finder.findRequiredView(source, R.id.view_monthCard_line, "field 'view_monthCard_line'");
    // The line and divider fields are declared as plain View, so the found view is assigned
    // directly with no castView step.
    target.view_monthCard_line = view;
    view = finder.findRequiredView(source, R.id.line_common_divider1, "field 'line_common_divider1'");
    target.line_common_divider1 = view;
    view = finder.findRequiredView(source, R.id.line_common_divider2, "field 'line_common_divider2'");
    target.line_common_divider2 = view;
    view = finder.findRequiredView(source, R.id.line_common_divider5, "field 'line_common_divider5'");
    target.line_common_divider5 = view;
  }

  /**
   * Nulls each field bound above so the holder no longer keeps the row's views. Adding a field to
   * bind means adding it here as well.
   */
  @Override
  public void unbind(T target) {
    target.iv_carInfo_lockState = null;
    target.tv_carInfo_lockState = null;
    target.tv_carInfo_carNumber = null;
    target.tv_carInfo_info2 = null;
    target.tv_carInfo_carState = null;
    target.tv_monthCard_cardType = null;
    target.tv_monthCard_periodOfValidity = null;
    target.rl_monthCard_relationUser = null;
    target.tv_monthCard_lock = null;
    target.ll_monthCard_operationButton = null;
    target.tv_monthCard_recharge = null;
    target.view_monthCard_line = null;
    target.line_common_divider1 = null;
    target.line_common_divider2 = null;
    target.line_common_divider5 = null;
  }
}
