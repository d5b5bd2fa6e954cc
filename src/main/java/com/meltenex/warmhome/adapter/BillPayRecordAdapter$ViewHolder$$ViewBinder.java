/*
 * Binds the four text views of a pay-record row holder. bind looks up each required view by id in
 * the source and casts it into the holder's matching field. unbind clears the same four fields to
 * null so the holder no longer refers to the row's views.
 */
package com.meltenex.warmhome.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltenex.warmhome.R;

/**
 * Bindings for {@link com.meltenex.warmhome.adapter.BillPayRecordAdapter.ViewHolder}
 */
public class BillPayRecordAdapter$ViewHolder$$ViewBinder<T extends BillPayRecordAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  /**
   * Each id is resolved with findRequiredView, whose quoted field name is what its error reports
   * if the id is absent; castView then turns the view into a TextView, and the single local view
   * is reused for all four lookups.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_payRecord_billName, "field 'tv_payRecord_billName'");
    target.tv_payRecord_billName = (TextView) finder.castView(view, R.id.tv_payRecord_billName, "field 'tv_payRecord_billName'");
    view = (View) finder.findRequiredView(source, R.id.tv_payRecord_billMoney, "field 'tv_payRecord_billMoney'");
    target.tv_payRecord_billMoney = (TextView) finder.castView(view, R.id.tv_payRecord_billMoney, "field 'tv_payRecord_billMoney'");
    view = (View) finder.findRequiredView(source, R.id.tv_payRecord_billType, "field 'tv_payRecord_billType'");
    target.tv_payRecord_billType = (TextView) finder.castView(view, R.id.tv_payRecord_billType, "field 'tv_payRecord_billType'");
    view = (View) finder.findRequiredView(source, R.id.tv_payRecord_billTime, "field 'tv_payRecord_billTime'");
    target.tv_payRecord_billTime = (TextView) finder.castView(view, R.id.tv_payRecord_billTime, "field 'tv_payRecord_billTime'");
  }

  /**
   * Clears exactly the four fields that bind sets, so any use of the holder after this will hit
   * null fields.
   */
  @Override public void unbind(T target) {
    target.tv_payRecord_billName = null;
    target.tv_payRecord_billMoney = null;
    target.tv_payRecord_billType = null;
    target.tv_payRecord_billTime = null;
  }
}
