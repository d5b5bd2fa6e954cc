/*
 * Copies each of seven views from the login layout into the matching LoginActivity field by
 * resource id, and clears them again on unbind. bind must run after the activity's content view is
 * set, as LoginActivity does through ButterKnife.bind.
 */
package com.meltenex.warmhome.view.main;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltenex.warmhome.R;

public class LoginActivity$$ViewBinder<T extends com.meltenex.warmhome.view.main.LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the field when the id is absent from the source,
   * so a layout change that drops one of these views breaks binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_login_logo, "field 'iv_login_logo'");
    target.iv_login_logo = finder.castView(view, R.id.iv_login_logo, "field 'iv_login_logo'");
    view = finder.findRequiredView(source, R.id.et_login_username, "field 'et_login_username'");
    target.et_login_username = finder.castView(view, R.id.et_login_username, "field 'et_login_username'");
    view = finder.findRequiredView(source, R.id.et_login_password, "field 'et_login_password'");
    target.et_login_password = finder.castView(view, R.id.et_login_password, "field 'et_login_password'");
    view = finder.findRequiredView(source, R.id.tv_login_forgetPassword, "field 'tv_login_forgetPassword'");
    target.tv_login_forgetPassword = finder.castView(view, R.id.tv_login_forgetPassword, "field 'tv_login_forgetPassword'");
    view = finder.findRequiredView(source, R.id.bt_login, "field 'bt_login'");
    target.bt_login = finder.castView(view, R.id.bt_login, "field 'bt_login'");
    view = finder.findRequiredView(source, R.id.bt_register, "field 'bt_register'");
    target.bt_register = finder.castView(view, R.id.bt_register, "field 'bt_register'");
    view = finder.findRequiredView(source, R.id.bt_visitor, "field 'bt_visitor'");
    target.bt_visitor = finder.castView(view, R.id.bt_visitor, "field 'bt_visitor'");
  }

  /**
   * Nulls every bound field; nothing is looked up again until bind runs once more.
   */
  @Override public void unbind(T target) {
    target.iv_login_logo = null;
    target.et_login_username = null;
    target.et_login_password = null;
    target.tv_login_forgetPassword = null;
    target.bt_login = null;
    target.bt_register = null;
    target.bt_visitor = null;
  }
}
