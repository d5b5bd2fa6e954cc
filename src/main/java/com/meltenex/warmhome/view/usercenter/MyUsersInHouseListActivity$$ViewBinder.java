/*
 * Binds the five views of the shared list layout into MyUsersInHouseListActivity's fields when
 * that activity calls ButterKnife.bind(this), and clears them on unbind. Every lookup is required,
 * so a missing id stops binding and reports the quoted field description. The two divider lines
 * are stored as plain View and skip the cast step; the title bar, list and no-data panel are cast
 * to their widget types.
 */
package com.meltenex.warmhome.view.usercenter;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.meltenex.warmhome.R;

// Generated code from Butter Knife. Do not modify!
public class MyUsersInHouseListActivity$$ViewBinder<T extends com.meltenex.warmhome.view.usercenter.MyUsersInHouseListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_common_titleBar, "field 'rl_common_titleBar'");
    target.rl_common_titleBar = finder.<RelativeLayout>castView(view, R.id.rl_common_titleBar, "field 'rl_common_titleBar'");
    view = finder.findRequiredView(source, R.id.line_transversal_divider, "field 'line_transversal_divider'");
    target.line_transversal_divider = view;
    view = finder.findRequiredView(source, R.id.line_transversal_interval, "field 'line_transversal_interval'");
    target.line_transversal_interval = view;
    view = finder.findRequiredView(source, R.id.lv_common_listView, "field 'lv_common_listView'");
    target.lv_common_listView = finder.<ListView>castView(view, R.id.lv_common_listView, "field 'lv_common_listView'");
    view = finder.findRequiredView(source, R.id.rl_notData, "field 'rl_notData'");
    target.rl_notData = finder.<RelativeLayout>castView(view, R.id.rl_notData, "field 'rl_notData'");
  }

  /**
   * Nulls all five fields, so the activity's response handlers must not run against the views
   * after this.
   */
  @Override public void unbind(T target) {
    target.rl_common_titleBar = null;
    target.line_transversal_divider = null;
    target.line_transversal_interval = null;
    target.lv_common_listView = null;
    target.rl_notData = null;
  }
}
