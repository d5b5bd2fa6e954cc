/*
 * Connects each field of the shop row holder to its view inside an inflated row, and later
 * releases those links. ButterKnife reaches this binder through the holder's ButterKnife.bind
 * call, passing a Finder and the row view as source; bind fills all eight fields and unbind sets
 * the same eight back to null.
 */
package com.meltenex.warmhome.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltenex.warmhome.R;

public class MerchantsAroundAdapter$ViewHolder$$ViewBinder<T extends MerchantsAroundAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an exception naming the field if the row layout lacks the id, so
   * every id below must exist in the inflated layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Both divider lines are declared as plain View in the holder, so they are assigned without
    // castView.
    view = finder.findRequiredView(source, R.id.line_transversal_divider1, "field 'line_transversal_divider1'");
    target.line_transversal_divider1 = view;
    view = finder.findRequiredView(source, R.id.line_transversal_divider2, "field 'line_transversal_divider2'");
    target.line_transversal_divider2 = view;
    view = finder.findRequiredView(source, R.id.iv_merchantsAround_merchantsIcon, "field 'iv_merchantsAround_merchantsIcon'");
    // castView converts the found view to the field's declared type; this id, for example, must
    // resolve to an ImageView or binding fails with the field name in the message.
    target.iv_merchantsAround_merchantsIcon = finder.castView(view, R.id.iv_merchantsAround_merchantsIcon, "field 'iv_merchantsAround_merchantsIcon'");
    view = finder.findRequiredView(source, R.id.iv_unopen, "field 'iv_unopen'");
    target.iv_unopen = finder.castView(view, R.id.iv_unopen, "field 'iv_unopen'");
    view = finder.findRequiredView(source, R.id.tv_merchantsAround_merchantsName, "field 'tv_merchantsAround_merchantsName'");
    target.tv_merchantsAround_merchantsName = finder.castView(view, R.id.tv_merchantsAround_merchantsName, "field 'tv_merchantsAround_merchantsName'");
    view = finder.findRequiredView(source, R.id.tv_merchantsAround_deliveryPrice, "field 'tv_merchantsAround_deliveryPrice'");
    target.tv_merchantsAround_deliveryPrice = finder.castView(view, R.id.tv_merchantsAround_deliveryPrice, "field 'tv_merchantsAround_deliveryPrice'");
    view = finder.findRequiredView(source, R.id.tv_merchantsAround_deliveryTime, "field 'tv_merchantsAround_deliveryTime'");
    target.tv_merchantsAround_deliveryTime = finder.castView(view, R.id.tv_merchantsAround_deliveryTime, "field 'tv_merchantsAround_deliveryTime'");
    view = finder.findRequiredView(source, R.id.tv_merchantsAround_notice, "field 'tv_merchantsAround_notice'");
    target.tv_merchantsAround_notice = finder.castView(view, R.id.tv_merchantsAround_notice, "field 'tv_merchantsAround_notice'");
  }

  /**
   * Drops every view reference bound above; the fields read as null after this.
   */
  @Override public void unbind(T target) {
    target.line_transversal_divider1 = null;
    target.line_transversal_divider2 = null;
    target.iv_merchantsAround_merchantsIcon = null;
    target.iv_unopen = null;
    target.tv_merchantsAround_merchantsName = null;
    target.tv_merchantsAround_deliveryPrice = null;
    target.tv_merchantsAround_deliveryTime = null;
    target.tv_merchantsAround_notice = null;
  }
}
