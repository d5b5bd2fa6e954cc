/*
 * Shows the user's feedback history, with one row per FeedBack giving its content, creation time,
 * reply and reply time. setDatas keeps the list without notifying. getItem returns the entry, and
 * its id is the position.
 */
package com.meltenex.warmhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.model.FeedBackRecordModel;

import java.util.ArrayList;

/***
 * 意见反馈历史记录
 */
public class FeedBackRecordAdapter extends BaseAdapter {

	Context mContext;
	/**
	 * Null until setDatas; getCount then gives 0.
	 */
	ArrayList<FeedBackRecordModel.FeedBack> feedbacks;

	public FeedBackRecordAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Does not notify; the caller calls notifyDataSetChanged.
	 */
	public void setDatas(ArrayList<FeedBackRecordModel.FeedBack> feedbacks) {
		this.feedbacks = feedbacks;
	}

	@Override
	public int getCount() {
		return feedbacks == null ? 0 : feedbacks.size();
	}

	@Override
	public Object getItem(int position) {
		// position must be within the list.
		return feedbacks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches the four text views of a row so that a recycled row skips findViewById.
	 */
	class ViewHolder {
		TextView tv_feedbackRecord_content;
		TextView tv_feedbackRecord_createTime;
		TextView tv_feedbackRecord_reply;
		TextView tv_feedbackRecord_replyTime;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_feedback_record, null);
			holder.tv_feedbackRecord_content = (TextView) convertView.findViewById(R.id.tv_feedbackRecord_content);
			holder.tv_feedbackRecord_createTime = (TextView) convertView.findViewById(R.id.tv_feedbackRecord_createTime);
			holder.tv_feedbackRecord_reply = (TextView) convertView.findViewById(R.id.tv_feedbackRecord_reply);
			holder.tv_feedbackRecord_replyTime = (TextView) convertView.findViewById(R.id.tv_feedbackRecord_replyTime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null field, such as an unanswered reply, is shown as empty text.
		FeedBackRecordModel.FeedBack feedback = feedbacks.get(position);
		holder.tv_feedbackRecord_content.setText(feedback.content);
		holder.tv_feedbackRecord_createTime.setText(feedback.createTime);
		holder.tv_feedbackRecord_reply.setText(feedback.reply);
		holder.tv_feedbackRecord_replyTime.setText(feedback.replyTime);
		return convertView;
	}

}
