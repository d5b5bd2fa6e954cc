/*
 * Looks up gv_operate2 in a ViewHolder4Opt2 row during ButterKnife.bind, so the holder's
 * constructor can attach its adapter right after, and sets it back to null on unbind.
 */
package com.meltenex.warmhome.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.meltenex.warmhome.R;

public class HomeListAdapter$ViewHolder4Opt2$$ViewBinder<T extends HomeListAdapter.ViewHolder4Opt2> implements ButterKnife.ViewBinder<T>{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_operate2, "field 'gv_operate2'");
    target.gv_operate2 = finder.castView(view, R.id.gv_operate2, "field 'gv_operate2'");
  }

  @Override
  public void unbind(T target) {
    target.gv_operate2 = null;
  }
}
