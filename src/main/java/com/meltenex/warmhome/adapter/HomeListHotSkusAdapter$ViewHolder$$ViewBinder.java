/*
 * Connects a HomeListHotSkusAdapter.ViewHolder to one inflated sku row. bind finds each of the six
 * views by id on the source, casts each to its field's type and assigns it, and unbind sets the
 * same six fields back to null. A missing id or a view of the wrong type stops binding with an
 * error naming the field. ButterKnife.bind in the holder's constructor is what reaches this class.
 */
package com.meltenex.warmhome.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltenex.warmhome.R;

public class HomeListHotSkusAdapter$ViewHolder$$ViewBinder<T extends HomeListHotSkusAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pic, "field 'pic'");
    target.pic = finder.castView(view, R.id.pic, "field 'pic'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.salePrice, "field 'salePrice'");
    target.salePrice = finder.castView(view, R.id.salePrice, "field 'salePrice'");
    view = finder.findRequiredView(source, R.id.forwardParam, "field 'forwardParam'");
    target.forwardParam = finder.castView(view, R.id.forwardParam, "field 'forwardParam'");
    view = finder.findRequiredView(source, R.id.forwardType, "field 'forwardType'");
    target.forwardType = finder.castView(view, R.id.forwardType, "field 'forwardType'");
    view = finder.findRequiredView(source, R.id.forwardUrl, "field 'forwardUrl'");
    target.forwardUrl = finder.castView(view, R.id.forwardUrl, "field 'forwardUrl'");
  }

  /**
   * Only the holder's references are dropped; the views themselves are left as they are.
   */
  @Override public void unbind(T target) {
    target.pic = null;
    target.name = null;
    target.salePrice = null;
    target.forwardParam = null;
    target.forwardType = null;
    target.forwardUrl = null;
  }
}
