/*
 * Connects a RoomAuthenticationTypeAdapter.ViewHolder to the icon, content text, id text and
 * underline views of one tab cell, and unbind clears those four fields.
 */
package com.meltenex.warmhome.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltenex.warmhome.R;

public class RoomAuthenticationTypeAdapter$ViewHolder$$ViewBinder<T extends RoomAuthenticationTypeAdapter.ViewHolder>
		implements ButterKnife.ViewBinder<T> {
	/**
	 * Each view is required, so a missing id makes binding fail with the quoted field description,
	 * and castView converts the view to the field's declared type.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
		target.iv_icon = finder.castView(view, R.id.iv_icon, "field 'iv_icon'");
		view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
		target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
		view = finder.findRequiredView(source, R.id.tv_id, "field 'tv_id'");
		target.tv_id = finder.castView(view, R.id.tv_id, "field 'tv_id'");
		view = finder.findRequiredView(source, R.id.iv_line, "field 'iv_line'");
		target.iv_line = finder.castView(view, R.id.iv_line, "field 'iv_line'");
	}

	@Override public void unbind(T target) {
		target.iv_icon = null;
		target.tv_content = null;
		target.tv_id = null;
		target.iv_line = null;
	}
}
