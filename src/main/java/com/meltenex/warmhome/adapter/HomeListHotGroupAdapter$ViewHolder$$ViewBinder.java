/*
 * Wires a HomeListHotGroupAdapter.ViewHolder to one inflated row. bind finds each of the eleven
 * annotated views by resource id, casts it to the field's type and stores it. It then loads the
 * red and gray background drawables and six strings from the row's resources. unbind clears the
 * view fields only. The adapter reads these fields on every render, so bind must have run first.
 */
package com.meltenex.warmhome.adapter;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltenex.warmhome.R;

public class HomeListHotGroupAdapter$ViewHolder$$ViewBinder<T extends HomeListHotGroupAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Any id missing from the row makes findRequiredView fail with a message naming the field, so
   * the row layout must define all eleven ids, including the three forward views.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pic, "field 'pic'");
    target.pic = finder.castView(view, R.id.pic, "field 'pic'");
    view = finder.findRequiredView(source, R.id.timeDes, "field 'timeDes'");
    target.timeDes = finder.castView(view, R.id.timeDes, "field 'timeDes'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.salePrice, "field 'salePrice'");
    target.salePrice = finder.castView(view, R.id.salePrice, "field 'salePrice'");
    view = finder.findRequiredView(source, R.id.spec, "field 'spec'");
    target.spec = finder.castView(view, R.id.spec, "field 'spec'");
    view = finder.findRequiredView(source, R.id.origPrice, "field 'origPrice'");
    target.origPrice = finder.castView(view, R.id.origPrice, "field 'origPrice'");
    view = finder.findRequiredView(source, R.id.status, "field 'status'");
    target.status = finder.castView(view, R.id.status, "field 'status'");
    view = finder.findRequiredView(source, R.id.ll_height10, "field 'll_height10'");
    target.ll_height10 = finder.castView(view, R.id.ll_height10, "field 'll_height10'");
    view = finder.findRequiredView(source, R.id.forwardParam, "field 'forwardParam'");
    target.forwardParam = finder.castView(view, R.id.forwardParam, "field 'forwardParam'");
    view = finder.findRequiredView(source, R.id.forwardType, "field 'forwardType'");
    target.forwardType = finder.castView(view, R.id.forwardType, "field 'forwardType'");
    view = finder.findRequiredView(source, R.id.forwardUrl, "field 'forwardUrl'");
    target.forwardUrl = finder.castView(view, R.id.forwardUrl, "field 'forwardUrl'");
    // Resources are taken from the source view's context, so the drawables and strings follow that
    // context's configuration.
    Resources res = finder.getContext(source).getResources();
    // These same two drawable instances are set as the status view's background each time the
    // adapter renders this row.
    target.redBackend = res.getDrawable(R.drawable.drawable_bg_radius_red);
    target.grayBackend = res.getDrawable(R.drawable.drawable_bg_radius_gray6);
    target.unstart = res.getString(R.string.string_group_status_unstart);
    target.starting = res.getString(R.string.string_group_status_starting);
    target.end = res.getString(R.string.string_group_status_end);
    target.unknow = res.getString(R.string.string_text_unknown);
    target.startDes = res.getString(R.string.string_shopping_start);
    target.endDes = res.getString(R.string.string_shopping_toStop);
  }

  /**
   * The drawables and strings stay set after unbind; only the eleven view references are dropped.
   */
  @Override public void unbind(T target) {
    target.pic = null;
    target.timeDes = null;
    target.name = null;
    target.salePrice = null;
    target.spec = null;
    target.origPrice = null;
    target.status = null;
    target.ll_height10 = null;
    target.forwardParam = null;
    target.forwardType = null;
    target.forwardUrl = null;
  }
}
