/*
 * Binds the activity's two list-screen views by resource id into the target's fields on bind, and
 * clears both fields on unbind. Both lookups are required lookups, so a layout that lacks either
 * id makes bind fail.
 */
package com.meltenex.warmhome.view.usercenter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.meltenex.warmhome.R;

public class MyhouseListActivity4All$$ViewBinder <T extends com.meltenex.warmhome.view.usercenter.MyhouseListActivity4All> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.ll_userCheck_mainLayout, "field 'll_userCheck_mainLayout'");
    target.ll_userCheck_mainLayout = (LinearLayout) finder.castView(view, R.id.ll_userCheck_mainLayout, "field 'll_userCheck_mainLayout'");
    view = (View) finder.findRequiredView(source, R.id.lv_userCheck, "field 'lv_userCheck'");
    target.lv_userCheck = (ListView) finder.castView(view, R.id.lv_userCheck, "field 'lv_userCheck'");
  }

  /**
   * Nulling the fields drops the activity's references to the views.
   */
  @Override public void unbind(T target) {
    target.ll_userCheck_mainLayout = null;
    target.lv_userCheck = null;
  }
}
