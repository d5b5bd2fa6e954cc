/*
 * Binds the ten view fields of the pay-online row holder to views found by id in a source view,
 * and clears them again on unbind. For each field, bind calls findRequiredView to look up the id
 * and then castView to convert the view to the field's declared type. The field-name strings only
 * appear in failure messages. After unbind, the holder keeps no references to the row's views.
 */
package com.meltenex.warmhome.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltenex.warmhome.R;

/**
 * Typed to the holder class so the binder can assign its package-private fields directly.
 */
public class BillPayOnLineAdapter$ViewHolder$$ViewBinder<T extends BillPayOnLineAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The single view variable is reused for each lookup. Each pair of lines finds one required view
   * and casts it into the matching field.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The id must exist in the inflated row layout; otherwise binding stops here with an error
    // naming the field.
    view = finder.findRequiredView(source, R.id.rl_payOnlIneItem_leftLayout, "field 'rl_payOnlIneItem_leftLayout'");
    target.rl_payOnlIneItem_leftLayout = finder.castView(view, R.id.rl_payOnlIneItem_leftLayout, "field 'rl_payOnlIneItem_leftLayout'");
    view = finder.findRequiredView(source, R.id.ll_payOnlIneItem_rightLayout, "field 'll_payOnlIneItem_rightLayout'");
    target.ll_payOnlIneItem_rightLayout = finder.castView(view, R.id.ll_payOnlIneItem_rightLayout, "field 'll_payOnlIneItem_rightLayout'");
    view = finder.findRequiredView(source, R.id.iv_payOnlIneItem_selectStatus, "field 'iv_payOnlIneItem_selectStatus'");
    target.iv_payOnlIneItem_selectStatus = finder.castView(view, R.id.iv_payOnlIneItem_selectStatus, "field 'iv_payOnlIneItem_selectStatus'");
    view = finder.findRequiredView(source, R.id.iv_payOnlIneItem_line, "field 'iv_payOnlIneItem_line'");
    target.iv_payOnlIneItem_line = finder.castView(view, R.id.iv_payOnlIneItem_line, "field 'iv_payOnlIneItem_line'");
    view = finder.findRequiredView(source, R.id.tv_payOnlIneItem_month, "field 'tv_payOnlIneItem_month'");
    target.tv_payOnlIneItem_month = finder.castView(view, R.id.tv_payOnlIneItem_month, "field 'tv_payOnlIneItem_month'");
    view = finder.findRequiredView(source, R.id.tv_payOnlIneItem_year, "field 'tv_payOnlIneItem_year'");
    target.tv_payOnlIneItem_year = finder.castView(view, R.id.tv_payOnlIneItem_year, "field 'tv_payOnlIneItem_year'");
    view = finder.findRequiredView(source, R.id.tv_payOnlIneItem_thisPeriodfeesTotalName, "field 'tv_payOnlIneItem_thisPeriodfeesTotalName'");
    target.tv_payOnlIneItem_thisPeriodfeesTotalName = finder.castView(view, R.id.tv_payOnlIneItem_thisPeriodfeesTotalName, "field 'tv_payOnlIneItem_thisPeriodfeesTotalName'");
    view = finder.findRequiredView(source, R.id.tv_payOnlIneItem_thisPeriodfeesTotalContent, "field 'tv_payOnlIneItem_thisPeriodfeesTotalContent'");
    target.tv_payOnlIneItem_thisPeriodfeesTotalContent = finder.castView(view, R.id.tv_payOnlIneItem_thisPeriodfeesTotalContent, "field 'tv_payOnlIneItem_thisPeriodfeesTotalContent'");
    view = finder.findRequiredView(source, R.id.tv_payOnlIneItem_thisPeriodNotPayMoneyName, "field 'tv_payOnlIneItem_thisPeriodNotPayMoneyName'");
    target.tv_payOnlIneItem_thisPeriodNotPayMoneyName = finder.castView(view, R.id.tv_payOnlIneItem_thisPeriodNotPayMoneyName, "field 'tv_payOnlIneItem_thisPeriodNotPayMoneyName'");
    view = finder.findRequiredView(source, R.id.tv_payOnlIneItem_thisPeriodNotPayMoneyContent, "field 'tv_payOnlIneItem_thisPeriodNotPayMoneyContent'");
    target.tv_payOnlIneItem_thisPeriodNotPayMoneyContent = finder.castView(view, R.id.tv_payOnlIneItem_thisPeriodNotPayMoneyContent, "field 'tv_payOnlIneItem_thisPeriodNotPayMoneyContent'");
  }

  /**
   * Sets every field bound above back to null, one for one with bind, so a field added to bind
   * needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.rl_payOnlIneItem_leftLayout = null;
    target.ll_payOnlIneItem_rightLayout = null;
    target.iv_payOnlIneItem_selectStatus = null;
    target.iv_payOnlIneItem_line = null;
    target.tv_payOnlIneItem_month = null;
    target.tv_payOnlIneItem_year = null;
    target.tv_payOnlIneItem_thisPeriodfeesTotalName = null;
    target.tv_payOnlIneItem_thisPeriodfeesTotalContent = null;
    target.tv_payOnlIneItem_thisPeriodNotPayMoneyName = null;
    target.tv_payOnlIneItem_thisPeriodNotPayMoneyContent = null;
  }
}
