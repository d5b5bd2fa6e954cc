/*
 * Connects the reset-password screen's six views to the activity's fields. bind looks each view up
 * by its layout id in source and casts it into the matching field of target, and unbind clears the
 * same six fields back to null. ButterKnife.bind on the activity reaches this class by its name,
 * so the layout must already be set when bind runs, and the fields are usable only between bind
 * and unbind.
 */
package com.meltenex.warmhome.view.usercenter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.meltenex.warmhome.R;

public class ResetUserPasswdActivity$$ViewBinder<T extends ResetUserPasswdActivity> implements ButterKnife.ViewBinder<T> {
	/**
	 * findRequiredView fails with the given description when an id is missing from the layout, so
	 * a renamed or removed view stops the screen at bind time instead of leaving a null field.
	 * castView converts each view to the field's declared EditText or Button type.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.et_resetPassword_phone, "field 'et_resetPassword_phone'");
		target.et_resetPassword_phone = finder.castView(view, R.id.et_resetPassword_phone, "field 'et_resetPassword_phone'");
		view = finder.findRequiredView(source, R.id.et_resetPassword_vericode, "field 'et_resetPassword_vericode'");
		target.et_resetPassword_vericode = finder.castView(view, R.id.et_resetPassword_vericode, "field 'et_resetPassword_vericode'");
		view = finder.findRequiredView(source, R.id.et_resetPassword_password1, "field 'et_resetPassword_password1'");
		target.et_resetPassword_password1 = finder.castView(view, R.id.et_resetPassword_password1, "field 'et_resetPassword_password1'");
		view = finder.findRequiredView(source, R.id.et_resetPassword_password2, "field 'et_resetPassword_password2'");
		target.et_resetPassword_password2 = finder.castView(view, R.id.et_resetPassword_password2, "field 'et_resetPassword_password2'");
		view = finder.findRequiredView(source, R.id.bt_resetPassword_getVericode, "field 'bt_resetPassword_getVericode'");
		target.bt_resetPassword_getVericode = finder.castView(view, R.id.bt_resetPassword_getVericode, "field 'bt_resetPassword_getVericode'");
		view = finder.findRequiredView(source, R.id.bt_resetPassword_submit, "field 'bt_resetPassword_submit'");
		target.bt_resetPassword_submit = finder.castView(view, R.id.bt_resetPassword_submit, "field 'bt_resetPassword_submit'");
	}

	/**
	 * Drops every view reference set in bind, so this list must stay in step with bind's fields.
	 */
	@Override public void unbind(T target) {
		target.et_resetPassword_phone = null;
		target.et_resetPassword_vericode = null;
		target.et_resetPassword_password1 = null;
		target.et_resetPassword_password2 = null;
		target.bt_resetPassword_getVericode = null;
		target.bt_resetPassword_submit = null;
	}
}
