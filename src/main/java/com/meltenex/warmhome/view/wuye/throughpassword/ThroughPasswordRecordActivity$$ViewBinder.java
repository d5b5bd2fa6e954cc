/*
 * Finds the five views that ThroughPasswordRecordActivity annotates, by resource id, and stores
 * them in the activity's fields; unbind nulls the same fields. Each lookup is required, so the
 * layout the activity sets must contain all five ids before bind runs.
 */
package com.meltenex.warmhome.view.wuye.throughpassword;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.module.myview.PullToRefreshView;

public class ThroughPasswordRecordActivity$$ViewBinder<T extends com.meltenex.warmhome.view.wuye.throughpassword.ThroughPasswordRecordActivity>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder,
			final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.rl_common_titleBar,
				"field 'rl_common_titleBar'");
		target.rl_common_titleBar = finder.castView(view,
				R.id.rl_common_titleBar, "field 'rl_common_titleBar'");

		view = finder.findRequiredView(source, R.id.line_transversal_interval,
				"field 'line_transversal_interval'");
		// The divider field is a plain View, so the found view is stored without a cast.
		target.line_transversal_interval = view;

		view = finder.findRequiredView(source, R.id.prv_common_refreshView,
				"field 'prv_common_refreshView'");
		target.prv_common_refreshView = finder.castView(view,
				R.id.prv_common_refreshView, "field 'prv_common_refreshView'");

		view = finder.findRequiredView(source, R.id.lv_common_listView,
				"field 'lv_common_listView'");
		target.lv_common_listView = finder.castView(view,
				R.id.lv_common_listView, "field 'lv_common_listView'");

		view = finder.findRequiredView(source, R.id.rl_notData,
				"field 'rl_notData'");
		target.rl_notData = finder
				.castView(view, R.id.rl_notData, "field 'rl_notData'");
	}

	@Override
	public void unbind(
			T target) {
		// Nulling every field releases each reference that bind stored.
		target.rl_common_titleBar = null;
		target.line_transversal_interval = null;
		target.prv_common_refreshView = null;
		target.lv_common_listView = null;
		target.rl_notData = null;
	}
}
