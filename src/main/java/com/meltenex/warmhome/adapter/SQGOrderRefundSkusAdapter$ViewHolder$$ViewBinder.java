/*
 * Binds the eight views of a refund SKU row to the holder's fields by id in bind, and unbind sets
 * those same eight fields back to null so the holder no longer references the row's views.
 */
package com.meltenex.warmhome.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltenex.warmhome.R;

public class SQGOrderRefundSkusAdapter$ViewHolder$$ViewBinder<T extends SQGOrderRefundSkusAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field name when an id is absent from source, so the row
   * layout must contain every id listed here; castView then converts each view to the declared
   * type of its field.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_standard, "field 'tv_standard'");
    target.tv_standard = finder.castView(view, R.id.tv_standard, "field 'tv_standard'");
    view = finder.findRequiredView(source, R.id.tv_salePrice, "field 'tv_salePrice'");
    target.tv_salePrice = finder.castView(view, R.id.tv_salePrice, "field 'tv_salePrice'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tv_count'");
    target.tv_count = finder.castView(view, R.id.tv_count, "field 'tv_count'");
    view = finder.findRequiredView(source, R.id.tv_id, "field 'tv_id'");
    target.tv_id = finder.castView(view, R.id.tv_id, "field 'tv_id'");
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'iv_pic'");
    target.iv_pic = finder.castView(view, R.id.iv_pic, "field 'iv_pic'");
    view = finder.findRequiredView(source, R.id.iv_select, "field 'iv_select'");
    target.iv_select = finder.castView(view, R.id.iv_select, "field 'iv_select'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = finder.castView(view, R.id.line, "field 'line'");
  }

  /**
   * Clears exactly the set of fields that bind fills, so after this call the holder keeps no view
   * from the row.
   */
  @Override public void unbind(T target) {
    target.tv_name = null;
    target.tv_standard = null;
    target.tv_salePrice = null;
    target.tv_count = null;
    target.tv_id = null;
    target.iv_pic = null;
    target.iv_select = null;
    target.line = null;
  }
}
