/*
 * Connects the three view fields of MyMessageMainActivity to views in its layout. bind looks up
 * each id in the source and casts it to the field's type, and unbind sets the same fields back to
 * null. bind has to run before the activity uses any of those fields.
 */
package com.meltenex.warmhome.view.usercenter.mymessage;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.module.myview.PullToRefreshView;

public class MyMessageMainActivity$$ViewBinder<T extends com.meltenex.warmhome.view.usercenter.mymessage.MyMessageMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, quoting the field description, when the id is not in the layout, so
    // binding stops instead of leaving a field null.
    view = finder.findRequiredView(source, R.id.message_PullToRefreshView, "field 'mPullToRefreshView'");
    target.mPullToRefreshView = finder.castView(view, R.id.message_PullToRefreshView, "field 'mPullToRefreshView'");
    view = finder.findRequiredView(source, R.id.message_main_listView, "field 'message_main_listView'");
    target.message_main_listView = finder.castView(view, R.id.message_main_listView, "field 'message_main_listView'");
    view = finder.findRequiredView(source, R.id.rl_notData, "field 'rl_nodata'");
    target.rl_nodata = finder.castView(view, R.id.rl_notData, "field 'rl_nodata'");
  }

  @Override public void unbind(T target) {
    target.mPullToRefreshView = null;
    target.message_main_listView = null;
    target.rl_nodata = null;
  }
}
