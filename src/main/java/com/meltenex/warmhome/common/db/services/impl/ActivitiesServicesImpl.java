/*
 * Moves community activity lists between the network, the local wh_activitieslist table and
 * callers. requestNetActivitiesList passes a refresh or load-more timestamp from the warmHome
 * preferences, a CommunityActivitiesListParser and the caller's Handler to
 * HttpRequestUtils.postRequest. saveActivitiesList stores a list of models. loadActivitiesList
 * reads them back, newest first, for a login name and the community of WarmhomeContants.userInfo.
 * Each database method opens its own DBHelper connection and closes it before returning.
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
import com.meltenex.warmhome.model.ActivitiesListModel;
import com.meltenex.warmhome.parser.impl.CommunityActivitiesListParser;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivitiesServicesImpl{

	/**
	 * 从本地加载活动列表信息
	 * @param loginName
	 * @param context
	 * @param name
	 * @param factory
	 * @param version
	 * @param limit
	 * @return
	 */
	public ArrayList<ActivitiesListModel> loadActivitiesList(String loginName,
															Context context, 
															String name, 
															SQLiteDatabase.CursorFactory factory, 
															int version,
															String limit) {
		String[] columns = {"title","statusDesc","createTime","smallPicUrl","detailUrl"};
		ArrayList<ActivitiesListModel> list = null;
		SQLiteDatabase db = null;
		Cursor cs = null;
		// Opening through DBHelper runs onCreate or onUpgrade first if the stored version differs
		// from the one passed.
		db = new DBHelper(context, name, null, version).getWritableDatabase();
		try {
			// The community filter comes from WarmhomeContants.userInfo, so that must be set
			// before calling. limit becomes the SQL LIMIT clause, where null means no limit.
			// Because createTime is a text column, the descending sort compares strings.
			cs = db.query("wh_activitieslist", columns, "loginName = ? and communityId = ?" ,
					new String[]{String.valueOf(loginName), String.valueOf(WarmhomeContants.userInfo.getCommunityId())},
					null, null, "createTime" + " desc", limit);
			// The list exists only once the query has returned. If the query throws, the method
			// returns null, while a query with no matching rows yields an empty list.
			list = new ArrayList<ActivitiesListModel>();
			while (cs.moveToNext()) {
				ActivitiesListModel data = new ActivitiesListModel();
				data.setCreateTime(cs.getString(cs.getColumnIndex("createTime")));
				data.setDetailUrl(cs.getString(cs.getColumnIndex("detailUrl")));
				data.setSmallPicUrl(cs.getString(cs.getColumnIndex("smallPicUrl")));
				data.setStatusDesc(cs.getString(cs.getColumnIndex("statusDesc")));
				data.setTitle(cs.getString(cs.getColumnIndex("title")));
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
	 * 请求网络获取小区活动列表列表
	 */
	public void requestNetActivitiesList(Context context, 
											Handler handler,int type
											){
		SharedPreferences warmHome = context.getSharedPreferences("warmHome", 0);
		HashMap<String, String> pMap = new HashMap<String, String>();
		String timeStamp = "";
		// Only 0 means a pull-down refresh; any other type asks for more data.
		if (type == 0) { //下拉刷新
			// The key joins community id then login name with no separator: community "c1" and
			// login "u1" give "activitiesrefreshTime_c1u1". With no stored value, refreshTime is
			// put as null.
			timeStamp = warmHome.getString("activitiesrefreshTime_"+WarmhomeContants.userInfo.getCommunityId()+WarmhomeContants.userInfo.getLoginName(), null);
			pMap.put("refreshTime", timeStamp);
		}else{ //获取更多数据
			timeStamp = warmHome.getString("activitiesmoreTime_"+WarmhomeContants.userInfo.getCommunityId()+WarmhomeContants.userInfo.getLoginName(), "");
			// An empty load-more timestamp means no point to continue from. The handler gets an
			// empty message 0 and no request is sent.
			if("".equals(timeStamp)) {
				handler.sendEmptyMessage(0);
				return;
			}
			pMap.put("moreTime", timeStamp);
		}
		
		HttpRequestUtils.postRequest(WarmhomeContants.findActivityList, pMap, new CommunityActivitiesListParser(), handler, context);
	}

	/**
	 * 保存列表信息
	 * @param context
	 * @param name
	 * @param factory
	 * @param version
	 * @param reportList
	 * @return
	 */
	public boolean saveActivitiesList(Context context,
										String name, 
										SQLiteDatabase.CursorFactory factory, 
										int version,ArrayList<ActivitiesListModel> reportList){
		
		SQLiteDatabase db = null;
		boolean back = false;
		db = new DBHelper(context, name, null, version).getWritableDatabase();
		try {
			db.beginTransaction();
			
			// A null list throws inside the try, which leads to the same rollback and false result
			// as any other failure.
			for (int i = 0; i < reportList.size(); i++){
				ContentValues cs = new ContentValues();
				//loginName text,activityId integer,title text,
				//status text,statusDesc text,smallPicUrl text,communityId text,createTime text,detailUrl text
				cs.put("activityId", Integer.valueOf(reportList.get(i).getActivityId()));
				cs.put("title", reportList.get(i).getTitle());
				cs.put("createTime", reportList.get(i).getCreateTime());
				cs.put("status", reportList.get(i).getStatus());
				cs.put("loginName", reportList.get(i).getLoginName());
				cs.put("statusDesc", reportList.get(i).getStatusDesc());
				cs.put("smallPicUrl", reportList.get(i).getSmallPicUrl());
				// The community comes from the current userInfo, while loginName comes from each
				// model.
				cs.put("communityId", WarmhomeContants.userInfo.getCommunityId());
				cs.put("detailUrl", reportList.get(i).getDetailUrl());
				
				// unique(activityId) with on conflict replace turns a second save of the same
				// activity into an update of its row.
				db.insert("wh_activitieslist", null, cs);
			}
			// Any exception earlier in the loop skips this call. endTransaction then rolls back
			// every insert of this call and the method returns false.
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
