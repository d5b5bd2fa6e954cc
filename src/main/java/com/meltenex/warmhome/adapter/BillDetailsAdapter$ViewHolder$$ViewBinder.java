/*
 * Fills the eight view fields of a BillDetailsAdapter.ViewHolder from one inflated bill-detail
 * row, and later clears them. bind looks up each id through the finder with findRequiredView,
 * which fails with the quoted field name when the row lacks that id. castView then turns the found
 * view into the field's declared type. unbind nulls the same eight fields, so the holder stops
 * referring to the row's views.
 */
package com.meltenex.warmhome.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltenex.warmhome.R;

public class BillDetailsAdapter$ViewHolder$$ViewBinder<T extends BillDetailsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Reached through ButterKnife.bind in the holder's constructor, once per inflated row. Every id
   * is required, so a row layout missing any of them fails here rather than later in getView.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_billDetails_topLayout, "field 'll_billDetails_topLayout'");
    target.ll_billDetails_topLayout = finder.castView(view, R.id.ll_billDetails_topLayout, "field 'll_billDetails_topLayout'");
    view = finder.findRequiredView(source, R.id.tv_billDetails_chargeProject, "field 'tv_billDetails_chargeProject'");
    target.tv_billDetails_chargeProject = finder.castView(view, R.id.tv_billDetails_chargeProject, "field 'tv_billDetails_chargeProject'");
    view = finder.findRequiredView(source, R.id.tv_billDetails_thisPeriodCharge, "field 'tv_billDetails_thisPeriodCharge'");
    target.tv_billDetails_thisPeriodCharge = finder.castView(view, R.id.tv_billDetails_thisPeriodCharge, "field 'tv_billDetails_thisPeriodCharge'");
    view = finder.findRequiredView(source, R.id.tv_billDetails_overdueFine, "field 'tv_billDetails_overdueFine'");
    target.tv_billDetails_overdueFine = finder.castView(view, R.id.tv_billDetails_overdueFine, "field 'tv_billDetails_overdueFine'");
    view = finder.findRequiredView(source, R.id.tv_billDetails_thisPeriodTotal, "field 'tv_billDetails_thisPeriodTotal'");
    target.tv_billDetails_thisPeriodTotal = finder.castView(view, R.id.tv_billDetails_thisPeriodTotal, "field 'tv_billDetails_thisPeriodTotal'");
    view = finder.findRequiredView(source, R.id.iv_billDetails_show, "field 'iv_billDetails_show'");
    target.iv_billDetails_show = finder.castView(view, R.id.iv_billDetails_show, "field 'iv_billDetails_show'");
    view = finder.findRequiredView(source, R.id.tv_billDetails_meterParams, "field 'tv_billDetails_meterParams'");
    target.tv_billDetails_meterParams = finder.castView(view, R.id.tv_billDetails_meterParams, "field 'tv_billDetails_meterParams'");
    // The divider field is declared as a plain View, so the found view is assigned without
    // castView.
    view = finder.findRequiredView(source, R.id.line_billDetails_divider, "field 'line_billDetails_divider'");
    target.line_billDetails_divider = view;
  }

  /**
   * Nulls exactly the fields that bind set; after this, reading any of them from the holder gives
   * null.
   */
  @Override public void unbind(T target) {
    target.ll_billDetails_topLayout = null;
    target.tv_billDetails_chargeProject = null;
    target.tv_billDetails_thisPeriodCharge = null;
    target.tv_billDetails_overdueFine = null;
    target.tv_billDetails_thisPeriodTotal = null;
    target.iv_billDetails_show = null;
    target.tv_billDetails_meterParams = null;
    target.line_billDetails_divider = null;
  }
}
