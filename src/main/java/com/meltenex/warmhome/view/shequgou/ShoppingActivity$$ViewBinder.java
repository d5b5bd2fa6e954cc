/*
 * Connects the view fields of ShoppingActivity to views in its layout by id and sets no listeners.
 * bind performs 26 lookups in a fixed order, casting each view to the field's class and assigning
 * it directly to the target. unbind sets the same 26 fields back to null. Any id missing from the
 * layout, or bound to a view of another class, makes bind fail at that lookup, before the later
 * fields are assigned.
 */
package com.meltenex.warmhome.view.shequgou;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.module.myview.CircularImageView;
import com.meltenex.warmhome.common.module.myview.PullToRefreshView;

/**
 * Bounding T by ShoppingActivity lets the assignments below reach its fields without casts; those
 * fields must not be private.
 */
public class ShoppingActivity$$ViewBinder<T extends com.meltenex.warmhome.view.shequgou.ShoppingActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * source is what the finder searches, so this must run after the activity's content view is
     * set.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // Each findRequiredView fails with an error naming the quoted field when its id is not
        // found in source.
        View view =  (View) finder.findRequiredView(source, R.id.rl_common_titleBar, "field 'rl_common_titleBar'");
        target.rl_common_titleBar = (RelativeLayout) finder.castView(view, R.id.rl_common_titleBar, "field 'rl_common_titleBar'");

        view =  (View) finder.findRequiredView(source, R.id.ll_titleBar_search, "field 'll_titleBar_search'");
        target.ll_titleBar_search = (LinearLayout) finder.castView(view, R.id.ll_titleBar_search, "field 'll_titleBar_search'");

        view =  (View) finder.findRequiredView(source, R.id.iv_titleBar_searchIcon, "field 'iv_titleBar_searchIcon'");
        target.iv_titleBar_searchIcon = (ImageView) finder.castView(view, R.id.iv_titleBar_searchIcon, "field 'iv_titleBar_searchIcon'");

        view =  (View) finder.findRequiredView(source, R.id.iv_title_line, "field 'iv_title_line'");
        target.iv_title_line = (ImageView) finder.castView(view, R.id.iv_title_line, "field 'iv_title_line'");

        // This view is stored without castView, so the field is typed View and accepts any view
        // class the layout uses for this id.
        view =  (View) finder.findRequiredView(source, R.id.rl_shopping_shopInfo, "field 'rl_shopping_shopInfo'");
        target.rl_shopping_shopInfo =  view;

        view =  (View) finder.findRequiredView(source, R.id.iv_shopping_merchantIcon, "field 'iv_shopping_merchantIcon'");
        // CircularImageView is this app's own view class; the cast fails if the layout declares a
        // plain ImageView for this id.
        target.iv_shopping_merchantIcon = (CircularImageView) finder.castView(view, R.id.iv_shopping_merchantIcon, "field 'iv_shopping_merchantIcon'");

        view =  (View) finder.findRequiredView(source, R.id.iv_shopping_merchantBg, "field 'iv_shopping_merchantBg'");
        // The background is also cast to CircularImageView, so the layout must use that class here
        // too.
        target.iv_shopping_merchantBg = (CircularImageView) finder.castView(view, R.id.iv_shopping_merchantBg, "field 'iv_shopping_merchantBg'");

        view =  (View) finder.findRequiredView(source, R.id.tv_shopping_shopName, "field 'tv_shopping_shopName'");
        target.tv_shopping_shopName = (TextView) finder.castView(view, R.id.tv_shopping_shopName, "field 'tv_shopping_shopName'");

        view =  (View) finder.findRequiredView(source, R.id.rl_shopping_shopDesc, "field 'rl_shopping_shopDesc'");
        target.rl_shopping_shopDesc = (RelativeLayout) finder.castView(view, R.id.rl_shopping_shopDesc, "field 'rl_shopping_shopDesc'");

        view =  (View) finder.findRequiredView(source, R.id.tv_shopping_shopDesc, "field 'tv_shopping_shopDesc'");
        target.tv_shopping_shopDesc = (TextView) finder.castView(view, R.id.tv_shopping_shopDesc, "field 'tv_shopping_shopDesc'");

        view =  (View) finder.findRequiredView(source, R.id.tv_shopping_deliveryAmount, "field 'tv_shopping_deliveryAmount'");
        target.tv_shopping_deliveryAmount = (TextView) finder.castView(view, R.id.tv_shopping_deliveryAmount, "field 'tv_shopping_deliveryAmount'");

        view =  (View) finder.findRequiredView(source, R.id.tv_shopping_shoppingExplain, "field 'tv_shopping_shoppingExplain'");
        target.tv_shopping_shoppingExplain = (TextView) finder.castView(view, R.id.tv_shopping_shoppingExplain, "field 'tv_shopping_shoppingExplain'");

        view =  (View) finder.findRequiredView(source, R.id.sl_shopping_product, "field 'sl_shopping_product'");
        target.sl_shopping_product = (ScrollView) finder.castView(view, R.id.sl_shopping_product, "field 'sl_shopping_product'");

        view =  (View) finder.findRequiredView(source, R.id.prv_shopping_refreshView, "field 'prv_shopping_refreshView'");
        // PullToRefreshView is the app's own view class, so castView fails unless the layout uses
        // it for this id.
        target.prv_shopping_refreshView = (PullToRefreshView) finder.castView(view, R.id.prv_shopping_refreshView, "field 'prv_shopping_refreshView'");

        view =  (View) finder.findRequiredView(source, R.id.lv_shopping_catalogs, "field 'lv_shopping_catalogs'");
        // Two separate ListViews are bound: one for catalogs and one for skus.
        target.lv_shopping_catalogs = (ListView) finder.castView(view, R.id.lv_shopping_catalogs, "field 'lv_shopping_catalogs'");

        view =  (View) finder.findRequiredView(source, R.id.lv_shopping_skus, "field 'lv_shopping_skus'");
        target.lv_shopping_skus = (ListView) finder.castView(view, R.id.lv_shopping_skus, "field 'lv_shopping_skus'");

        view =  (View) finder.findRequiredView(source, R.id.rl_shopping_shoppingCar, "field 'rl_shopping_shoppingCar'");
        target.rl_shopping_shoppingCar = (RelativeLayout) finder.castView(view, R.id.rl_shopping_shoppingCar, "field 'rl_shopping_shoppingCar'");

        view =  (View) finder.findRequiredView(source, R.id.tv_shoppingCar_count, "field 'tv_shoppingCar_count'");
        // This TextView is bound inside the cart section bound just above.
        target.tv_shoppingCar_count = (TextView) finder.castView(view, R.id.tv_shoppingCar_count, "field 'tv_shoppingCar_count'");

        // The field iv_shopping_phone is bound to the id iv_search, while the error text names the
        // field, so a failure here mentions iv_shopping_phone rather than the id.
        view =  (View) finder.findRequiredView(source, R.id.iv_search, "field 'iv_shopping_phone'");
        target.iv_shopping_phone = (ImageView) finder.castView(view, R.id.iv_search, "field 'iv_shopping_phone'");

        view =  (View) finder.findRequiredView(source, R.id.iv_shoppingCar_bg, "field 'iv_shoppingCar_bg'");
        target.iv_shoppingCar_bg = (ImageView) finder.castView(view, R.id.iv_shoppingCar_bg, "field 'iv_shoppingCar_bg'");

        view =  (View) finder.findRequiredView(source, R.id.iv_shoppingCar_icon, "field 'iv_shoppingCar_icon'");
        target.iv_shoppingCar_icon = (ImageView) finder.castView(view, R.id.iv_shoppingCar_icon, "field 'iv_shoppingCar_icon'");

        view =  (View) finder.findRequiredView(source, R.id.et_titleBar_searchText, "field 'et_titleBar_searchText'");
        // The search text field is bound separately from its container ll_titleBar_search and icon
        // iv_titleBar_searchIcon.
        target.et_titleBar_searchText = (EditText) finder.castView(view, R.id.et_titleBar_searchText, "field 'et_titleBar_searchText'");

        view =  (View) finder.findRequiredView(source, R.id.iv_shopping_notOpen, "field 'iv_shopping_notOpen'");
        // Two separate image fields use the ids iv_shopping_notOpen and iv_unopen; each must exist
        // in the layout.
        target.iv_shopping_notOpen = (ImageView) finder.castView(view, R.id.iv_shopping_notOpen, "field 'iv_shopping_notOpen'");

        view =  (View) finder.findRequiredView(source, R.id.iv_unopen, "field 'iv_unopen'");
        target.iv_unopen = (ImageView) finder.castView(view, R.id.iv_unopen, "field 'iv_unopen'");

        view =  (View) finder.findRequiredView(source, R.id.hs_top, "field 'hs_top'");
        // hs_top and gd_catalogs are the last lookups, so an error earlier in bind leaves them
        // unassigned.
        target.hs_top = (HorizontalScrollView) finder.castView(view, R.id.hs_top, "field 'hs_top'");

        view =  (View) finder.findRequiredView(source, R.id.gd_catalogs, "field 'gd_catalogs'");
        target.gd_catalogs = (GridView) finder.castView(view, R.id.gd_catalogs, "field 'gd_catalogs'");
    }

    /**
     * Only the field references are cleared, in the same order as bind; the views in the layout
     * are left untouched, and the fields read null until bind runs again.
     */
    @Override public void unbind(T target) {
        target.rl_common_titleBar = null;
        target.ll_titleBar_search = null;
        target.iv_titleBar_searchIcon = null;
        target.iv_title_line = null;
        target.rl_shopping_shopInfo = null;
        target.iv_shopping_merchantIcon = null;
        target.iv_shopping_merchantBg = null;
        target.tv_shopping_shopName = null;
        target.rl_shopping_shopDesc = null;
        target.tv_shopping_shopDesc = null;
        target.tv_shopping_deliveryAmount = null;
        target.tv_shopping_shoppingExplain = null;
        target.sl_shopping_product = null;
        target.prv_shopping_refreshView = null;
        target.lv_shopping_catalogs = null;
        target.lv_shopping_skus = null;
        target.rl_shopping_shoppingCar = null;
        target.tv_shoppingCar_count = null;
        target.iv_shopping_phone = null;
        target.iv_shoppingCar_bg = null;
        target.iv_shoppingCar_icon = null;
        target.et_titleBar_searchText = null;
        target.iv_shopping_notOpen = null;
        target.iv_unopen = null;
        target.hs_top = null;
        target.gd_catalogs = null;
    }
}
