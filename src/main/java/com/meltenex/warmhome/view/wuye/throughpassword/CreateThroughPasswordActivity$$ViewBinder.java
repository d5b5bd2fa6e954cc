/*
 * ButterKnife view binder for CreateThroughPasswordActivity. bind looks up each required view in
 * `source`, casts it, and stores it in the activity's package-visible fields. It also routes
 * clicks on the title-bar right button and the create button to target.onClick. unbind sets the
 * same seven fields back to null, so the activity must not touch them after unbinding.
 */
package com.meltenex.warmhome.view.wuye.throughpassword;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meltenex.warmhome.R;

/**
 * CreateThroughPasswordActivity$$ViewBinder类
 * ButterKnife对作用于CreateThroughPasswordActivity的所有注解类生成的ViewBinder
 * 
 */
public class CreateThroughPasswordActivity$$ViewBinder<T extends CreateThroughPasswordActivity> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// This one local is reused for every lookup. Each findRequiredView call fails with an
		// error naming the given field if the id is not in the layout.
		View view;
		view = finder.findRequiredView(source, R.id.title, "field 'title'");
		target.title = finder.castView(view, R.id.title, "field 'title'");
		
		view = finder.findRequiredView(source, R.id.btn_titleBar_right, "field 'btn_titleBar_right' and method 'onClick'");
		target.btn_titleBar_right = finder.castView(view, R.id.btn_titleBar_right, "field 'btn_titleBar_right'");
        // The debouncing listener ignores a click that arrives right after another, so a quick
        // double tap on either button reaches onClick once, not twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
        	@Override
			public void doClick(View v) {
				target.onClick(v);
			}
          });
        
        view = finder.findRequiredView(source, R.id.line_common_divider, "field 'line_common_divider'");
		// The divider is stored as a plain View, so no cast is needed.
		target.line_common_divider = view;
		
		view = finder.findRequiredView(source, R.id.ll_throughPassword, "field 'll_throughPassword'");
		target.ll_throughPassword = finder.castView(view, R.id.ll_throughPassword, "field 'll_throughPassword'");
		
		view = finder.findRequiredView(source, R.id.rl_notData, "field 'rl_notData'");
		target.rl_notData = finder.castView(view, R.id.rl_notData, "field 'rl_notData'");
		
		view = finder.findRequiredView(source, R.id.lv_throughPassword_listView, "field 'lv_throughPassword_listView'");
		target.lv_throughPassword_listView = finder.castView(view, R.id.lv_throughPassword_listView, "field 'lv_throughPassword_listView'");
		
		view = finder.findRequiredView(source, R.id.btn_throughPassword_create, "field 'btn_throughPassword_create' and method 'onClick'");
		target.btn_throughPassword_create = finder.castView(view, R.id.btn_throughPassword_create, "field 'btn_throughPassword_create'");
        view.setOnClickListener(new DebouncingOnClickListener() {
        	@Override
			public void doClick(View v) {
				target.onClick(v);
			}
          });
	}

	@Override
	public void unbind(T target) {
		// Only the field references are cleared here. The click listeners set in bind stay
		// attached to the views.
		target.title = null;
		target.btn_titleBar_right = null;
		target.line_common_divider = null;
		target.ll_throughPassword = null;
		target.rl_notData = null;
		target.lv_throughPassword_listView = null;
		target.btn_throughPassword_create = null;
	}

}
