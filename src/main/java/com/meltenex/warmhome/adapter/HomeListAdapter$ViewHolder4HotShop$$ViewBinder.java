/*
 * Fills the list and rl_moreshop fields of a ViewHolder4HotShop from its row during
 * ButterKnife.bind, before the holder's constructor sets the list adapter, and sets both back to
 * null on unbind.
 */
package com.meltenex.warmhome.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.meltenex.warmhome.R;

public class HomeListAdapter$ViewHolder4HotShop$$ViewBinder<T extends HomeListAdapter.ViewHolder4HotShop> implements ButterKnife.ViewBinder<T>{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field, if the row lacks the id.
    view = finder.findRequiredView(source, R.id.lv_mylist, "field 'lv_mylist'");
    target.lv_mylist = finder.castView(view, R.id.lv_mylist, "field 'lv_mylist'");
    view = finder.findRequiredView(source, R.id.rl_moreshop, "field 'rl_moreshop'");
    target.rl_moreshop = finder.castView(view, R.id.rl_moreshop, "field 'rl_moreshop'");
  }

  @Override
  public void unbind(T target) {
    target.lv_mylist = null;
    target.rl_moreshop = null;
  }
}
