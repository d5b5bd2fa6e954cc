/*
 * Connects the coupon row holder to its inflated layout. bind looks up six views by id under the
 * source and stores them in the holder's fields, and unbind nulls the same six fields so the
 * holder no longer refers to those views. ButterKnife finds this class by its name when the
 * holder's constructor calls ButterKnife.bind.
 */
package com.meltenex.warmhome.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltenex.warmhome.R;

public class ProductListAdapter$ViewHolderCoupon$$ViewBinder<T extends ProductListAdapter.ViewHolderCoupon> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The three separators are stored as plain View, while the three text fields go through
        // castView to their TextView type. A missing id or a view of the wrong type stops binding
        // with an exception naming the field.
        target.line_common_interval1 = finder.findRequiredView(source, R.id.line_common_interval1, "field 'line_common_interval1'");
        target.line_common_interval2 = finder.findRequiredView(source, R.id.line_common_interval2, "field 'line_common_interval2'");
        target.line_common_divider1 = finder.findRequiredView(source, R.id.line_common_divider1, "field 'line_common_divider1'");
        view = finder.findRequiredView(source, R.id.tv_coupons_money, "field 'tv_coupons_money'");
        target.tv_coupons_money = finder.castView(view, R.id.tv_coupons_money, "field 'tv_coupons_money'");
        view = finder.findRequiredView(source, R.id.tv_coupons_details, "field 'tv_coupons_details'");
        target.tv_coupons_details = finder.castView(view, R.id.tv_coupons_details, "field 'tv_coupons_details'");
        view = finder.findRequiredView(source, R.id.tv_coupons_goGetIt, "field 'tv_coupons_goGetIt'");
        target.tv_coupons_goGetIt = finder.castView(view, R.id.tv_coupons_goGetIt, "field 'tv_coupons_goGetIt'");
    }

    @Override
    public void unbind(final T target) {
        target.line_common_interval1 = null;
        target.line_common_interval2 = null;
        target.line_common_divider1 = null;
        target.tv_coupons_money = null;
        target.tv_coupons_details = null;
        target.tv_coupons_goGetIt = null;
    }
}
