/*
 * Links the recharge record screen's fields to the views in its inflated layout and clears them
 * again. bind looks up each id under the given source, casts it to the field's declared type and
 * stores it on the target; unbind sets the same seven fields back to null. The activity calls
 * ButterKnife.bind only when it starts fresh, so on the restore path these fields stay null.
 */
package com.meltenex.warmhome.view.wuye.park;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltenex.warmhome.R;

public class RechargeRecordActivity$$ViewBinder<T extends com.meltenex.warmhome.view.wuye.park.RechargeRecordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so an id missing from the layout fails here rather than
   * leaving a null field. Every found view passes to castView with the same id and field name, so
   * a type mismatch names the field.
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
    // No castView step is needed here or for the interval line, because both fields are declared
    // as plain View.
    target.line_transversal_divider = view;
    view = finder.findRequiredView(source, R.id.line_transversal_interval, "field 'line_transversal_interval'");
    target.line_transversal_interval = view;
    view = finder.findRequiredView(source, R.id.lv_common_listView, "field 'lv_common_listView'");
    target.lv_common_listView = finder.castView(view, R.id.lv_common_listView, "field 'lv_common_listView'");
    view = finder.findRequiredView(source, R.id.rl_notData, "field 'rl_notData'");
    target.rl_notData = finder.castView(view, R.id.rl_notData, "field 'rl_notData'");
  }

  /**
   * This covers exactly the fields assigned in bind, so no reference to a view outlives the unbind
   * call.
   */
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
