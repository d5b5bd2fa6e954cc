/*
 * Connects a HomeListHotShopAdapter.ViewHolder to one inflated shop row. bind looks up each of the
 * eight views by id on the source, casts each to its field's declared type and stores it. It then
 * reads the two delivery label strings from the source's Resources into dAmount and dFee. unbind
 * nulls the eight view references but leaves both strings set. ButterKnife.bind in the holder's
 * constructor is what reaches this class.
 */
package com.meltenex.warmhome.adapter;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltenex.warmhome.R;

public class HomeListHotShopAdapter$ViewHolder$$ViewBinder<T extends HomeListHotShopAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails on an absent id, and the quoted field name goes into the error, so a
    // layout lacking any of these ids stops binding with a message naming the field.
    view = finder.findRequiredView(source, R.id.logo, "field 'logo'");
    target.logo = finder.castView(view, R.id.logo, "field 'logo'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.deliveryAmount, "field 'deliveryAmount'");
    target.deliveryAmount = finder.castView(view, R.id.deliveryAmount, "field 'deliveryAmount'");
    view = finder.findRequiredView(source, R.id.shopDesc, "field 'shopDesc'");
    target.shopDesc = finder.castView(view, R.id.shopDesc, "field 'shopDesc'");
    view = finder.findRequiredView(source, R.id.deliveryMinute, "field 'deliveryMinute'");
    target.deliveryMinute = finder.castView(view, R.id.deliveryMinute, "field 'deliveryMinute'");
    view = finder.findRequiredView(source, R.id.forwardParam, "field 'forwardParam'");
    target.forwardParam = finder.castView(view, R.id.forwardParam, "field 'forwardParam'");
    view = finder.findRequiredView(source, R.id.forwardType, "field 'forwardType'");
    target.forwardType = finder.castView(view, R.id.forwardType, "field 'forwardType'");
    view = finder.findRequiredView(source, R.id.forwardUrl, "field 'forwardUrl'");
    target.forwardUrl = finder.castView(view, R.id.forwardUrl, "field 'forwardUrl'");
    // The labels come from the source's own context, so they follow its current locale and
    // configuration.
    Resources res = finder.getContext(source).getResources();
    target.dAmount = res.getString(R.string.string_merchants_deliveryFee);
    target.dFee = res.getString(R.string.string_merchants_deliveryCosts);
  }

  @Override public void unbind(T target) {
    target.logo = null;
    target.name = null;
    target.deliveryAmount = null;
    target.shopDesc = null;
    target.deliveryMinute = null;
    target.forwardParam = null;
    target.forwardType = null;
    target.forwardUrl = null;
  }
}
