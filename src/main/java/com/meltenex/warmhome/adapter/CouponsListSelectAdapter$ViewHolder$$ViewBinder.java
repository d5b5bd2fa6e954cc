/*
 * Finds and assigns the four views of CouponsListSelectAdapter.ViewHolder by resource id, casting
 * the two TextViews, and unbind clears the same four fields. findRequiredView throws if an id is
 * missing from the layout, so the row layout must contain all four.
 */
package com.meltenex.warmhome.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltenex.warmhome.R;

/**
 * Binds the views of {@link CouponsListSelectAdapter.ViewHolder}.
 */
public class CouponsListSelectAdapter$ViewHolder$$ViewBinder<T extends CouponsListSelectAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.line_common_interval1, "field 'line_common_interval1'");
        target.line_common_interval1 = view;
        view = finder.findRequiredView(source, R.id.line_common_interval2, "field 'line_common_interval2'");
        target.line_common_interval2 = view;
        view = finder.findRequiredView(source, R.id.tv_coupons_money, "field 'tv_coupons_money'");
        target.tv_coupons_money = (TextView) finder.castView(view, R.id.tv_coupons_money, "field 'tv_coupons_money'");
        view = finder.findRequiredView(source, R.id.tv_coupons_date, "field 'tv_coupons_date'");
        target.tv_coupons_date = (TextView) finder.castView(view, R.id.tv_coupons_date, "field 'tv_coupons_date'");
    }

    @Override
    public void unbind(T target) {
        target.line_common_interval1 = null;
        target.line_common_interval2 = null;
        target.tv_coupons_money = null;
        target.tv_coupons_date = null;
    }
}
