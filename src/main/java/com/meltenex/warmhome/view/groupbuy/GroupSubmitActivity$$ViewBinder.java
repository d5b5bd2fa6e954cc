/*
 * Copies each of thirteen views from the inflated layout into the matching package-visible fields
 * of a GroupSubmitActivity, and routes clicks on three of them to the activity's single onClick
 * method. bind must run before the activity reads any of these fields, and unbind sets them all
 * back to null so the views are no longer held through the target. Each lookup uses
 * findRequiredView, so a layout lacking one of these ids fails during binding rather than leaving
 * a null field.
 */
package com.meltenex.warmhome.view.groupbuy;

import android.view.View;

import butterknife.ButterKnife;

import com.meltenex.warmhome.R;

// Generated code from Butter Knife. Do not modify!
public class GroupSubmitActivity$$ViewBinder<T extends com.meltenex.warmhome.view.groupbuy.GroupSubmitActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each view is looked up by id, then cast to the declared field type; the quoted text is used
   * only to build the error message when a lookup or cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The address icon is both stored and made clickable; its listener passes the clicked view to
    // onClick, which tells the icons apart by id.
    view = finder.findRequiredView(source, R.id.iv_address, "field 'iv_address' and method 'onClick'");
    target.iv_address = finder.castView(view, R.id.iv_address, "field 'iv_address'");
    // The debouncing listener drops a second click that arrives right after the first, so one tap
    // cannot trigger two address screens.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // These display-only views get no listener, so clicks on them never reach onClick.
    view = finder.findRequiredView(source, R.id.tv_receiver, "field 'tv_receiver'");
    target.tv_receiver = finder.castView(view, R.id.tv_receiver, "field 'tv_receiver'");
    view = finder.findRequiredView(source, R.id.tv_receiveTel, "field 'tv_receiveTel'");
    target.tv_receiveTel = finder.castView(view, R.id.tv_receiveTel, "field 'tv_receiveTel'");
    view = finder.findRequiredView(source, R.id.tv_receiveAddr, "field 'tv_receiveAddr'");
    target.tv_receiveAddr = finder.castView(view, R.id.tv_receiveAddr, "field 'tv_receiveAddr'");
    view = finder.findRequiredView(source, R.id.et_remark, "field 'et_remark'");
    target.et_remark = finder.castView(view, R.id.et_remark, "field 'et_remark'");
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'iv_pic'");
    target.iv_pic = finder.castView(view, R.id.iv_pic, "field 'iv_pic'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.salePrice, "field 'salePrice'");
    target.salePrice = finder.castView(view, R.id.salePrice, "field 'salePrice'");
    view = finder.findRequiredView(source, R.id.spec, "field 'spec'");
    target.spec = finder.castView(view, R.id.spec, "field 'spec'");
    view = finder.findRequiredView(source, R.id.origPrice, "field 'origPrice'");
    target.origPrice = finder.castView(view, R.id.origPrice, "field 'origPrice'");
    view = finder.findRequiredView(source, R.id.tv_saleAmount, "field 'tv_saleAmount'");
    target.tv_saleAmount = finder.castView(view, R.id.tv_saleAmount, "field 'tv_saleAmount'");
    // The submit button uses the same debounced routing, which keeps a quick double tap from
    // posting the order twice.
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'onClick'");
    target.tv_submit = finder.castView(view, R.id.tv_submit, "field 'tv_submit'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The retry view shares the same onClick entry point, where its id selects a fresh address
    // request.
    view = finder.findRequiredView(source, R.id.tv_fail, "field 'tv_fail' and method 'onClick'");
    target.tv_fail = finder.castView(view, R.id.tv_fail, "field 'tv_fail'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.iv_address = null;
    target.tv_receiver = null;
    target.tv_receiveTel = null;
    target.tv_receiveAddr = null;
    target.et_remark = null;
    target.iv_pic = null;
    target.name = null;
    target.salePrice = null;
    target.spec = null;
    target.origPrice = null;
    target.tv_saleAmount = null;
    target.tv_submit = null;
    target.tv_fail = null;
  }
}
