/*
 * Connects the registration screen's eight widget fields to their layout views by id, and clears
 * them again. bind looks up each id on the source with findRequiredView. castView then converts
 * the View to the field's declared type (Button, EditText, LinearLayout or RelativeLayout) and
 * stores it directly in the target's package-visible field. unbind sets the same eight fields back
 * to null. The list here must match the @Bind fields in RegisterUserInfoActivity, whose
 * ButterKnife.bind(this) call runs this binder.
 */
package com.meltenex.warmhome.view.usercenter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.meltenex.warmhome.R;

/**
 * 注册页面
 * 
 */
public class RegisterUserInfoActivity$$ViewBinder<T extends RegisterUserInfoActivity> implements ButterKnife.ViewBinder<T>{

	/**
	 * If any id is absent from the layout, findRequiredView fails with the quoted field name in
	 * its message, so binding stops at the first missing view.
	 */
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {

		// A single View variable is reused for every lookup; the target keeps only the cast
		// result.
		View view;
		view = finder.findRequiredView(source, R.id.rl_register_area, "field 'rl_register_area'");
		target.rl_register_area = finder.castView(view, R.id.rl_register_area, "field 'rl_register_area'");
		
		view = finder.findRequiredView(source, R.id.bt_register_areaName, "field 'bt_register_areaName'");
		target.bt_register_areaName = finder.castView(view, R.id.bt_register_areaName, "field 'bt_register_areaName'");
		
		view = finder.findRequiredView(source, R.id.et_register_phone, "field 'et_register_phone'");
		target.et_register_phone = finder.castView(view, R.id.et_register_phone, "field 'et_register_phone'");
		
		view = finder.findRequiredView(source, R.id.et_register_vericode, "field 'et_register_vericode'");
		target.et_register_vericode = finder.castView(view, R.id.et_register_vericode, "field 'et_register_vericode'");
		
		view = finder.findRequiredView(source, R.id.et_register_password, "field 'et_register_password'");
		target.et_register_password = finder.castView(view, R.id.et_register_password, "field 'et_register_password'");
		
		view = finder.findRequiredView(source, R.id.ll_register_protocol, "field 'll_register_protocol'");
		target.ll_register_protocol = finder.castView(view, R.id.ll_register_protocol, "field 'll_register_protocol'");
		
		view = finder.findRequiredView(source, R.id.bt_register_getVericode, "field 'bt_register_getVericode'");
		target.bt_register_getVericode = finder.castView(view, R.id.bt_register_getVericode, "field 'bt_register_getVericode'");
		
		view = finder.findRequiredView(source, R.id.bt_register_submit, "field 'bt_register_submit'");
		target.bt_register_submit = finder.castView(view, R.id.bt_register_submit, "field 'bt_register_submit'");
		
	}

	/**
	 * Nulls every field that bind set, so the activity no longer references its views; any code
	 * that reads these fields after unbind sees null.
	 */
	@Override
	public void unbind(T target) {

		target.rl_register_area = null;
		target.bt_register_areaName = null;
		target.et_register_phone = null;
		target.et_register_vericode = null;
		target.et_register_password = null;
		target.ll_register_protocol = null;
		target.bt_register_getVericode = null;
		target.bt_register_submit = null;
		
	}
	

}
