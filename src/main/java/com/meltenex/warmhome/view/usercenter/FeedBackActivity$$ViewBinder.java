/*
 * Binds the three views of the feedback screen to the activity's fields by id and clears them on
 * unbind. Each view is looked up as required, so a layout without one fails when bind runs rather
 * than leaving a null field. Each view is then cast to its field's type.
 */
package com.meltenex.warmhome.view.usercenter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.meltenex.warmhome.R;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_titleBar_right, "field 'btn_titleBar_right'");
    target.btn_titleBar_right = finder.castView(view, R.id.btn_titleBar_right, "field 'btn_titleBar_right'");
    view = finder.findRequiredView(source, R.id.btn_feedback_sure, "field 'btn_feedback_sure'");
    target.btn_feedback_sure = finder.castView(view, R.id.btn_feedback_sure, "field 'btn_feedback_sure'");
    view = finder.findRequiredView(source, R.id.et_feedback_content, "field 'et_feedback_content'");
    target.et_feedback_content = finder.castView(view, R.id.et_feedback_content, "field 'et_feedback_content'");
  }

  /**
   * Nulls exactly the three fields that bind set, so the activity keeps no view references
   * afterward.
   */
  @Override public void unbind(T target) {
    target.btn_titleBar_right = null;
    target.btn_feedback_sure = null;
    target.et_feedback_content = null;
  }
}
