/*
 * Binds the history screen's title bar, list and no-data panel to the activity's fields by id and
 * clears them on unbind. Each lookup is required, so a layout missing any of these ids fails when
 * bind runs. Each view is then cast to its field's type.
 */
package com.meltenex.warmhome.view.usercenter;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.meltenex.warmhome.R;

public class FeedBackRecordActivity$$ViewBinder<T extends FeedBackRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_common_titleBar, "field 'rl_common_titleBar'");
    target.rl_common_titleBar = finder.castView(view, R.id.rl_common_titleBar, "field 'rl_common_titleBar'");
    view = finder.findRequiredView(source, R.id.lv_common_listView, "field 'lv_common_listView'");
    target.lv_common_listView = finder.castView(view, R.id.lv_common_listView, "field 'lv_common_listView'");
    view = finder.findRequiredView(source, R.id.rl_notData, "field 'rl_notData'");
    target.rl_notData = finder.castView(view, R.id.rl_notData, "field 'rl_notData'");
  }

  /**
   * Clears the same three fields bind set.
   */
  @Override public void unbind(T target) {
    target.rl_common_titleBar = null;
    target.lv_common_listView = null;
    target.rl_notData = null;
  }
}
