/*
 * Lists identity check choices for setting up password-free payment, each from a "key;label"
 * string of which only the label after ';' is shown. Selection is kept in a static map from
 * position to Boolean: setDatas resets every index to false, setSelectedPosition flips one, and
 * getView shows fu_zhong for selected and fu_zhong02 for not selected.
 */
package com.meltenex.warmhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.util.WarmhomeUtils;

import java.util.HashMap;

/**
 * 类名：CreateThroughPasswordAdapter.java
 * 功能：设置免密支付时的身份验证Adapter
 */
@SuppressLint("UseSparseArrays")
public class CreateThroughPasswordAdapter extends BaseAdapter{
    private Context mContext;
    //文字数据
    private String[] datas;

    // 用来控制 item 的选中状态
    public static HashMap<Integer, Boolean> selectedItems = new HashMap<Integer, Boolean>();

    public CreateThroughPasswordAdapter(Context context){
        this.mContext = context;
    }

    /**
     * 设置数据
     *
     * @param datas 数据
     */
    public void setDatas(String[] datas) {
        this.datas = datas;
        if(datas != null){
            // Cleared before refilling so entries from a longer earlier array do not linger; each
            // index from 0 to length-1 then has an entry, which the unboxing in getView and
            // setSelectedPosition needs.
            selectedItems.clear();
            for (int i = 0; i < datas.length; i++) {
                selectedItems.put(i, false);
            }
        }
    }

    @Override
    public int getCount() {
        return datas != null && datas.length > 0 ? datas.length : 0;
    }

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
        if (null == convertView) {
            // 创建View
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_common_select, null);
            holder.tv_common_text = (TextView) convertView.findViewById(R.id.tv_common_text);
            holder.iv_common_selected = (ImageView) convertView.findViewById(R.id.iv_common_selected);
            convertView.setTag(holder);
        } else {
            // 取出ViewHolder
            holder = (ViewHolder) convertView.getTag();
        }
        // For example "1;ID card" splits into ["1", "ID card"] and shows "ID card"; an item
        // without ';' gives one part and leaves the text and icon as the recycled view had them.
        String[] data = datas[position].split(";");
        if(data != null && data.length > 1){
            holder.tv_common_text.setText(data[1]);
            if(selectedItems.get(position)){
                holder.iv_common_selected.setImageResource(R.drawable.fu_zhong);
            } else {
                holder.iv_common_selected.setImageResource(R.drawable.fu_zhong02);
            }
        }
        // Text height is 45dp and its padding 10dp left, 45dp right, reapplied on every bind.
        int icon_Width = WarmhomeUtils.dip2px(mContext, 45);
        int separate_Distance = WarmhomeUtils.dip2px(mContext, 10);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.tv_common_text.getLayoutParams();
        params.height = icon_Width;
        holder.tv_common_text.setLayoutParams(params);
        holder.tv_common_text.setPadding(separate_Distance, 0, icon_Width, 0);
        return convertView;
    }

    static class ViewHolder{
        //文字
        TextView tv_common_text;
        //选中
        ImageView iv_common_selected;
    }

    /**
     * 控制每个条目的选择情况
     *
     * @param pos 条目位置
     */
    public void setSelectedPosition(int pos) {
        // Flips the stored state, false to true or true to false; the list redraws only when the
        // caller refreshes it.
        selectedItems.put(pos, !selectedItems.get(pos));
    }
}
