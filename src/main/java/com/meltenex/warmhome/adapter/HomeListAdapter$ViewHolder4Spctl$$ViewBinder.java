/*
 * Looks up gv_shopcatalogs in a ViewHolder4Spctl row during ButterKnife.bind, so the holder's
 * constructor can attach its catalog adapter right after, and sets it back to null on unbind.
 */
package com.meltenex.warmhome.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.meltenex.warmhome.R;

public class HomeListAdapter$ViewHolder4Spctl$$ViewBinder<T extends HomeListAdapter.ViewHolder4Spctl> implements ButterKnife.ViewBinder<T>{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_shopcatalogs, "field 'gv_shopcatalogs'");
    target.gv_shopcatalogs = finder.castView(view, R.id.gv_shopcatalogs, "field 'gv_shopcatalogs'");
  }

  @Override
  public void unbind(T target) {
    target.gv_shopcatalogs = null;
  }
}
