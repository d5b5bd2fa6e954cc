/*
 * Fills the three image fields of a ViewHolder4Ad2 from its row when ButterKnife.bind runs in the
 * holder's constructor. That constructor then resizes the images through these fields. All three
 * are set back to null on unbind.
 */
package com.meltenex.warmhome.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.meltenex.warmhome.R;

public class HomeListAdapter$ViewHolder4Ad2$$ViewBinder<T extends HomeListAdapter.ViewHolder4Ad2> implements ButterKnife.ViewBinder<T>{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws, naming the field, if the id is missing, so the row must contain all
    // three images.
    view = finder.findRequiredView(source, R.id.iv_left, "field 'iv_left'");
    target.iv_left = finder.castView(view, R.id.iv_left, "field 'iv_left'");
    view = finder.findRequiredView(source, R.id.iv_top, "field 'iv_top'");
    target.iv_top = finder.castView(view, R.id.iv_top, "field 'iv_top'");
    view = finder.findRequiredView(source, R.id.iv_bottom, "field 'iv_bottom'");
    target.iv_bottom = finder.castView(view, R.id.iv_bottom, "field 'iv_bottom'");
  }

  @Override
  public void unbind(T target) {
    target.iv_left = null;
    target.iv_top = null;
    target.iv_bottom = null;
  }
}
