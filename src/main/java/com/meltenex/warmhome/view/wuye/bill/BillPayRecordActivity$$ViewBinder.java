/*
 * Fills the view fields of a BillPayRecordActivity from its layout and clears them again. bind
 * looks up seven ids through the Finder, casts each found view to the field's declared type and
 * stores it on the target. unbind sets the same seven fields back to null, so the two methods must
 * stay in step whenever a bound field is added or removed.
 */
package com.meltenex.warmhome.view.wuye.bill;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltenex.warmhome.R;

public class BillPayRecordActivity$$ViewBinder<T extends BillPayRecordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails at bind time if an id is absent, so every id here must exist in the
   * layout the activity has set before binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_common_layout, "field 'll_common_layout'");
    target.ll_common_layout = finder.castView(view, R.id.ll_common_layout, "field 'll_common_layout'");
    view = finder.findRequiredView(source, R.id.rl_common_titleBar, "field 'rl_common_titleBar'");
    target.rl_common_titleBar = finder.castView(view, R.id.rl_common_titleBar, "field 'rl_common_titleBar'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.line_transversal_divider, "field 'line_transversal_divider'");
    // The two divider fields are declared as plain View, so the found view is assigned directly
    // without castView.
    target.line_transversal_divider = view;
    view = finder.findRequiredView(source, R.id.line_transversal_interval, "field 'line_transversal_interval'");
    target.line_transversal_interval = view;
    view = finder.findRequiredView(source, R.id.lv_common_listView, "field 'lv_common_listView'");
    target.lv_common_listView = finder.castView(view, R.id.lv_common_listView, "field 'lv_common_listView'");
    view = finder.findRequiredView(source, R.id.rl_notData, "field 'rl_notData'");
    target.rl_notData = finder.castView(view, R.id.rl_notData, "field 'rl_notData'");
  }

  @Override public void unbind(T target) {
    target.ll_common_layout = null;
    target.rl_common_titleBar = null;
    target.title = null;
    target.line_transversal_divider = null;
    target.line_transversal_interval = null;
    target.lv_common_listView = null;
    target.rl_notData = null;
  }
}
