/*
 * Fills the list and rl_moregroup fields of a ViewHolder4HotGroup from its row during
 * ButterKnife.bind, before the holder's constructor attaches an adapter to the list, and sets both
 * back to null on unbind.
 */
package com.meltenex.warmhome.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.meltenex.warmhome.R;

public class HomeListAdapter$ViewHolder4HotGroup$$ViewBinder<T extends HomeListAdapter.ViewHolder4HotGroup> implements ButterKnife.ViewBinder<T>{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Uses the same lv_mylist id as the hot-shop holder; each holder looks it up in its own
    // inflated row.
    view = finder.findRequiredView(source, R.id.lv_mylist, "field 'lv_mylist'");
    target.lv_mylist = finder.castView(view, R.id.lv_mylist, "field 'lv_mylist'");
    view = finder.findRequiredView(source, R.id.rl_moregroup, "field 'rl_moregroup'");
    target.rl_moregroup = finder.castView(view, R.id.rl_moregroup, "field 'rl_moregroup'");
  }

  @Override
  public void unbind(T target) {
    target.lv_mylist = null;
    target.rl_moregroup = null;
  }
}
