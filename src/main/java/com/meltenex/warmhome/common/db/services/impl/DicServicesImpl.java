/*
 * Caches dictionary entries, which are code and value pairs grouped by type and community, in
 * wh_diclist. saveDicList replaces all stored entries of one type and community inside one
 * transaction. loadFromLocal reads entries back, also filtered by parent code when
 * WarmhomeUtils.isStringRule accepts it. Both methods open and close their own DBHelper
 * connection.
 */
package com.meltenex.warmhome.common.db.services.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meltenex.warmhome.common.db.DBHelper;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.DicModel;

import java.util.ArrayList;

public class DicServicesImpl{
	
	/**
	 * 从本地加载字典数据
	 * @param type
	 * @param parentcode
	 * @param communityId
	 * @return
	 */
	public ArrayList<DicModel> loadFromLocal(Context context,String name, SQLiteDatabase.CursorFactory factory, int version,String type,String parentcode,String communityId){

		String sql = "";
		String[] arr = null;
		// For example, with type "t" and community "c": when parentcode "p" passes isStringRule,
		// the filter binds t, p and c; otherwise it binds only t and c and returns all parent
		// codes.
		if (WarmhomeUtils.isStringRule(parentcode)){
			sql = "type = ? and parentcode = ? and communityId = ?";
			arr = new String[3];
			arr[0] = type;		//配置类型
			arr[1] = parentcode;//父层级 
			arr[2] = communityId;//小区
		}else{
			sql = "type = ? and communityId = ?";
			arr = new String[2];
			arr[0] = type;		//配置类型
			arr[1] = communityId;//小区
		}
		
		String[] columns = new String[]{"code","value"};

		// Created before the query, so the result is never null. If reading fails partway, the
		// rows read so far are still returned.
		ArrayList<DicModel> list = new ArrayList<DicModel>();
		SQLiteDatabase db = null;
		Cursor cs = null;

		db = new DBHelper(context, name, null, version).getWritableDatabase();
		try {
			// There is no ORDER BY, so SQLite decides the row order.
			cs = db.query("wh_diclist", columns, sql,
					arr, null, null, null);
			list = new ArrayList<DicModel>();
			while (cs.moveToNext()) {

				DicModel data = new DicModel();

				data.setCode(cs.getString(cs.getColumnIndex("code")));
				data.setValue(cs.getString(cs.getColumnIndex("value")));

				list.add(data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cs != null) {
				cs.close();
			}
			db.close();
		}
		LogUtil.i("查询本地数据库,返回列表大小", String.valueOf(list.size()));
		return list;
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
	public boolean saveDicList(Context context,String name, SQLiteDatabase.CursorFactory factory, int version,ArrayList<DicModel> reportList,String type,String communityId){
		SQLiteDatabase db = null;
		boolean back = false;
		db = new DBHelper(context, name, null, version).getWritableDatabase();
		try {
			db.beginTransaction();
						
			// wh_diclist has no unique key, so old rows of this type and community are deleted
			// first. Running the delete in the same transaction as the inserts means any failure
			// rolls back both, and the previous entries stay.
			db.execSQL("delete from "+ "wh_diclist"+ " where type = ? and communityId = ?",
					new Object[]{String.valueOf(type), String.valueOf(communityId)});
			for (int i = 0; i < reportList.size(); i++){
				ContentValues cv = new ContentValues();
				// SQLite matches column names without regard to case, so this fills the parentcode
				// column.
				cv.put("Parentcode", reportList.get(i).getParentCode());
				cv.put("code", reportList.get(i).getCode());
				cv.put("value", reportList.get(i).getValue());
				cv.put("communityId", communityId);
				cv.put("type", type);
				db.insert("wh_diclist", null, cv);
			}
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
