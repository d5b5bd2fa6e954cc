/*
 * Lists the user's group orders through a BaseAdapter. setDatas stores the caller's list and
 * refreshes. getView inflates or reuses a row whose ViewHolder binds its views through
 * ButterKnife, sizes the picture to the screen width at a 2:1 ratio and attaches the shared click
 * listener to the call and exit buttons. Each render maps the order's status and refund status to
 * a label and color, fills name and prices from the nested activity and SKU, and loads the picture
 * with Picasso. The click listener tells rows apart by the position stored in each button's tag.
 */
package com.meltenex.warmhome.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.BindString;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.GroupOrderModel;

import java.util.List;

public class GroupMylistAdapter extends BaseAdapter {
    private List<GroupOrderModel> list;
    private Context mContext;
    /**
     * Screen width in pixels and half of it, used both for the picture's layout size and in the
     * image request suffix.
     */
    private int width, height;
    private View.OnClickListener onClickListener;

    public GroupMylistAdapter(Context mContext , View.OnClickListener onClickListener) {
        this.mContext = mContext;
        width = WarmhomeUtils.getScreenWidth(mContext);
        height = width / 2;
        this.onClickListener = onClickListener;
    }

    /**
     * The list is kept by reference, not copied, so later changes by the caller show on the next
     * refresh, and clearDatas empties the caller's own list.
     */
    public void setDatas(List<GroupOrderModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * With no list set yet this does nothing and sends no refresh.
     */
    public void clearDatas() {
        if (list != null) {
            list.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Rows are not reachable through getItem or getItemId; click handling relies on the position
     * tags set in getView instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row keeps its holder in the view tag, so view binding and sizing run only
        // once per inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_group_mylist, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GroupOrderModel hm = list.get(position);
        // Tags are rewritten on every render because a recycled row may now show a different
        // position.
        holder.tv_callBusiness.setTag(position);//拨打电话
        holder.tv_exit.setTag(position);//退团
        // The exit button and the red text are reset before the branches because a reused row may
        // still carry its previous order's state. Only status 1 shows the exit button again, and
        // the refunded and unknown cases switch the text to gray.
        holder.tv_exit.setVisibility(View.GONE);//默认隐藏
        holder.status.setTextColor(holder.red);
        String status = hm.status;//状态
        String refundStatus = hm.refundStatus;//退款状态
        if (status.equals("1")) {
            holder.status.setText(holder.grouping);//拼团中
            holder.tv_exit.setVisibility(View.VISIBLE);
        } else if (status.equals("2")) {
            // Refund status 0 and 2 are matched explicitly; any other value, for example 1, falls
            // through to the grouped-but-not-refunded label.
            if (refundStatus.equals("0")) {
                holder.status.setText(holder.grouped);//已拼团
            } else if (refundStatus.equals("2")) {
                holder.status.setText(holder.grouped_refunded);//已退款
                holder.status.setTextColor(holder.gray);
            } else {
                holder.status.setText(holder.grouped_unrefund);//已拼团未退款
            }
        } else if (status.equals("3")) {
            if (refundStatus.equals("2")) {
                holder.status.setText(holder.ungroup_refunded);//拼团失败已退款
                holder.status.setTextColor(holder.gray);
            } else {
                holder.status.setText(holder.ungroup_unrefund);//拼团失败未退款
            }
        } else if (status.equals("4")) {
            if (refundStatus.equals("2")) {
                holder.status.setText(holder.exit_refunded);//已退款
                holder.status.setTextColor(holder.gray);
            } else {
                holder.status.setText(holder.exit_unrefund);//退款中
            }
        } else {
            holder.status.setText(holder.unknow);
            holder.status.setTextColor(holder.gray);
        }
        // The spacer under each row is hidden on the last one; with 5 orders, only position 4 has
        // no spacer.
        if (position == list.size() - 1) {
            holder.ll_height10.setVisibility(View.GONE);
        } else {
            holder.ll_height10.setVisibility(View.VISIBLE);
        }
        holder.name.setText(hm.activity.name);//活动名称
        holder.salePrice.setText("￥" + WarmhomeUtils.getDouble2Num(hm.activity.sku.salePrice));//拼团价格
        holder.spec.setText("/" + hm.activity.sku.spec);//规格
        holder.origPrice.setText("￥" + WarmhomeUtils.getDouble2Num(hm.activity.sku.origPrice));//单品原价
        // The URL suffix carries the target size, so a 1080-pixel-wide screen requests pic +
        // "!1080x540"; if loading fails, the no-picture icon is shown.
        Picasso.with(mContext)
                .load(hm.activity.pic + "!" + width + "x" + height)
                .error(R.drawable.icon_picture_no)
                .into(holder.pic);
        return convertView;
    }

    class ViewHolder {
        //  商品图片
        @Bind(R.id.pic)
        ImageView pic;
        //  商品名称
        @Bind(R.id.name)
        TextView name;
        //  商品单价
        @Bind(R.id.salePrice)
        TextView salePrice;
        //  商品规格
        @Bind(R.id.spec)
        TextView spec;
        //  商品原价
        @Bind(R.id.origPrice)
        TextView origPrice;
        //  商品状态
        @Bind(R.id.status)
        TextView status;
        //  立即拨打
        @Bind(R.id.tv_callBusiness)
        TextView tv_callBusiness;
        //  退团
        @Bind(R.id.tv_exit)
        TextView tv_exit;
        //  十高度的布局
        @Bind(R.id.ll_height10)
        LinearLayout ll_height10;
        @BindColor(R.color.red)
        int red;
        @BindColor(R.color.textColorGray)
        int gray;
        @BindString(R.string.string_group_status_grouping)
        String grouping;
        @BindString(R.string.string_group_status_grouped)
        String grouped;
        @BindString(R.string.string_group_status_grouped_unrefund)
        String grouped_unrefund;
        @BindString(R.string.string_group_status_grouped_refunded)
        String grouped_refunded;
        @BindString(R.string.string_group_status_ungrouped_unrefund)
        String ungroup_unrefund;
        @BindString(R.string.string_group_status_ungrouped_refunded)
        String ungroup_refunded;
        @BindString(R.string.string_group_status_exit_unrefund)
        String exit_unrefund;
        @BindString(R.string.string_group_status_exit_refunded)
        String exit_refunded;
        @BindString(R.string.string_text_unknown)
        String unknow;

        /**
         * The holder is a non-static inner class, so it reads the adapter's width, height and
         * listener. The cast requires the picture's parent in the layout to be a RelativeLayout.
         * setFlags replaces every paint flag with strike-through, which is why anti-aliasing is
         * set again after it.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) pic.getLayoutParams();
            lp.width = width;
            lp.height = height;
            origPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线效果
            origPrice.getPaint().setAntiAlias(true);// 抗锯齿
            tv_callBusiness.setOnClickListener(onClickListener);
            tv_exit.setOnClickListener(onClickListener);
        }
    }
}
