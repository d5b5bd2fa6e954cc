/*
 * Connects the help screen's image and call button to the activity's fields and sends taps on the
 * button to its onClick through a debouncing listener; unbind sets both fields back to null.
 */
package com.meltenex.warmhome.view.bluetooth;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meltenex.warmhome.R;

public class OpenDoorHelpActivity$$ViewBinder<T extends OpenDoorHelpActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.iv_openDoorHelp_image, "field 'iv_openDoorHelp_image'");
    target.iv_openDoorHelp_image = finder.castView(view, R.id.iv_openDoorHelp_image, "field 'iv_openDoorHelp_image'");
    view = finder.findRequiredView(source, R.id.bt_openDoorHelp_call, "field 'bt_openDoorHelp_call' and method 'onClick'");
    target.bt_openDoorHelp_call = finder.castView(view, R.id.bt_openDoorHelp_call, "field 'bt_openDoorHelp_call'");
    // The debouncing listener collapses quick repeated taps into a single onClick call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      }
    );
  }

  @Override public void unbind(T target) {
    target.iv_openDoorHelp_image = null;
    target.bt_openDoorHelp_call = null;
  }
}
