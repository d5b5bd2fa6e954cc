/*
 * Connects the view fields of ShopApplyActivity to the views in its layout and sends taps on the
 * submit button to the activity's onClick. bind looks up each required view by id in source, casts
 * it to the field's type and stores it on the target. The submit button also gets a debouncing
 * click listener that forwards to target.onClick. unbind only clears the six fields, so the
 * activity's layout must already be set when bind runs.
 */
package com.meltenex.warmhome.view.shequgou;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meltenex.warmhome.R;

public class ShopApplyActivity$$ViewBinder<T extends com.meltenex.warmhome.view.shequgou.ShopApplyActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // findRequiredView fails with an error when the id is absent from source, and castView
        // fails when the view is of another class; the quoted text names the field in either
        // error.
        View view =  (View) finder.findRequiredView(source, R.id.iv_shopApply_shopImage, "field 'iv_shopApply_shopImage'");
        target.iv_shopApply_shopImage = (ImageView) finder.castView(view, R.id.iv_shopApply_shopImage, "field 'iv_shopApply_shopImage'");

        view =  (View) finder.findRequiredView(source, R.id.rl_shopApply_applyInfos, "field 'rl_shopApply_applyInfos'");
        target.rl_shopApply_applyInfos = (RelativeLayout) finder.castView(view, R.id.rl_shopApply_applyInfos, "field 'rl_shopApply_applyInfos'");

        view =  (View) finder.findRequiredView(source, R.id.et_shopApply_shopNameContent, "field 'et_shopApply_shopNameContent'");
        target.et_shopApply_shopNameContent = (EditText) finder.castView(view, R.id.et_shopApply_shopNameContent, "field 'et_shopApply_shopNameContent'");

        view =  (View) finder.findRequiredView(source, R.id.et_shopApply_personContent, "field 'et_shopApply_personContent'");
        target.et_shopApply_personContent = (EditText) finder.castView(view, R.id.et_shopApply_personContent, "field 'et_shopApply_personContent'");

        view =  (View) finder.findRequiredView(source, R.id.et_shopApply_shopPhoneContent, "field 'et_shopApply_shopPhoneContent'");
        target.et_shopApply_shopPhoneContent = (EditText) finder.castView(view, R.id.et_shopApply_shopPhoneContent, "field 'et_shopApply_shopPhoneContent'");

        // This lookup serves both the button field and the click binding, so its error text names
        // the field and the onClick method.
        view =  (View) finder.findRequiredView(source, R.id.bt_shopApply_submit, "field 'bt_shopApply_submit' and method 'onClick'");
        target.bt_shopApply_submit = (Button) finder.castView(view, R.id.bt_shopApply_submit, "field 'bt_shopApply_submit'");
        // DebouncingOnClickListener ignores a second click that arrives before the first has been
        // handled, so a quick double tap reaches onClick only once.
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    View p0
                ) {
                    target.onClick(
                        p0
                    );
                }
            });
    }

    /**
     * Only the field references are cleared; the listener set in bind stays on the button view.
     */
    @Override public void unbind(T target) {
        target.iv_shopApply_shopImage = null;
        target.rl_shopApply_applyInfos = null;
        target.et_shopApply_shopNameContent = null;
        target.et_shopApply_personContent = null;
        target.et_shopApply_shopPhoneContent = null;
        target.bt_shopApply_submit = null;
    }
}
