/*
 * Finds each of the seven views that ShareThroughPasswordActivity annotates, by resource id in the
 * given source, and stores it in the matching field of the target; unbind sets the same fields
 * back to null. bind must run after the layout holding these ids has been set, because every
 * lookup is required and the finder reports a missing id using the field description it is given.
 * The description strings repeat the field names, so a field rename must update them too.
 */
package com.meltenex.warmhome.view.wuye.throughpassword;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.module.myview.WarmhomeListView;

public class ShareThroughPasswordActivity$$ViewBinder<T extends com.meltenex.warmhome.view.wuye.throughpassword.ShareThroughPasswordActivity>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder,
			final T target, Object source) {
		View view;
		// Each view is first found and then cast to the field's declared type; castView gets the
		// same id and description so a type mismatch is reported against the right field.
		view = finder.findRequiredView(source,
				R.id.tv_throughPassword_share_name,
				"field 'tv_throughPassword_share_name'");
		target.tv_throughPassword_share_name = finder
				.castView(
						view,
						R.id.tv_throughPassword_share_name,
						"field 'tv_throughPassword_share_name'");

		view = finder.findRequiredView(source, R.id.ll_throughPassword_share,
				"field 'll_throughPassword_share'");
		target.ll_throughPassword_share = finder.castView(view,
				R.id.ll_throughPassword_share,
				"field 'll_throughPassword_share'");

		view = finder.findRequiredView(source, R.id.rl_notData,
				"field 'rl_notData'");
		target.rl_notData = finder.castView(view, R.id.rl_notData,
				"field 'rl_notData'");
		
		view = finder
				.findRequiredView(source,
						R.id.ll_throughPassword_share_shareImage,
						"field 'll_throughPassword_share_shareImage'");
		target.ll_throughPassword_share_shareImage = finder
				.castView(
						view,
						R.id.ll_throughPassword_share_shareImage,
						"field 'll_throughPassword_share_shareImage'");

		// The field is typed as WarmhomeListView, so the view with this id in the layout must be
		// that class for the cast to succeed.
		view = finder.findRequiredView(source,
				R.id.lv_throughPassword_share_listView,
				"field 'lv_throughPassword_share_listView'");
		target.lv_throughPassword_share_listView = finder
				.castView(
						view,
						R.id.lv_throughPassword_share_listView,
						"field 'lv_throughPassword_share_listView'");

		view = finder.findRequiredView(source,
				R.id.tv_throughPassword_share_notice,
				"field 'tv_throughPassword_share_notice'");
		target.tv_throughPassword_share_notice = finder
				.castView(
						view,
						R.id.tv_throughPassword_share_notice,
						"field 'tv_throughPassword_share_notice'");

		view = finder.findRequiredView(source, R.id.btn_throughPassword_share,
				"field 'btn_throughPassword_share'");
		target.btn_throughPassword_share = finder.castView(view,
				R.id.btn_throughPassword_share,
				"field 'btn_throughPassword_share'");
	}

	@Override
	public void unbind(
			T target) {
		// Clearing every bound field drops the activity's view references; the fields stay null
		// until bind runs again.
		target.tv_throughPassword_share_name = null;
		target.ll_throughPassword_share = null;
		target.rl_notData = null;
		target.ll_throughPassword_share_shareImage = null;
		target.lv_throughPassword_share_listView = null;
		target.tv_throughPassword_share_notice = null;
		target.btn_throughPassword_share = null;
	}
}
