/*
 * Fills a list of community activities from ActivitiesListModel items: status, title, time and
 * detail URL go into text views, and a thumbnail is loaded with Picasso at screen width by 200dp.
 * setDatas, loadMoreDatas and clearDatas manage one shared list for refresh and paging. Through
 * IMyAdapter the list can set ifDownMove, and while it is true recycled rows are handed back
 * without rebinding.
 */
package com.meltenex.warmhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.ActivitiesListModel;

import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * 类名：CommunityActivitiesListAdapter.java
 * 功能：社区活动
 */
public class CommunityActivitiesListAdapter extends BaseAdapter implements IMyAdapter {
    Context mContext;
    //数据
    ArrayList<ActivitiesListModel> activitiesList;
    //滑动标志
    private boolean ifDownMove = false;
    //控制图片区域的高度
    private int height;
    //控制图片区域的宽度
    private int width;

    public CommunityActivitiesListAdapter(Context context) {
        mContext = context;
        // Image size is worked out once here and reused for every Picasso resize.
        height = WarmhomeUtils.dip2px(mContext, 200);
        width = WarmhomeUtils.getScreenWidth(mContext);
    }

    /**
     * 设置数据
     *
     * @param activitiesList 数据
     */
    public void setDatas(ArrayList<ActivitiesListModel> activitiesList) {
        this.activitiesList = activitiesList;
    }

    /**
     * 往adapter中添加数据 ---主要用在上拉加载更多时
     */
    public void loadMoreDatas(ArrayList<ActivitiesListModel> moreList){
        // Appends to the list passed to setDatas, so setDatas must have been given a non-null list
        // first.
        activitiesList.addAll(moreList);
    }

    /**
     * 清空data中的数据 ---主要用在刷新数据时
     */
    public void clearDatas(){
        // Empties the same list object rather than dropping it, so later loadMoreDatas calls still
        // have a list to append to.
        if(activitiesList != null){
            activitiesList.clear();
        }
    }

    @Override
    public int getCount() {
        return activitiesList == null? 0:activitiesList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns no item and id 0, so click handlers have to read row data from the views or the
        // list, not from here.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            // 创建View
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.layout_communityactivities_main, null);

            holder.iv_smallPicUrl = (ImageView)convertView.findViewById(R.id.iv_smallPicUrl);
            holder.tv_statusDesc = (TextView)convertView.findViewById(R.id.tv_statusDesc);
            holder.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
            holder.tv_createTime = (TextView)convertView.findViewById(R.id.tv_createTime);
            holder.tv_detailUrl = (TextView)convertView.findViewById(R.id.tv_detailUrl);

            convertView.setTag(holder);
        } else {
            // 取出ViewHolder
            if(ifDownMove){
                return convertView;
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
        }
        //获取数据 设置数据
        ActivitiesListModel activitieslistmodel = activitiesList.get(position);
        holder.tv_statusDesc.setText(activitieslistmodel.getStatusDesc());
        holder.tv_title.setText(activitieslistmodel.getTitle());
        // The time plus the go string is set as a hint, not as text.
        holder.tv_createTime.setHint(activitieslistmodel.getCreateTime() + WarmhomeUtils.getResourcesString(
                mContext, R.string.string_communityActivities_go));
        holder.tv_detailUrl.setText(activitieslistmodel.getDetailUrl());
        //对图片的处理
        if(!WarmhomeUtils.isEmpty(activitieslistmodel.getSmallPicUrl())){
            //获取网络图片
            try {
                // The URL is percent-decoded as UTF-8 first; a decoding error lands in the catch,
                // which shows the no-picture image, and a failed load falls back to the same image
                // through error().
                Picasso.with(mContext).load(URLDecoder.decode(activitieslistmodel.getSmallPicUrl(), "utf-8"))
                        .resize(width, height).error(R.drawable.icon_picture_no).into(holder.iv_smallPicUrl);
            } catch (Exception e) {
                e.printStackTrace();
                holder.iv_smallPicUrl.setImageResource(R.drawable.icon_picture_no);
            }
        } else {
            // Cancelling first stops a pending load started for this view's previous row from
            // replacing the placeholder later.
            Picasso.with(mContext).cancelRequest(holder.iv_smallPicUrl);
            holder.iv_smallPicUrl.setImageResource(R.drawable.icon_picture_no);
        }
        return convertView;
    }

    class ViewHolder{
        //小图
        ImageView iv_smallPicUrl;
        //活动状态描述
        TextView tv_statusDesc;
        //活动标题
        TextView tv_title;
        //活动举办-时间
        TextView tv_createTime;
        //详情页地址
        TextView tv_detailUrl;
    }

    /**
     * Sets the flag that getView reads to decide whether recycled views are rebound.
     */
    @Override
    public void setIfDownMove(boolean down){
        ifDownMove = down;
    }
}
