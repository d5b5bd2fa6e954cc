/*
 * Binds the house screen's outer layout, list and no-data panel into MyhouseListActivity when it
 * calls ButterKnife.bind(this), and nulls them on unbind. Every lookup is required, so a layout
 * lacking one of these ids fails binding with the quoted field name. Each view is cast to its
 * field's widget type.
 */
package com.meltenex.warmhome.view.usercenter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.meltenex.warmhome.R;

// Generated code from Butter Knife. Do not modify!
public class MyhouseListActivity$$ViewBinder<T extends com.meltenex.warmhome.view.usercenter.MyhouseListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_userCheck_mainLayout, "field 'll_userCheck_mainLayout'");
    target.ll_userCheck_mainLayout = finder.<LinearLayout>castView(view, R.id.ll_userCheck_mainLayout, "field 'll_userCheck_mainLayout'");
    view = finder.findRequiredView(source, R.id.lv_userCheck, "field 'lv_userCheck'");
    target.lv_userCheck = finder.<ListView>castView(view, R.id.lv_userCheck, "field 'lv_userCheck'");
    view = finder.findRequiredView(source, R.id.rl_notData, "field 'rl_notData'");
    target.rl_notData = finder.<RelativeLayout>castView(view, R.id.rl_notData, "field 'rl_notData'");
  }

  @Override public void unbind(T target) {
    target.ll_userCheck_mainLayout = null;
    target.lv_userCheck = null;
    target.rl_notData = null;
  }
}
