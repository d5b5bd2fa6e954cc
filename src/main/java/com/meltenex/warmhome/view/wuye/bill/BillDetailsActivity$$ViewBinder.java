/*
 * Binds the five views of the bill-details screen into the matching fields of BillDetailsActivity
 * and clears them again. bind looks up each view by resource id through the ButterKnife finder and
 * casts it to the field's widget type; unbind sets the same five fields back to null.
 */
package com.meltenex.warmhome.view.wuye.bill;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltenex.warmhome.R;

public class BillDetailsActivity$$ViewBinder<T extends com.meltenex.warmhome.view.wuye.bill.BillDetailsActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails if the id is not in the inflated layout, and the quoted field name is
   * used in that error; castView reports the same name if the view has a different widget type.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_billDetails_thisPeriodChargeTotalContent, "field 'tv_billDetails_thisPeriodChargeTotalContent'");
    target.tv_billDetails_thisPeriodChargeTotalContent = (TextView) finder.castView(view, R.id.tv_billDetails_thisPeriodChargeTotalContent, "field 'tv_billDetails_thisPeriodChargeTotalContent'");
    view = finder.findRequiredView(source, R.id.tv_billDetails_thisPeriodNoPaymentTotalContent, "field 'tv_billDetails_thisPeriodNoPaymentTotalContent'");
    target.tv_billDetails_thisPeriodNoPaymentTotalContent = (TextView) finder.castView(view, R.id.tv_billDetails_thisPeriodNoPaymentTotalContent, "field 'tv_billDetails_thisPeriodNoPaymentTotalContent'");
    view = finder.findRequiredView(source, R.id.ll_billDetails_thisPeriodListProject, "field 'll_billDetails_thisPeriodListProject'");
    target.ll_billDetails_thisPeriodListProject = (LinearLayout) finder.castView(view, R.id.ll_billDetails_thisPeriodListProject, "field 'll_billDetails_thisPeriodListProject'");
    view = finder.findRequiredView(source, R.id.lv_billDetails_thisPeriodChargeList, "field 'lv_billDetails_thisPeriodChargeList'");
    target.lv_billDetails_thisPeriodChargeList = (ListView) finder.castView(view, R.id.lv_billDetails_thisPeriodChargeList, "field 'lv_billDetails_thisPeriodChargeList'");
    view = finder.findRequiredView(source, R.id.rl_notData, "field 'rl_notData'");
    target.rl_notData = (RelativeLayout) finder.castView(view, R.id.rl_notData, "field 'rl_notData'");
  }

  /**
   * Nulls exactly the fields set in bind, so the activity stops holding these views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.tv_billDetails_thisPeriodChargeTotalContent = null;
    target.tv_billDetails_thisPeriodNoPaymentTotalContent = null;
    target.ll_billDetails_thisPeriodListProject = null;
    target.lv_billDetails_thisPeriodChargeList = null;
    target.rl_notData = null;
  }
}
