/*
 * Looks up gv_skus in a ViewHolder4HotSkus row during ButterKnife.bind, so the holder's
 * constructor can attach its adapter right after, and sets it back to null on unbind.
 */
package com.meltenex.warmhome.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.meltenex.warmhome.R;

public class HomeListAdapter$ViewHolder4HotSkus$$ViewBinder<T extends HomeListAdapter.ViewHolder4HotSkus> implements ButterKnife.ViewBinder<T>{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_skus, "field 'gv_skus'");
    target.gv_skus = finder.castView(view, R.id.gv_skus, "field 'gv_skus'");
  }

  @Override
  public void unbind(T target) {
    target.gv_skus = null;
  }
}
