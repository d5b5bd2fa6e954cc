/*
 * Feedback-history response: the inherited code and msg plus a list of feedback entries, each
 * holding the content, the reply and their times as strings.
 */
package com.meltenex.warmhome.model;

import com.meltenex.warmhome.model.base.BaseModel;
import java.util.ArrayList;

/**
 * 意见反馈记录
 */
public class FeedBackRecordModel extends BaseModel {

	private ArrayList<FeedBack> feedbacks;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public ArrayList<FeedBack> getFeedbacks() {
		return feedbacks;
	}

	public static class FeedBack {
		public String content;
		public String createTime;
		public String reply;
		public String replyTime;
	}
}
