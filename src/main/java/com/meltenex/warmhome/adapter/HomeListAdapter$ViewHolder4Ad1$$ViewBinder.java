/*
 * Fills the banner pager and ll_diandian fields of a ViewHolder4Ad1 from its row when
 * ButterKnife.bind runs in the holder's constructor, and sets both back to null on unbind.
 */
package com.meltenex.warmhome.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.meltenex.warmhome.R;

public class HomeListAdapter$ViewHolder4Ad1$$ViewBinder<T extends HomeListAdapter.ViewHolder4Ad1> implements ButterKnife.ViewBinder<T>{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, using this description, if the row lacks the id.
    view = finder.findRequiredView(source, R.id.tabpager_advert, "field 'tabpager_advert'");
    target.tabpager_advert = finder.castView(view, R.id.tabpager_advert, "field 'tabpager_advert'");
    view = finder.findRequiredView(source, R.id.ll_diandian, "field 'll_diandian'");
    target.ll_diandian = finder.castView(view, R.id.ll_diandian, "field 'll_diandian'");
  }

  @Override
  public void unbind(T target) {
    target.tabpager_advert = null;
    target.ll_diandian = null;
  }
}
