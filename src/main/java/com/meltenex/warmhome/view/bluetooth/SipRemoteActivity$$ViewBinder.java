/*
 * Connects SipRemoteActivity's views to their fields after its layout is inflated, and clears
 * those fields again on unbind. bind looks up each of eight view ids in the source and casts the
 * view into the matching field. For the four button layouts it also installs a click listener that
 * forwards to the target's single OnClick handler. unbind nulls all eight fields so the activity
 * keeps no view references afterwards.
 */
package com.meltenex.warmhome.view.bluetooth;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meltenex.warmhome.R;

public class SipRemoteActivity$$ViewBinder<T extends com.meltenex.warmhome.view.bluetooth.SipRemoteActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder searches the given source, here the activity. Each required lookup fails with the
   * quoted description when the id is absent from the inflated layout, so the layout and these
   * fields must stay in step.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sv_openDoor_preview, "field 'sv_openDoor_preview'");
    target.sv_openDoor_preview = finder.castView(view, R.id.sv_openDoor_preview, "field 'sv_openDoor_preview'");
    view = finder.findRequiredView(source, R.id.iv_openDoor_defaultView, "field 'iv_openDoor_defaultView'");
    target.iv_openDoor_defaultView = finder.castView(view, R.id.iv_openDoor_defaultView, "field 'iv_openDoor_defaultView'");
    view = finder.findRequiredView(source, R.id.ll_common_1, "field 'll_common_1'");
    target.ll_common_1 = finder.castView(view, R.id.ll_common_1, "field 'll_common_1'");
    view = finder.findRequiredView(source, R.id.ll_common_2, "field 'll_common_2'");
    target.ll_common_2 = finder.castView(view, R.id.ll_common_2, "field 'll_common_2'");
    // The description names both the field and the method because this one view serves both. The
    // same view variable is reused for the listener installed just below.
    view = finder.findRequiredView(source, R.id.ll_common_layout1, "field 'll_common_layout1' and method 'OnClick'");
    target.ll_common_layout1 = finder.castView(view, R.id.ll_common_layout1, "field 'll_common_layout1'");
    // The debouncing listener ignores a second click that arrives in quick succession. This helps
    // stop a double tap from running hangup or accept twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_common_layout2, "field 'll_common_layout2' and method 'OnClick'");
    target.ll_common_layout2 = finder.castView(view, R.id.ll_common_layout2, "field 'll_common_layout2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_common_layout3, "field 'll_common_layout3' and method 'OnClick'");
    target.ll_common_layout3 = finder.castView(view, R.id.ll_common_layout3, "field 'll_common_layout3'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_common_layout4, "field 'll_common_layout4' and method 'OnClick'");
    target.ll_common_layout4 = finder.castView(view, R.id.ll_common_layout4, "field 'll_common_layout4'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnClick(p0);
        }
      });
  }

  /**
   * Only the fields are cleared. The click listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.sv_openDoor_preview = null;
    target.iv_openDoor_defaultView = null;
    target.ll_common_1 = null;
    target.ll_common_2 = null;
    target.ll_common_layout1 = null;
    target.ll_common_layout2 = null;
    target.ll_common_layout3 = null;
    target.ll_common_layout4 = null;
  }
}
