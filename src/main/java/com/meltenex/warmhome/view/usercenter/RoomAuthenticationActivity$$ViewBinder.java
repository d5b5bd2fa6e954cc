/*
 * Wires the sixteen @Bind view fields of the room authentication screen to views in its layout,
 * and clears them again. bind looks up each view id in the given source through the Finder, casts
 * it to the field's declared type and stores it on the target. unbind sets the same sixteen fields
 * back to null. bind must run before the activity touches any of these fields, as onCreate does
 * through ButterKnife.bind, and the fields must not be used after unbind.
 */
package com.meltenex.warmhome.view.usercenter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.module.myview.WarmhomeListView;

/**
 * The type bound T lets one binder serve RoomAuthenticationActivity and any subclass, since every
 * field it writes is declared on that activity with package access.
 */
public class RoomAuthenticationActivity$$ViewBinder<T extends RoomAuthenticationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is absent from source, so
   * a layout missing any of these ids ends binding with an error at that view instead of leaving a
   * null field. castView likewise reports the description if the found view is not of the field's
   * type, for example if bt_room_roomNum were not a Button. Because the single local view is
   * reused, each lookup and its assignment must stay together as a pair.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_common_titleBar, "field 'rl_common_titleBar'");
    target.rl_common_titleBar = finder.castView(view, R.id.rl_common_titleBar, "field 'rl_common_titleBar'");
    view = finder.findRequiredView(source, R.id.gv_common_status, "field 'gv_common_status'");
    target.gv_common_status = finder.castView(view, R.id.gv_common_status, "field 'gv_common_status'");
    view = finder.findRequiredView(source, R.id.line_common_intervalline1, "field 'line_common_intervalline1'");
    target.line_common_intervalline1 = finder.castView(view, R.id.line_common_intervalline1, "field 'line_common_intervalline1'");
    view = finder.findRequiredView(source, R.id.sv_room_mainLayout, "field 'sv_room_mainLayout'");
    target.sv_room_mainLayout = finder.castView(view, R.id.sv_room_mainLayout, "field 'sv_room_mainLayout'");
    view = finder.findRequiredView(source, R.id.rl_room_select, "field 'rl_room_select'");
    target.rl_room_select = finder.castView(view, R.id.rl_room_select, "field 'rl_room_select'");
    view = finder.findRequiredView(source, R.id.bt_room_roomNum, "field 'bt_room_roomNum'");
    target.bt_room_roomNum = finder.castView(view, R.id.bt_room_roomNum, "field 'bt_room_roomNum'");
    view = finder.findRequiredView(source, R.id.rg_room_user, "field 'rg_room_user'");
    target.rg_room_user = finder.castView(view, R.id.rg_room_user, "field 'rg_room_user'");
    view = finder.findRequiredView(source, R.id.rb_room_user1, "field 'rb_room_user1'");
    target.rb_room_user1 = finder.castView(view, R.id.rb_room_user1, "field 'rb_room_user1'");
    view = finder.findRequiredView(source, R.id.rb_room_user2, "field 'rb_room_user2'");
    target.rb_room_user2 = finder.castView(view, R.id.rb_room_user2, "field 'rb_room_user2'");
    view = finder.findRequiredView(source, R.id.rb_room_user3, "field 'rb_room_user3'");
    target.rb_room_user3 = finder.castView(view, R.id.rb_room_user3, "field 'rb_room_user3'");
    view = finder.findRequiredView(source, R.id.line_common_intervalline3, "field 'line_common_intervalline3'");
    target.line_common_intervalline3 = finder.castView(view, R.id.line_common_intervalline3, "field 'line_common_intervalline3'");
    view = finder.findRequiredView(source, R.id.et_room_phone, "field 'et_room_phone'");
    target.et_room_phone = finder.castView(view, R.id.et_room_phone, "field 'et_room_phone'");
    view = finder.findRequiredView(source, R.id.bt_room_submit, "field 'bt_room_submit'");
    target.bt_room_submit = finder.castView(view, R.id.bt_room_submit, "field 'bt_room_submit'");
    view = finder.findRequiredView(source, R.id.tv_room_remind, "field 'tv_room_remind'");
    target.tv_room_remind = finder.castView(view, R.id.tv_room_remind, "field 'tv_room_remind'");
    view = finder.findRequiredView(source, R.id.ll_room_progress, "field 'll_room_progress'");
    target.ll_room_progress = finder.castView(view, R.id.ll_room_progress, "field 'll_room_progress'");
    // lv_room_steps is cast to the app's WarmhomeListView, so the layout must declare that class
    // for this id.
    view = finder.findRequiredView(source, R.id.lv_room_steps, "field 'lv_room_steps'");
    target.lv_room_steps = finder.castView(view, R.id.lv_room_steps, "field 'lv_room_steps'");
  }

  /**
   * Drops every view reference taken by bind so the activity no longer holds its views. The list
   * must name the same fields as bind, or a field left out keeps pointing at a detached view.
   */
  @Override public void unbind(T target) {
    target.rl_common_titleBar = null;
    target.gv_common_status = null;
    target.line_common_intervalline1 = null;
    target.sv_room_mainLayout = null;
    target.rl_room_select = null;
    target.bt_room_roomNum = null;
    target.rg_room_user = null;
    target.rb_room_user1 = null;
    target.rb_room_user2 = null;
    target.rb_room_user3 = null;
    target.line_common_intervalline3 = null;
    target.et_room_phone = null;
    target.bt_room_submit = null;
    target.tv_room_remind = null;
    target.ll_room_progress = null;
    target.lv_room_steps = null;
  }
}
