/*
 * Wires GroupListActivity's three view fields to their layout views and passes list item clicks to
 * the activity's onItemClick with only the row position; unbind clears the same fields so the
 * activity no longer holds the views.
 */
package com.meltenex.warmhome.view.groupbuy;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.module.myview.PullToRefreshView;

public class GroupListActivity$$ViewBinder<T extends GroupListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the description string names the field and
    // method in that failure message.
    view = finder.findRequiredView(source, R.id.lv_mylist, "field 'lv_mylist' and method 'onItemClick'");
    target.lv_mylist = finder.castView(view, R.id.lv_mylist, "field 'lv_mylist'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the position is forwarded; the parent view, row view and row id are dropped.
          target.onItemClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_notData, "field 'rl_notData'");
    target.rl_notData = finder.castView(view, R.id.rl_notData, "field 'rl_notData'");
    view = finder.findRequiredView(source, R.id.pl_refreshView, "field 'pl_refreshView'");
    target.pl_refreshView = finder.castView(view, R.id.pl_refreshView, "field 'pl_refreshView'");
  }

  @Override public void unbind(T target) {
    target.lv_mylist = null;
    target.rl_notData = null;
    target.pl_refreshView = null;
  }
}
