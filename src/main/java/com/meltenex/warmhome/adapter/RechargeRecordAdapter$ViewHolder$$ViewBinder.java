/*
 * Connects a RechargeRecordAdapter.ViewHolder to the four text views of one recharge record row,
 * and releases them again. bind looks up each view id in the source view through the ButterKnife
 * finder, casts it to the holder field's type and stores it, while unbind clears the same four
 * fields.
 */
package com.meltenex.warmhome.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltenex.warmhome.R;

public class RechargeRecordAdapter$ViewHolder$$ViewBinder<T extends RechargeRecordAdapter.ViewHolder>
		implements ButterKnife.ViewBinder<T> {
	/**
	 * Each lookup is required, so a layout without one of these ids makes binding fail, and the
	 * quoted field name is the text used to describe it.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.tv_payRecord_billName, "field 'tv_payRecord_billName'");
		target.tv_payRecord_billName = finder.castView(view, R.id.tv_payRecord_billName, "field 'tv_payRecord_billName'");
		view = finder.findRequiredView(source, R.id.tv_payRecord_billMoney, "field 'tv_payRecord_billMoney'");
		target.tv_payRecord_billMoney = finder.castView(view, R.id.tv_payRecord_billMoney, "field 'tv_payRecord_billMoney'");
		view = finder.findRequiredView(source, R.id.tv_payRecord_billType, "field 'tv_payRecord_billType'");
		target.tv_payRecord_billType = finder.castView(view, R.id.tv_payRecord_billType, "field 'tv_payRecord_billType'");
		view = finder.findRequiredView(source, R.id.tv_payRecord_billTime, "field 'tv_payRecord_billTime'");
		target.tv_payRecord_billTime = finder.castView(view, R.id.tv_payRecord_billTime, "field 'tv_payRecord_billTime'");
	}

	@Override public void unbind(T target) {
		target.tv_payRecord_billName = null;
		target.tv_payRecord_billMoney = null;
		target.tv_payRecord_billType = null;
		target.tv_payRecord_billTime = null;
	}
}
