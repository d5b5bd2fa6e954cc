/*
 * Builds shopping-cart rows for a list of SKUs, each with name, price, a quantity with minus and
 * add controls, a delete control and status labels. A single click listener from the constructor
 * is shared by the minus, add and delete views of every row, and each of those views carries its
 * row position as its tag so the listener can tell which SKU was hit. getView picks a layout from
 * shelved and stockStatus: either adjustable quantity, or a greyed delete-only layout. It sets
 * every visibility on each call so reused rows drop the previous item's state.
 */
package com.meltenex.warmhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.ProductModel;

import java.util.ArrayList;

public class ShoppingCartAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Receives clicks from the minus, add and delete views of all rows and has to read the row
     * index from the clicked view's tag.
     */
    private View.OnClickListener clickListener;
    private ArrayList<ProductModel.Sku> list;
    private int paddingSize1;
    private int paddingSize2;

    public ShoppingCartAdapter(Context context, View.OnClickListener listener) {
        mContext = context;
        clickListener = listener;
    }

    /**
     * Stores the reference only; callers must call notifyDataSetChanged afterward, and clearDatas
     * empties this same list object.
     */
    public void setDatas(ArrayList<ProductModel.Sku> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return (list == null) ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_shoppingcart_item, null);
            holder.tv_salePrice = (TextView) convertView.findViewById(R.id.tv_salePrice);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_id = (TextView) convertView.findViewById(R.id.tv_id);
            holder.tv_shelved = (TextView) convertView.findViewById(R.id.tv_shelved);
            holder.tv_count4cart = (TextView) convertView.findViewById(R.id.tv_count4cart);
            holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            holder.iv_minus4cart = (ImageView) convertView.findViewById(R.id.iv_minus4cart);
            holder.iv_add4cart = (ImageView) convertView.findViewById(R.id.iv_add4cart);
            holder.tv_overstock = (TextView) convertView.findViewById(R.id.tv_overstock);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Label padding in pixels, derived from 1 and 3 via dip2px and applied to tv_shelved in
        // the greyed layouts.
        paddingSize1 = WarmhomeUtils.dip2px(mContext, 1);
        paddingSize2 = WarmhomeUtils.dip2px(mContext, 3);
        ProductModel.Sku d = list.get(position);
        holder.tv_name.setText(d.name);
        holder.tv_salePrice.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_text_rmbSign)
                + WarmhomeUtils.getDouble2Num(d.salePrice));
        // count and stock are strings on the Sku; count is shown unchanged in tv_count4cart.
        String count = d.count;
        String stock = d.stock;
        holder.tv_count4cart.setText(count);//数量

        // Tags and the listener are set again on every call, so a reused row reports its current
        // position rather than the one it was inflated for.
        holder.iv_minus4cart.setTag(position);
        holder.iv_minus4cart.setOnClickListener(clickListener);
        holder.iv_add4cart.setTag(position);
        holder.iv_add4cart.setOnClickListener(clickListener);
        holder.tv_delete.setTag(position);
        holder.tv_delete.setOnClickListener(clickListener);

        String shelved = d.shelved;
        if ("1".equals(shelved)) {//上架
            String stockStatus = d.stockStatus;
            // stockStatus "3" gets the same greyed, delete-only layout as the non-"1" shelved
            // branches, even with shelved set to "1".
            if ("3".equals(stockStatus)) {//无货
                holder.tv_delete.setVisibility(View.VISIBLE);
                holder.iv_minus4cart.setVisibility(View.GONE);
                holder.iv_add4cart.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the count's space in the row.
                holder.tv_count4cart.setVisibility(View.INVISIBLE);
                // Hidden here so a reused row does not keep an earlier overstock note.
                holder.tv_overstock.setVisibility(View.GONE);
                holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.textColorGray));
                holder.tv_salePrice.setTextColor(mContext.getResources().getColor(R.color.textColorGray));
                holder.tv_shelved.setTextColor(mContext.getResources().getColor(R.color.textColorGray));
                holder.tv_shelved.setBackgroundResource(R.drawable.activity_common_radius_gray);
                holder.tv_shelved.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_shopping_sellOver));
                holder.tv_shelved.setVisibility(View.VISIBLE);
                holder.tv_shelved.setPadding(paddingSize2, paddingSize1, paddingSize2, paddingSize1);
            } else {//有货
                // Minus shows only when count is non-empty and differs from the string_text_zero
                // resource, so a zero quantity gets no minus control.
                if (!WarmhomeUtils.isEmpty(count) && !WarmhomeUtils.getResourcesString(mContext, R.string.string_text_zero).equals(count)) {
                    holder.iv_minus4cart.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_minus4cart.setVisibility(View.GONE);
                }
                // Both strings must parse as integers or NumberFormatException is thrown; for
                // example, count "5" with stock "3" shows string_shopping_surplus + "3" +
                // string_shopping_piece.
                if (Integer.valueOf(count) > Integer.valueOf(stock)) {
                    holder.tv_overstock.setVisibility(View.VISIBLE);
                    holder.tv_overstock.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_shopping_surplus) + stock
                            + WarmhomeUtils.getResourcesString(mContext, R.string.string_shopping_piece));
                } else {
                    holder.tv_overstock.setVisibility(View.GONE);
                }
                holder.tv_delete.setVisibility(View.GONE);
                holder.iv_add4cart.setVisibility(View.VISIBLE);
                holder.tv_count4cart.setVisibility(View.VISIBLE);
                holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.textColorNormal));
                holder.tv_salePrice.setTextColor(mContext.getResources().getColor(R.color.red));
                // Hides the status label and restores the normal colors that a greyed, reused row
                // may still carry.
                holder.tv_shelved.setVisibility(View.GONE);
            }
        } else if ("0".equals(shelved)) {//下架
            holder.tv_delete.setVisibility(View.VISIBLE);
            holder.iv_minus4cart.setVisibility(View.GONE);
            holder.iv_add4cart.setVisibility(View.GONE);
            holder.tv_count4cart.setVisibility(View.INVISIBLE);
            holder.tv_overstock.setVisibility(View.GONE);
            holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.textColorGray));
            holder.tv_salePrice.setTextColor(mContext.getResources().getColor(R.color.textColorGray));
            holder.tv_shelved.setTextColor(mContext.getResources().getColor(R.color.textColorGray));
            holder.tv_shelved.setBackgroundResource(R.drawable.activity_common_radius_gray);
            holder.tv_shelved.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_shopping_sellOver));
            holder.tv_shelved.setVisibility(View.VISIBLE);
            // Padding follows the background change because a new background can replace the
            // view's padding.
            holder.tv_shelved.setPadding(paddingSize2, paddingSize1, paddingSize2, paddingSize1);
        } else {
            holder.tv_delete.setVisibility(View.VISIBLE);
            holder.iv_minus4cart.setVisibility(View.GONE);
            holder.iv_add4cart.setVisibility(View.GONE);
            holder.tv_count4cart.setVisibility(View.INVISIBLE);
            holder.tv_overstock.setVisibility(View.GONE);
            holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.textColorGray));
            holder.tv_salePrice.setTextColor(mContext.getResources().getColor(R.color.textColorGray));
            holder.tv_shelved.setTextColor(mContext.getResources().getColor(R.color.textColorGray));
            holder.tv_shelved.setBackgroundResource(R.drawable.activity_common_radius_gray);
            holder.tv_shelved.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_shopping_sellOver));
            holder.tv_shelved.setVisibility(View.VISIBLE);
            holder.tv_shelved.setPadding(paddingSize2, paddingSize1, paddingSize2, paddingSize1);
        }
        return convertView;
    }

    public void clearDatas() {
        if (list != null) {
            list.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Filled via findViewById when a row is inflated and stored with setTag for reuse.
     */
    static class ViewHolder {
        TextView tv_shelved, tv_count4cart, tv_delete, tv_id, tv_name, tv_salePrice, tv_overstock;
        ImageView iv_minus4cart, iv_add4cart;
    }

}
