/*
 * Binds the three views of the add-account screen into MyUsersInHouseAddActivity's fields; that
 * activity's ButterKnife.bind(this) call runs bind. Each view is looked up by id as a required
 * view and cast to the field's widget type. The quoted field name is the description Butter Knife
 * reports when a view is absent or has the wrong type.
 */
package com.meltenex.warmhome.view.usercenter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.meltenex.warmhome.R;

// Generated code from Butter Knife. Do not modify!
public class MyUsersInHouseAddActivity$$ViewBinder<T extends com.meltenex.warmhome.view.usercenter.MyUsersInHouseAddActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_addAccount_user, "field 'et_addAccount_user'");
    target.et_addAccount_user = finder.<EditText>castView(view, R.id.et_addAccount_user, "field 'et_addAccount_user'");
    view = finder.findRequiredView(source, R.id.rg_addAccount_user, "field 'rg_addAccount_user'");
    target.rg_addAccount_user = finder.<RadioGroup>castView(view, R.id.rg_addAccount_user, "field 'rg_addAccount_user'");
    view = finder.findRequiredView(source, R.id.bt_addAccount_submit, "field 'bt_addAccount_submit'");
    target.bt_addAccount_submit = finder.<Button>castView(view, R.id.bt_addAccount_submit, "field 'bt_addAccount_submit'");
  }

  /**
   * Sets the same three fields back to null, so the activity's listeners must not touch them after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.et_addAccount_user = null;
    target.rg_addAccount_user = null;
    target.bt_addAccount_submit = null;
  }
}
