/*
 * Shows message-center entries, each a map of string fields for title, push time, content, id,
 * type and read flag. An entry without a "Y" flag shows the red unread dot. Clicking a row opens a
 * detail screen chosen by the numeric messageType, and messageId is passed as a flow id, url or
 * checkId depending on that type. Through IMyAdapter, setIfDownMove can make the next bind of a
 * recycled view return that view untouched.
 */
package com.meltenex.warmhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.view.usercenter.MyUserInHouserCheckActivity;
import com.meltenex.warmhome.view.usercenter.MyUsersInHouseListActivity;
import com.meltenex.warmhome.view.usercenter.MyhouseListActivity4All;
import com.meltenex.warmhome.view.wuye.notice.NoticeDetailActivity;
import com.meltenex.warmhome.view.wuye.report.ReportDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;

/***
 * 我的消息中心
 */
public class MyMessageListAdapter extends BaseAdapter implements IMyAdapter{
	
	Context mContext;
	/**
	 * setDatas stores the caller's list itself, and loadMoreDatas appends to it in place, so
	 * setDatas must first be given a non-null list. clearDatas empties that same shared list.
	 */
	ArrayList<HashMap<String,String>> myList;
	/**
	 * One-shot flag: it is cleared by the first bind of a recycled view after it is set.
	 */
	private boolean ifDownMove=false;
	
	public MyMessageListAdapter(Context context){
		this.mContext=context;
	}
	
	public void setDatas(ArrayList<HashMap<String,String>>list){
		this.myList=list;
	}
	
	public void loadMoreDatas(ArrayList<HashMap<String,String>>morList){
		myList.addAll(morList);
	}
	public void clearDatas(){
		if(myList!=null){
			myList.clear();
		}
	}
	
	@Override
	public int getCount() {
		return myList==null ? 0 : myList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	class ViewHolder{
		ImageView iv_redmark; //红点
		ImageView iv_godetail;//跳转到详情的符号
		TextView tv_title; //标题
		TextView tv_pushTime;//推送时间
		TextView tv_content;//消息摘要
		TextView tv_messageType; //消息类型
		TextView tv_messageId; //消息id
		RelativeLayout rl_all;//整行布局
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.layout_mymessage_list, null);
			holder.iv_redmark=(ImageView) convertView.findViewById(R.id.iv_redmark);
			holder.tv_title=(TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_pushTime=(TextView) convertView.findViewById(R.id.tv_pushTime);
			holder.tv_content=(TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_messageId=(TextView) convertView.findViewById(R.id.tv_messageId);
			holder.tv_messageType=(TextView) convertView.findViewById(R.id.tv_messageType);
			holder.iv_godetail=(ImageView) convertView.findViewById(R.id.iv_godetail);
			holder.rl_all=(RelativeLayout) convertView.findViewById(R.id.rl_all);
			convertView.setTag(holder);
		}else{
			// Returns the recycled view without rebinding, so it keeps its old content for this
			// position. Newly inflated views are always bound.
			if(ifDownMove){
				ifDownMove=false;
				return convertView;
			}
			holder=(ViewHolder) convertView.getTag();
		}
		final HashMap<String,String> hm=myList.get(position);
		final String messageId=hm.get("messageId");
		final String messageType=hm.get("messageType");
		holder.tv_title.setText(hm.get("title"));
		holder.tv_pushTime.setText(hm.get("pushTime"));
		holder.tv_content.setText(hm.get("content"));
		holder.tv_messageId.setText(messageId);
		holder.tv_messageType.setText(messageType);
		// Only "Y" hides the dot; any other value, including a missing flag, shows it.
		if("Y".equals(hm.get("flag"))){
			holder.iv_redmark.setVisibility(View.GONE);
		}else{
			holder.iv_redmark.setVisibility(View.VISIBLE);
		}
		// A non-empty messageType must be a decimal integer string. The row is not clickable when
		// the type is empty, or when it is 6 or 666 with an empty messageId. For example, type "6"
		// with messageId "" is not clickable, but type "3" with an empty id is.
		if(WarmhomeUtils.isEmpty(messageType) || ((Integer.parseInt(messageType) == 6 || Integer.parseInt(messageType) == 666) && WarmhomeUtils.isEmpty(messageId))){//没有类型。或者是公告但是没有url的
			holder.rl_all.setClickable(false);
			// Clearing the listener stops a recycled row from keeping the previous message's click
			// action.
			holder.rl_all.setOnClickListener(null);
			holder.iv_godetail.setVisibility(View.GONE);
		}else{
			holder.rl_all.setClickable(true);
			holder.iv_godetail.setVisibility(View.VISIBLE);
			holder.rl_all.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int messagetype=Integer.parseInt(messageType);
					Bundle bundle=new Bundle();
					// Type 3 opens the report detail with flowInstanceId, and 6 opens the notice
					// detail with a url and title. Type 7 opens with checkId, 8 opens the
					// users-in-house list, and 9 and 10 both open the house list. Type 666 opens
					// the notice detail with type COMMUNITYACTIVITIES. Any other type leaves the
					// row clickable but does nothing.
					switch (messagetype) {
					case 3:
						bundle.putString("flowInstanceId", messageId);
						startMyActivity(mContext,bundle,ReportDetailActivity.class);
						break;
					case 6:
						bundle.putString("url", messageId);
						bundle.putString("title", WarmhomeUtils.getResourcesString(mContext, R.string.string_messageCenter_noticeDetails));
						startMyActivity(mContext,bundle,NoticeDetailActivity.class);
						break;
					case 7:
						bundle.putString("checkId", messageId);
						startMyActivity(mContext,bundle,MyUserInHouserCheckActivity.class);
						break;
					case 8:
						startMyActivity(mContext,bundle,MyUsersInHouseListActivity.class);
						break;
					case 9:
						startMyActivity(mContext,bundle,MyhouseListActivity4All.class);
						break;
					case 10:
						startMyActivity(mContext,bundle,MyhouseListActivity4All.class);
						break;
					case 666:
						bundle.putString("url", messageId);
						bundle.putString("type", "COMMUNITYACTIVITIES");
						startMyActivity(mContext,bundle,NoticeDetailActivity.class);
						break;
					default:
						break;
					}
				}
			});
		}
		return convertView;
	}
	private void startMyActivity(Context context,Bundle bundle,Class<?> clszz){
		Intent intent=new Intent(context, clszz);
		intent.putExtras(bundle);
		// FLAG_ACTIVITY_NEW_TASK lets the context stored in this adapter start the activity even
		// if it is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void setIfDownMove(boolean flag) {
		this.ifDownMove=flag;
	}
}
