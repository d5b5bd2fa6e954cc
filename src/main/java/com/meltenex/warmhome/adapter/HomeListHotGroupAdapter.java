/*
 * Shows hot group activities, with a live countdown for running ones. getView renders each row
 * from its model: status 0 shows the start time, 1 the remaining time, 2 an ended label, and
 * anything else an unknown label. For a running row, a TimeCount is started once per position and
 * kept in timeCountMap. Every second it writes the remaining seconds back into the model and calls
 * notifyDataSetChanged, so the next getView redraws the text through setTimeDes; when it finishes,
 * it marks the model ended. setDatas cancels all timers before swapping the list, because timers
 * address the list by position.
 */
package com.meltenex.warmhome.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.HomeListHotGroupModel;

import java.util.List;

public class HomeListHotGroupAdapter extends BaseAdapter {
    private List<HomeListHotGroupModel> list;
    private Context mContext;
    private int width, height;
    /**
     * Maps a row position to its running countdown; a position with an entry never gets a second
     * timer until setDatas clears the map.
     */
    private SparseArray<TimeCount> timeCountMap = new SparseArray<>();

    public HomeListHotGroupAdapter(Context mContext) {
        this.mContext = mContext;
        width = WarmhomeUtils.getScreenWidth(mContext);
        height = width / 2;
    }

    /**
     * Timers hold positions, not models, so they are all cancelled before the new list arrives.
     * Otherwise an old timer would overwrite the leftTime and status of whatever model now sits at
     * its position.
     */
    public void setDatas(List<HomeListHotGroupModel> list) {
        if(timeCountMap.size()>0){
            for (int i = 0; i < timeCountMap.size(); i++) {
                TimeCount t = timeCountMap.valueAt(i);
                t.cancel();
            }
            timeCountMap.clear();
        }
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Timers are not cancelled here; each one stops itself on its next tick once it finds the list
     * empty.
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_homelist_hotgroup_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HomeListHotGroupModel hm = list.get(position);
        int status= hm.status;
        if(status==0){
            holder.timeDes.setVisibility(View.VISIBLE);
            holder.timeDes.setText(hm.startTime + holder.startDes);//开始时间
            holder.status.setText(holder.unstart);//未开始
            holder.status.setBackgroundDrawable(holder.redBackend);
        }else if(status==1){
            // leftTime is in seconds, while the timer takes milliseconds with a 1-second interval;
            // for example, 90 seconds becomes 90000 ms.
            if (timeCountMap.get(position) == null) {
                TimeCount t=new TimeCount(hm.leftTime * 1000, 1000,position);//转换成毫秒
                timeCountMap.append(position,t);
                t.start();
            }
            holder.timeDes.setVisibility(View.VISIBLE);
            // The text is rebuilt from the model on each render; timer ticks keep leftTime current
            // and trigger the re-render.
            holder.timeDes.setText(holder.endDes + " " + setTimeDes(hm.leftTime));//到点停止
            holder.status.setText(holder.starting);//进行中
            holder.status.setBackgroundDrawable(holder.redBackend);
        }else if(status==2){
            holder.timeDes.setVisibility(View.GONE);
            holder.status.setText(holder.end);//已结束
            holder.status.setBackgroundDrawable(holder.grayBackend);
        } else {
            holder.timeDes.setVisibility(View.GONE);
            holder.status.setText(holder.unknow);
            holder.status.setBackgroundDrawable(holder.grayBackend);
        }
        if (position == list.size() - 1) {
            holder.ll_height10.setVisibility(View.GONE);
        } else {
            holder.ll_height10.setVisibility(View.VISIBLE);
        }
        holder.name.setText(hm.name);//活动名称
        holder.salePrice.setText("￥" + WarmhomeUtils.getDouble2Num(hm.sku.salePrice));//拼团价格
        holder.spec.setText("/" + hm.sku.spec);//规格

        holder.origPrice.setText("￥" + WarmhomeUtils.getDouble2Num(hm.sku.origPrice));//单品原价

        // The activity id and two fixed strings are written into the forward views on every
        // render.
        holder.forwardParam.setText(hm.id);//活动id forwardParam
        holder.forwardType.setText("1");
        holder.forwardUrl.setText("50004");

        Picasso.with(mContext)
                .load(hm.pic + "!" + width + "x" + height)
                .error(R.drawable.icon_picture_no)
                .into(holder.pic);
        return convertView;
    }


    /**
     * Splits a count of seconds into days, hours, minutes and seconds by repeated subtraction,
     * padding all but days to two digits; for example, 90061 gives 1天01时01分01秒 and 59 gives
     * 0天00时00分59秒.
     */
    private String setTimeDes(long time){
        long ONEDAY=24*60*60;
        long ONEHOUR=60*60;
        long day=time/ONEDAY;
        long hour=(time-day*ONEDAY)/ONEHOUR;
        long minute=(time-day*ONEDAY-hour*ONEHOUR)/60;
        long second=time-day*ONEDAY-hour*ONEHOUR-minute*60;
      return day+"天"+ (hour<10 ? "0"+hour : hour) +"时"+ (minute<10? "0"+minute : minute) +"分"+ (second<10? "0"+second : second) +"秒" ;
    }

    /**
     * Each tick mirrors the timer's remaining time into the model at its position and asks the
     * adapter to redraw, so the list refreshes once a second for every running timer.
     */
    public class TimeCount extends CountDownTimer {
        int position;

        public TimeCount(long millisInFuture, long countDownInterval,int position) {
            super(millisInFuture, countDownInterval);
            this.position=position;
        }

        @Override
        public void onFinish() {
            // An absent or empty list is skipped so that no index is read.
            if(list!=null && list.size()!=0){
                list.get(position).leftTime=0;//倒计时
                list.get(position).status=2;//已结束
                notifyDataSetChanged();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if(list!=null && list.size()!=0){
                // Remaining milliseconds are floored to whole seconds; for example, 4999 ms
                // becomes 4.
                list.get(position).leftTime=millisUntilFinished/1000;//倒计时
                notifyDataSetChanged();
            }else{
                cancel();
            }
        }

    }

    class ViewHolder {
        //  商品图片
        @Bind(R.id.pic)
        ImageView pic;
        //  开始或结束时间
        @Bind(R.id.timeDes)
        TextView timeDes;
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
        //  十高度的布局
        @Bind(R.id.ll_height10)
        LinearLayout ll_height10;
        // 跳转参数
        @Bind(R.id.forwardParam)
        TextView forwardParam;
        @Bind(R.id.forwardType)
        TextView forwardType;
        @Bind(R.id.forwardUrl)
        TextView forwardUrl;


        @BindDrawable(R.drawable.drawable_bg_radius_red)
        Drawable redBackend;
        @BindDrawable(R.drawable.drawable_bg_radius_gray6)
        Drawable grayBackend;
        @BindString(R.string.string_group_status_unstart)
        String unstart;
        @BindString(R.string.string_group_status_starting)
        String starting;
        @BindString(R.string.string_group_status_end)
        String end;
        @BindString(R.string.string_text_unknown)
        String unknow;
        @BindString(R.string.string_shopping_start)
        String startDes;
        @BindString(R.string.string_shopping_toStop)
        String endDes;

        /**
         * As an inner class, the holder reads the adapter's width and height to size the picture,
         * which requires the picture's parent to be a RelativeLayout. setFlags overwrites every
         * paint flag with strike-through, so anti-aliasing is turned on again afterwards.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) pic.getLayoutParams();
            lp.width = width;
            lp.height = height;
            origPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线效果
            origPrice.getPaint().setAntiAlias(true);// 抗锯齿
        }
    }
}
