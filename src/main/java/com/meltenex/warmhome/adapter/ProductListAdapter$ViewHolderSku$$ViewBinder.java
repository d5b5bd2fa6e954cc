/*
 * Connects the product (SKU) row holder to its layout. bind finds eleven views by id under the
 * source and casts each one to its field's type: six TextViews and five ImageViews. unbind sets
 * the same eleven fields back to null. ButterKnife locates this class by its name when the
 * holder's constructor calls ButterKnife.bind.
 */
package com.meltenex.warmhome.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltenex.warmhome.R;

public class ProductListAdapter$ViewHolderSku$$ViewBinder<T extends ProductListAdapter.ViewHolderSku> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each pair of calls first requires the id to exist under the source and then casts the
        // view. If either step fails, it throws an exception whose message carries the quoted
        // field description, so a layout lacking any of these ids cannot back this holder.
        view = finder.findRequiredView(source, R.id.tv_id, "field 'tv_id'");
        target.tv_id = finder.castView(view, R.id.tv_id, "field 'tv_id'");
        view = finder.findRequiredView(source, R.id.tv_salePrice, "field 'tv_salePrice'");
        target.tv_salePrice = finder.castView(view, R.id.tv_salePrice, "field 'tv_salePrice'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
        target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
        view = finder.findRequiredView(source, R.id.tv_standard, "field 'tv_standard'");
        target.tv_standard = finder.castView(view, R.id.tv_standard, "field 'tv_standard'");
        view = finder.findRequiredView(source, R.id.tv_origPrice, "field 'tv_origPrice'");
        target.tv_origPrice = finder.castView(view, R.id.tv_origPrice, "field 'tv_origPrice'");
        view = finder.findRequiredView(source, R.id.tv_count, "field 'tv_count'");
        target.tv_count = finder.castView(view, R.id.tv_count, "field 'tv_count'");
        view = finder.findRequiredView(source, R.id.iv_pic, "field 'iv_pic'");
        target.iv_pic = finder.castView(view, R.id.iv_pic, "field 'iv_pic'");
        view = finder.findRequiredView(source, R.id.iv_minus, "field 'iv_minus'");
        target.iv_minus = finder.castView(view, R.id.iv_minus, "field 'iv_minus'");
        view = finder.findRequiredView(source, R.id.iv_add, "field 'iv_add'");
        target.iv_add = finder.castView(view, R.id.iv_add, "field 'iv_add'");
        view = finder.findRequiredView(source, R.id.iv_line, "field 'iv_line'");
        target.iv_line = finder.castView(view, R.id.iv_line, "field 'iv_line'");
        view = finder.findRequiredView(source, R.id.iv_none, "field 'iv_none'");
        target.iv_none = finder.castView(view, R.id.iv_none, "field 'iv_none'");
    }

    @Override
    public void unbind(final T target) {
        // Clearing every field drops the holder's references into the view tree, so bind must run
        // again before any field is read.
        target.tv_id = null;
        target.tv_salePrice = null;
        target.tv_name = null;
        target.tv_standard = null;
        target.tv_origPrice = null;
        target.tv_count = null;
        target.iv_pic = null;
        target.iv_minus = null;
        target.iv_add = null;
        target.iv_line = null;
        target.iv_none = null;
    }
}
