/*
 * Connects the ten header views of GroupDetailActivity to its @Bind fields. bind looks up each
 * view by resource id in the given source, which is the inflated header view passed to
 * ButterKnife.bind, and casts it to the field's type. unbind clears the same ten fields. The two
 * methods must list the same fields, so a field added to one belongs in the other.
 */
package com.meltenex.warmhome.view.groupbuy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltenex.warmhome.R;

public class GroupDetailActivity$$ViewBinder<T extends com.meltenex.warmhome.view.groupbuy.GroupDetailActivity>
        implements
        ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target,
            Object source) {
        View view;
        // Each view is required: if the id is absent from the source, the finder fails with the
        // quoted field description rather than leaving the field null.
        view = finder.findRequiredView(source, R.id.iv_pic_header,
                "field 'iv_pic_header'");
        // The cast takes the type of the target field, so an id whose view is not an ImageView
        // fails here with the same description.
        target.iv_pic_header = finder.castView(view, R.id.iv_pic_header,
                "field 'iv_pic_header'");
        view = finder.findRequiredView(source, R.id.iv_over, "field 'iv_over'");
        target.iv_over = finder.castView(view, R.id.iv_over, "field 'iv_over'");
        view = finder
                .findRequiredView(source, R.id.timeDes, "field 'timeDes'");
        target.timeDes = finder.castView(view, R.id.timeDes, "field 'timeDes'");
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
        view = finder.findRequiredView(source, R.id.salePrice, "field 'salePrice'");
        target.salePrice = finder.castView(view, R.id.salePrice,
                "field 'salePrice'");
        view = finder.findRequiredView(source, R.id.spec, "field 'spec'");
        target.spec = finder.castView(view, R.id.spec, "field 'spec'");
        view = finder.findRequiredView(source, R.id.origPrice,
                "field 'origPrice'");
        target.origPrice = finder
                .castView(view, R.id.origPrice, "field 'origPrice'");
        view = finder.findRequiredView(source, R.id.buyPersonDes,
                "field 'buyPersonDes'");
        target.buyPersonDes = finder.castView(view, R.id.buyPersonDes,
                "field 'buyPersonDes'");
        view = finder.findRequiredView(source, R.id.tv_intro, "field 'tv_intro'");
        target.tv_intro = finder.castView(view, R.id.tv_intro, "field 'tv_intro'");
        view = finder.findRequiredView(source, R.id.tv_imageDetail_des,
                "field 'tv_imageDetail_des'");
        target.tv_imageDetail_des = finder.castView(view,
                R.id.tv_imageDetail_des, "field 'tv_imageDetail_des'");
    }

    /**
     * Setting every bound field to null drops the activity's references to the header views once
     * they are no longer needed.
     */
    @Override
    public void unbind(T target) {
        target.iv_pic_header = null;
        target.iv_over = null;
        target.timeDes = null;
        target.name = null;
        target.salePrice = null;
        target.spec = null;
        target.origPrice = null;
        target.buyPersonDes = null;
        target.tv_intro = null;
        target.tv_imageDetail_des = null;
    }

}
