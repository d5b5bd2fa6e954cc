/*
 * Fills the eight view fields of a BillNewAdapter.ViewHolder from one inflated bill row, and
 * clears them again. bind finds each id with findRequiredView, which fails with the quoted field
 * name when the row lacks that id. castView then converts each found view to the field's ImageView
 * or TextView type. unbind nulls all eight fields so the holder drops its references to the row's
 * views.
 */
package com.meltenex.warmhome.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltenex.warmhome.R;

public class BillNewAdapter$ViewHolder$$ViewBinder<T extends BillNewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Reached through ButterKnife.bind in the holder's constructor. The two ImageViews are bound
   * first, then the six TextViews; each id must be present in the row layout.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_billItem_status, "field 'iv_billItem_status'");
    target.iv_billItem_status = finder.castView(view, R.id.iv_billItem_status, "field 'iv_billItem_status'");
    view = finder.findRequiredView(source, R.id.iv_billItem_line, "field 'iv_billItem_line'");
    target.iv_billItem_line = finder.castView(view, R.id.iv_billItem_line, "field 'iv_billItem_line'");
    view = finder.findRequiredView(source, R.id.tv_billItem_month, "field 'tv_billItem_month'");
    target.tv_billItem_month = finder.castView(view, R.id.tv_billItem_month, "field 'tv_billItem_month'");
    view = finder.findRequiredView(source, R.id.tv_billItem_year, "field 'tv_billItem_year'");
    target.tv_billItem_year = finder.castView(view, R.id.tv_billItem_year, "field 'tv_billItem_year'");
    view = finder.findRequiredView(source, R.id.tv_billItem_thisPeriodfeesTotalName, "field 'tv_billItem_thisPeriodfeesTotalName'");
    target.tv_billItem_thisPeriodfeesTotalName = finder.castView(view, R.id.tv_billItem_thisPeriodfeesTotalName, "field 'tv_billItem_thisPeriodfeesTotalName'");
    view = finder.findRequiredView(source, R.id.tv_billItem_thisPeriodfeesTotalContent, "field 'tv_billItem_thisPeriodfeesTotalContent'");
    target.tv_billItem_thisPeriodfeesTotalContent = finder.castView(view, R.id.tv_billItem_thisPeriodfeesTotalContent, "field 'tv_billItem_thisPeriodfeesTotalContent'");
    view = finder.findRequiredView(source, R.id.tv_billItem_thisPeriodNotPayMoneyName, "field 'tv_billItem_thisPeriodNotPayMoneyName'");
    target.tv_billItem_thisPeriodNotPayMoneyName = finder.castView(view, R.id.tv_billItem_thisPeriodNotPayMoneyName, "field 'tv_billItem_thisPeriodNotPayMoneyName'");
    view = finder.findRequiredView(source, R.id.tv_billItem_thisPeriodNotPayMoneyContent, "field 'tv_billItem_thisPeriodNotPayMoneyContent'");
    target.tv_billItem_thisPeriodNotPayMoneyContent = finder.castView(view, R.id.tv_billItem_thisPeriodNotPayMoneyContent, "field 'tv_billItem_thisPeriodNotPayMoneyContent'");
  }

  /**
   * Clears the same eight fields that bind set, releasing the holder's references to the row's
   * views.
   */
  @Override public void unbind(T target) {
    target.iv_billItem_status = null;
    target.iv_billItem_line = null;
    target.tv_billItem_month = null;
    target.tv_billItem_year = null;
    target.tv_billItem_thisPeriodfeesTotalName = null;
    target.tv_billItem_thisPeriodfeesTotalContent = null;
    target.tv_billItem_thisPeriodNotPayMoneyName = null;
    target.tv_billItem_thisPeriodNotPayMoneyContent = null;
  }
}
