/*
 * Declares one Serializable-typed operation, updatePicDetail, taking the database-opening
 * arguments plus a string map and an int type.
 */
package com.meltenex.warmhome.common.db.services;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;
import java.util.Map;

public interface PicServices extends Serializable {
	
	public void updatePicDetail(Context context, 
								String name, 
								SQLiteDatabase.CursorFactory factory, 
								int version,
								Map<String,String> dataMap,
								int type);
	
}
