/*
 * Attaches the fragment's twelve widgets and detaches them again. bind looks each one up by id
 * inside source, casts it to the type of the field it fills, and stores it on the target. The two
 * divider fields are declared as plain View, so they are stored without a cast. unbind sets every
 * one of those fields back to null, so the target stops holding the views once its layout is gone.
 * bind must run before any of the fields is read.
 */
package com.meltenex.warmhome.view.shequgou;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.module.myview.PullToRefreshView;

@SuppressWarnings("unchecked") public class MerchantsAroundFragment$$ViewBinder<T extends MerchantsAroundFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails at once when an id is missing from source, instead of leaving a null
   * field behind. The string names that field in the error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_common_titleBar, "field 'rl_common_titleBar'");
    target.rl_common_titleBar = (RelativeLayout) finder.castView(view, R.id.rl_common_titleBar, "field 'rl_common_titleBar'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = (ImageView) finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.iv_title_shade, "field 'iv_title_shade'");
    target.iv_title_shade = (ImageView) finder.castView(view, R.id.iv_title_shade, "field 'iv_title_shade'");
    view = finder.findRequiredView(source, R.id.iv_unopen, "field 'iv_unopen'");
    target.iv_unopen = (ImageView) finder.castView(view, R.id.iv_unopen, "field 'iv_unopen'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.btn_titleBar_right, "field 'btn_titleBar_right'");
    target.btn_titleBar_right = (Button) finder.castView(view, R.id.btn_titleBar_right, "field 'btn_titleBar_right'");
    view = finder.findRequiredView(source, R.id.gv_common_status, "field 'gv_common_status'");
    target.gv_common_status = (GridView) finder.castView(view, R.id.gv_common_status, "field 'gv_common_status'");
    view = finder.findRequiredView(source, R.id.line_transversal_divider3, "field 'line_transversal_divider3'");
    target.line_transversal_divider3 = view;
    view = finder.findRequiredView(source, R.id.line_transversal_interval, "field 'line_transversal_interval'");
    target.line_transversal_interval = view;
    view = finder.findRequiredView(source, R.id.prv_common_refreshView, "field 'prv_common_refreshView'");
    target.prv_common_refreshView = (PullToRefreshView) finder.castView(view, R.id.prv_common_refreshView, "field 'prv_common_refreshView'");
    view = finder.findRequiredView(source, R.id.lv_common_listView, "field 'lv_common_listView'");
    target.lv_common_listView = (ListView) finder.castView(view, R.id.lv_common_listView, "field 'lv_common_listView'");
    view = finder.findRequiredView(source, R.id.rl_notData, "field 'rl_notData'");
    target.rl_notData = (RelativeLayout) finder.castView(view, R.id.rl_notData, "field 'rl_notData'");
  }

  /**
   * Sets the same twelve fields that bind fills back to null. After this, reading any of them on
   * the target gives null.
   */
  @Override public void unbind(T target) {
    target.rl_common_titleBar = null;
    target.back = null;
    target.iv_title_shade = null;
    target.iv_unopen = null;
    target.title = null;
    target.btn_titleBar_right = null;
    target.gv_common_status = null;
    target.line_transversal_divider3 = null;
    target.line_transversal_interval = null;
    target.prv_common_refreshView = null;
    target.lv_common_listView = null;
    target.rl_notData = null;
  }
}
