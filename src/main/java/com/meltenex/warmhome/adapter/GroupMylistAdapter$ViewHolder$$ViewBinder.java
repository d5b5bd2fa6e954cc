/*
 * Wires a GroupMylistAdapter.ViewHolder to one inflated row. bind looks up each annotated view by
 * its resource id in the source, casts it to the holder field's type and stores it. It then reads
 * the red and gray colors and the nine status strings from the row's resources. unbind later drops
 * only the view references, and the colors and strings stay on the holder. bind must run before
 * the adapter touches any holder field.
 */
package com.meltenex.warmhome.adapter;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltenex.warmhome.R;

public class GroupMylistAdapter$ViewHolder$$ViewBinder<T extends GroupMylistAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with an error naming the field if the id is absent from the
   * row, so the row layout must contain all nine of these ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pic, "field 'pic'");
    target.pic = finder.castView(view, R.id.pic, "field 'pic'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.salePrice, "field 'salePrice'");
    target.salePrice = finder.castView(view, R.id.salePrice, "field 'salePrice'");
    view = finder.findRequiredView(source, R.id.spec, "field 'spec'");
    target.spec = finder.castView(view, R.id.spec, "field 'spec'");
    view = finder.findRequiredView(source, R.id.origPrice, "field 'origPrice'");
    target.origPrice = finder.castView(view, R.id.origPrice, "field 'origPrice'");
    view = finder.findRequiredView(source, R.id.status, "field 'status'");
    target.status = finder.castView(view, R.id.status, "field 'status'");
    view = finder.findRequiredView(source, R.id.tv_callBusiness, "field 'tv_callBusiness'");
    target.tv_callBusiness = finder.castView(view, R.id.tv_callBusiness, "field 'tv_callBusiness'");
    view = finder.findRequiredView(source, R.id.tv_exit, "field 'tv_exit'");
    target.tv_exit = finder.castView(view, R.id.tv_exit, "field 'tv_exit'");
    view = finder.findRequiredView(source, R.id.ll_height10, "field 'll_height10'");
    target.ll_height10 = finder.castView(view, R.id.ll_height10, "field 'll_height10'");
    // Resources come from the context of the source view, so the colors and strings follow that
    // context's configuration, such as its locale.
    Resources res = finder.getContext(source).getResources();
    target.red = res.getColor(R.color.red);
    target.gray = res.getColor(R.color.textColorGray);
    target.grouping = res.getString(R.string.string_group_status_grouping);
    target.grouped = res.getString(R.string.string_group_status_grouped);
    target.grouped_unrefund = res.getString(R.string.string_group_status_grouped_unrefund);
    target.grouped_refunded = res.getString(R.string.string_group_status_grouped_refunded);
    target.ungroup_unrefund = res.getString(R.string.string_group_status_ungrouped_unrefund);
    target.ungroup_refunded = res.getString(R.string.string_group_status_ungrouped_refunded);
    target.exit_unrefund = res.getString(R.string.string_group_status_exit_unrefund);
    target.exit_refunded = res.getString(R.string.string_group_status_exit_refunded);
    target.unknow = res.getString(R.string.string_text_unknown);
  }

  /**
   * Only the nine view fields are cleared; the color ints and status strings hold values rather
   * than views and are left in place.
   */
  @Override public void unbind(T target) {
    target.pic = null;
    target.name = null;
    target.salePrice = null;
    target.spec = null;
    target.origPrice = null;
    target.status = null;
    target.tv_callBusiness = null;
    target.tv_exit = null;
    target.ll_height10 = null;
  }
}
