/*
 * Looks up the list view and the confirm button in the activity's views by id and assigns them to
 * the target's fields, failing through the finder if either is missing. It then loads the
 * remark-count format string from the context's resources into remarkCount.
 */
package com.meltenex.warmhome.view.shequgou.order;

import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;

import com.meltenex.warmhome.R;

public class OrderRefundActivity$$ViewBinder<T extends OrderRefundActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_mylist, "field 'lv_mylist'");
    target.lv_mylist = finder.castView(view, R.id.lv_mylist, "field 'lv_mylist'");
    view = finder.findRequiredView(source, R.id.bt_sure, "field 'bt_sure'");
    target.bt_sure = finder.castView(view, R.id.bt_sure, "field 'bt_sure'");
    Resources res = finder.getContext(source).getResources();
    target.remarkCount = res.getString(R.string.string_order_refund_remark_count);
  }

  /**
   * Clears only the two view fields; remarkCount keeps its value because it holds a string, not a
   * view.
   */
  @Override public void unbind(T target) {
    target.lv_mylist = null;
    target.bt_sure = null;
  }
}
