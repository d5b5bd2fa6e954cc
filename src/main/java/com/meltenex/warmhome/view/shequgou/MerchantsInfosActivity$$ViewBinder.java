/*
 * Connects the views of a MerchantsInfosActivity layout to the activity's fields and sends
 * close-button taps to its onClick. bind looks up each id through the Finder in the given source,
 * casts the view to the field's declared type and stores it on the target. unbind clears the same
 * seven fields, so bind must have run first for the fields to hold views.
 */
package com.meltenex.warmhome.view.shequgou;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meltenex.warmhome.R;

public class  MerchantsInfosActivity$$ViewBinder<T extends MerchantsInfosActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with the given description when the id is not found under source, so
     * a layout missing any of these ids stops binding at that view.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_merchantInfos_shopName, "field 'tv_merchantInfos_shopName'");
        target.tv_merchantInfos_shopName = finder.castView(view, R.id.tv_merchantInfos_shopName, "field 'tv_merchantInfos_shopName'");
        view = finder.findRequiredView(source, R.id.tv_merchantInfos_businessTime, "field 'tv_merchantInfos_businessTime'");
        target.tv_merchantInfos_businessTime = finder.castView(view, R.id.tv_merchantInfos_businessTime, "field 'tv_merchantInfos_businessTime'");
        view = finder.findRequiredView(source, R.id.tv_merchantInfos_address, "field 'tv_merchantInfos_address'");
        target.tv_merchantInfos_address = finder.castView(view, R.id.tv_merchantInfos_address, "field 'tv_merchantInfos_address'");
        view = finder.findRequiredView(source, R.id.tv_merchantInfos_deliveryDesc, "field 'tv_merchantInfos_deliveryDesc'");
        target.tv_merchantInfos_deliveryDesc = finder.castView(view, R.id.tv_merchantInfos_deliveryDesc, "field 'tv_merchantInfos_deliveryDesc'");
        view = finder.findRequiredView(source, R.id.tv_merchantInfos_freeShipping, "field 'tv_merchantInfos_freeShipping'");
        target.tv_merchantInfos_freeShipping = finder.castView(view, R.id.tv_merchantInfos_freeShipping, "field 'tv_merchantInfos_freeShipping'");
        view = finder.findRequiredView(source, R.id.tv_merchantInfos_shopNoticeContent, "field 'tv_merchantInfos_shopNoticeContent'");
        target.tv_merchantInfos_shopNoticeContent = finder.castView(view, R.id.tv_merchantInfos_shopNoticeContent, "field 'tv_merchantInfos_shopNoticeContent'");
        // The description names both the field and the method because this one view fills
        // iv_merchantInfos_close and also receives the click listener.
        view = finder.findRequiredView(source, R.id.iv_merchantInfos_close, "field 'iv_merchantInfos_close' and method 'onClick'");
        target.iv_merchantInfos_close = finder.castView(view, R.id.iv_merchantInfos_close, "field 'iv_merchantInfos_close'");
        // The debouncing listener ignores a second click that arrives before the first has
        // finished dispatching, so a quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View p0
            ) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Only the fields are cleared; the click listener set in bind stays on the view.
     */
    @Override public void unbind(T target) {
        target.tv_merchantInfos_shopName = null;
        target.tv_merchantInfos_businessTime = null;
        target.tv_merchantInfos_address = null;
        target.tv_merchantInfos_deliveryDesc = null;
        target.tv_merchantInfos_freeShipping = null;
        target.tv_merchantInfos_shopNoticeContent = null;
        target.iv_merchantInfos_close = null;
    }
}
