/*
 * Moves community notice lists between the network, the local wh_noticelist table and callers.
 * requestNetNoticeList passes a refresh or load-more timestamp from the warmHome preferences, a
 * NoticeListParser and the caller's Handler to HttpRequestUtils.postRequest. saveNoticeList stores
 * parsed notices under the current userInfo login and community. loadNoticeList reads them back,
 * newest first. Each database method opens its own DBHelper connection and closes it in a finally
 * block.
 */
package com.meltenex.warmhome.common.db.services.impl;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.db.DBHelper;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.model.NoticeListModel;
import com.meltenex.warmhome.parser.impl.NoticeListParser;

import java.util.ArrayList;
import java.util.HashMap;

public class NoticeServicesImpl{

	/**
	 * 从本地加载通知列表信息
	 * @param loginName
	 * @param context
	 * @param name
	 * @param factory
	 * @param version
	 * @param limit
	 * @return
	 */
	public ArrayList<NoticeListModel> loadNoticeList(String loginName,
															Context context, 
															String name, 
															SQLiteDatabase.CursorFactory factory, 
															int version,
															String limit) {
		String[] columns = {"title","url","importantLevelCode","sendTime","introduction"};
		ArrayList<NoticeListModel> list = null;
		SQLiteDatabase db = null;
		Cursor cs = null;
		db = new DBHelper(context, name, null, version).getWritableDatabase();
		try {
			// The community comes from WarmhomeContants.userInfo, and the login name from the
			// parameter. sendTime is text, so the descending order compares strings, and limit
			// becomes the SQL LIMIT clause, where null means no limit.
			cs = db.query("wh_noticelist", columns, "loginName = ? and communityId = ?" ,
					new String[]{String.valueOf(loginName), String.valueOf(WarmhomeContants.userInfo.getCommunityId())},
					null, null, "sendTime" + " desc", limit);
			// Reached only after the query succeeds. A failing query leaves list null, and null is
			// returned.
			list = new ArrayList<NoticeListModel>();
			while (cs.moveToNext()) {
				NoticeListModel data = new NoticeListModel();
				data.setTitle(cs.getString(cs.getColumnIndex("title")));
				data.setUrl(cs.getString(cs.getColumnIndex("url")));
				data.setImportantLevelCode(cs.getString(cs.getColumnIndex("importantLevelCode")));
				data.setSendTime(cs.getString(cs.getColumnIndex("sendTime")));
				data.setIntroduction(cs.getString(cs.getColumnIndex("introduction")));
				list.add(data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cs != null){
				cs.close();
			}
			db.close();
		}
		return list;
	}
	
	/**
	 * 请求网络获取小区通知列表
	 */
	public void requestNetNoticeList(Context context, 
											Handler handler,int type
											){
		SharedPreferences warmHome = context.getSharedPreferences("warmHome", 0);
		HashMap<String, String> pMap = new HashMap<String, String>();
		String timeStamp = "";
		// Only 0 means a pull-down refresh; any other type asks for more data.
		if (type == 0) { //下拉刷新
			// The key puts login before community, separated by "_": login "u1" and community "c1"
			// give "noticerefreshTime_u1_c1". This layout differs from the activity keys.
			timeStamp = warmHome.getString("noticerefreshTime_"+WarmhomeContants.userInfo.getLoginName()+"_"+WarmhomeContants.userInfo.getCommunityId(), null);
			pMap.put("refreshTime", timeStamp);
		}else{ //获取更多数据
			// Unlike the activity request, there is no early return. With no stored value,
			// moreTime is put as null and the request is still sent.
			timeStamp = warmHome.getString("noticemoreTime_"+WarmhomeContants.userInfo.getLoginName()+"_"+WarmhomeContants.userInfo.getCommunityId(), null);
			pMap.put("moreTime", timeStamp);
		}
		
		HttpRequestUtils.postRequest(WarmhomeContants.findSelfCommunityBulletin, pMap, new NoticeListParser(), handler, context);
	}

	/**
	 * 保存列表信息
	 * @param context
	 * @param name
	 * @param factory
	 * @param version
	 * @param noticeList
	 * @return
	 */
	public boolean saveNoticeList(Context context,
										String name, 
										SQLiteDatabase.CursorFactory factory, 
										int version,ArrayList<NoticeListModel> noticeList){
		
		SQLiteDatabase db = null;
		boolean back = false;
		db = new DBHelper(context, name, null, version).getWritableDatabase();
		try {
			db.beginTransaction();
			for (int i = 0; i < noticeList.size(); i++){
				ContentValues cs = new ContentValues();
				//loginName text,communityBulletinId text,title text,
				//url text,importantLevelCode text,sendTime text,introduction text,communityId text
				cs.put("loginName", WarmhomeContants.userInfo.getLoginName());
				// loginName and communityId come from userInfo rather than from the models, so
				// rows are filed under the current user.
				cs.put("communityBulletinId", noticeList.get(i).getCommunityBulletinId());
				cs.put("title", noticeList.get(i).getTitle());
				cs.put("url", noticeList.get(i).getUrl());
				cs.put("importantLevelCode", noticeList.get(i).getImportantLevelCode());
				cs.put("sendTime", noticeList.get(i).getSendTime());
				cs.put("introduction", noticeList.get(i).getIntroduction());
				cs.put("communityId", WarmhomeContants.userInfo.getCommunityId());
				
				// The three-column unique key with on conflict replace makes re-saving a bulletin
				// for the same login and community replace its row.
				db.insert("wh_noticelist", null, cs);
			}
			// Reached only if every step above succeeded. Otherwise endTransaction rolls back all
			// inserts and false is returned.
			db.setTransactionSuccessful();
			back = true;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.endTransaction();
			db.close();
		}
		return back;
	}
	
}
