/*
 * Keeps the logged-in user's profile in the wh_user table and copies a stored row into the shared
 * WarmhomeContants.userInfo object. saveUserinfo inserts or overwrites the row for a login name,
 * and loadUserinfo copies that row into userInfo. Most update methods find their row by userInfo's
 * current login name, so userInfo must be loaded first. updatePicDetail records local paths for
 * avatar images, and updateUserInfo4ChangeMobileNo renames the login across three tables in one
 * transaction. Each method opens its own DBHelper, prints any exception and closes the database in
 * finally.
 */
package com.meltenex.warmhome.common.db.services.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.db.DBHelper;
import com.meltenex.warmhome.common.db.services.PicServices;
import com.meltenex.warmhome.model.UserModel;

import java.util.ArrayList;
import java.util.Map;

public class UserServicesImpl implements PicServices {

    private static final long serialVersionUID = 1L;

    /**
     * 保存用户信息
     *
     * @param context             当前activity Context
     * @param dataBaseName        数据库名
     * @param factory             null
     * @param dateBaseVersion     数据库版本号
     * @param usermodel            数据模型
     */
    public boolean saveUserinfo(Context context, String dataBaseName, SQLiteDatabase.CursorFactory factory, int dateBaseVersion, UserModel usermodel) {
        boolean back = false;
        DBHelper dbHelper = new DBHelper(context, dataBaseName, null, dateBaseVersion);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // mobileNo, email and the avatar URL columns are not written here. An update keeps
            // their stored values, and a new row leaves them at the column defaults.
            ContentValues contents = new ContentValues();
            contents.put("loginName", usermodel.getLoginName());
            contents.put("nickname", usermodel.getNickName());
            contents.put("username", usermodel.getUserName());
            contents.put("sex", usermodel.getSex());
            contents.put("birthday", usermodel.getBirthday());
            contents.put("personalmark", usermodel.getPersonalMark());
            contents.put("favorite", usermodel.getFavorite());
            contents.put("lastlogintime", usermodel.getLastLoginTime());
            contents.put("passwd", usermodel.getPasswd());
            contents.put("communityId", usermodel.getCommunityId());
            contents.put("communityName", usermodel.getCommunityName());
            contents.put("checkType", usermodel.getCheckType());
            contents.put("checkTypeDesc", usermodel.getCheckTypeDesc());
            // 查询是否已经存在，不存在则插入
            String selection = "loginname = ?";
            // SQLite column names are case-insensitive, so "loginname" here and "loginName" in the
            // update refer to the same column.
            cursor = database.query("wh_user", null, selection, new String[]{String.valueOf(usermodel.getLoginName())}, null, null, null);
            // The existence check and the write are separate statements and are not wrapped in a
            // transaction.
            if (cursor.moveToNext()) {
                // 更新
                database.update("wh_user", contents, "loginName = ?", new String[]{String.valueOf(usermodel.getLoginName())});
            } else {
                // 插入
                database.insert("wh_user", null, contents);
            }
            // True is returned even if the update changed no rows or the insert returned -1. It
            // only means that no exception was thrown.
            back = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            database.close();
        }
        return back;
    }

    /**
     * The password is bound as a parameter of execSQL, not joined into the SQL text. The method
     * returns true even when no row has that loginName.
     */
    public boolean updateUserPasswd(Context context, String dataBaseName, SQLiteDatabase.CursorFactory factory, int dateBaseVersion, String loginName, String passwd) {
        boolean back = false;
        DBHelper dbHelper = new DBHelper(context, dataBaseName, null, dateBaseVersion);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        try {
            database.execSQL("update wh_user set passwd = ? where loginName = ?", new Object[]{passwd, loginName});
            back = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }
        return back;
    }

    /**
     * 加载用户信息
     *
     * @param context      当前activity Context
     * @param dataBaseName 数据库名称
     * @param factory      null
     * @param version      数据库版本号
     * @param loginName    用户ID
     */
    public boolean loadUserinfo(Context context, String dataBaseName, SQLiteDatabase.CursorFactory factory, int version, String loginName) {
        // If several rows share the login name, the last one read wins. The method returns true
        // when at least one row was copied. When no row matches, userInfo is left as it was and
        // false is returned.
        boolean re = false;
        DBHelper dbHelper = new DBHelper(context, dataBaseName, null, version);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = database.query("wh_user", null, "loginName = ?", new String[]{String.valueOf(loginName)}, null, null, null);
            while (cursor.moveToNext()) {
                WarmhomeContants.userInfo.setLoginName(cursor.getString(cursor.getColumnIndex("loginName")));
                WarmhomeContants.userInfo.setUserName(cursor.getString(cursor.getColumnIndex("username")));
                // birthday and lastlogintime are read back as longs, matching the numeric values
                // that saveUserinfo writes.
                WarmhomeContants.userInfo.setBirthday(cursor.getLong(cursor.getColumnIndex("birthday")));
                WarmhomeContants.userInfo.setNickName(cursor.getString(cursor.getColumnIndex("nickname")));
                WarmhomeContants.userInfo.setMobileNo(cursor.getString(cursor.getColumnIndex("mobileNo")));
                WarmhomeContants.userInfo.setSex(cursor.getString(cursor.getColumnIndex("sex")));
                WarmhomeContants.userInfo.setPersonalMark(cursor.getString(cursor.getColumnIndex("personalmark")));
                WarmhomeContants.userInfo.setFavorite(cursor.getString(cursor.getColumnIndex("favorite")));
                WarmhomeContants.userInfo.setLastLoginTime(cursor.getLong(cursor.getColumnIndex("lastlogintime")));
                WarmhomeContants.userInfo.setPasswd(cursor.getString(cursor.getColumnIndex("passwd")));
                WarmhomeContants.userInfo.setCommunityId(cursor.getString(cursor.getColumnIndex("communityId")));
                WarmhomeContants.userInfo.setCommunityName(cursor.getString(cursor.getColumnIndex("communityName")));
                WarmhomeContants.userInfo.setCheckType(cursor.getString(cursor.getColumnIndex("checkType")));
                WarmhomeContants.userInfo.setCheckTypeDesc(cursor.getString(cursor.getColumnIndex("checkTypeDesc")));
                WarmhomeContants.userInfo.setEmail(cursor.getString(cursor.getColumnIndex("email")));
                WarmhomeContants.userInfo.setEmSmallPicUrl(cursor.getString(cursor.getColumnIndex("emSmallPicUrl")));
                WarmhomeContants.userInfo.setLocalEmSmallPicUrl(cursor.getString(cursor.getColumnIndex("localEmSmallPicUrl")));
                WarmhomeContants.userInfo.setEmBigPicUrl(cursor.getString(cursor.getColumnIndex("emBigPicUrl")));
                WarmhomeContants.userInfo.setLocalEmBigPicUrl(cursor.getString(cursor.getColumnIndex("localEmBigPicUrl")));
                re = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            database.close();
        }
        return re;
    }

    /**
     * 修改用户属性值
     *
     * @param context      当前activity Context
     * @param dataBaseName 数据库名称
     * @param factory      null
     * @param version      数据库版本号
     * @param usermodel     用户信息模型
     */
    public void updateUserinfo(Context context, String dataBaseName, SQLiteDatabase.CursorFactory factory, int version, UserModel usermodel) {
        // The row is found by userInfo's login name, not by usermodel's login name. If no row
        // matches, nothing is written. loginName, passwd and the community and check fields are
        // never changed here.
        DBHelper dbHelper = new DBHelper(context, dataBaseName, null, version);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            ContentValues contents = new ContentValues();
            contents.put("nickname", usermodel.getNickName());
            contents.put("username", usermodel.getUserName());
            contents.put("sex", usermodel.getSex());
            contents.put("birthday", usermodel.getBirthday());
            contents.put("personalmark", usermodel.getPersonalMark());
            contents.put("favorite", usermodel.getFavorite());
            contents.put("mobileNo", usermodel.getMobileNo());
            contents.put("email", usermodel.getEmail());
            contents.put("emSmallPicUrl", usermodel.getEmSmallPicUrl());
            contents.put("emBigPicUrl", usermodel.getEmBigPicUrl());

            String where = "loginName = ?";
            String loginName = WarmhomeContants.userInfo.getLoginName();
            String[] whereArgs = new String[]{String.valueOf(loginName)};
            cursor = database.query("wh_user", null, where, whereArgs, null, null, null);
            if (cursor.moveToNext()) {
                String emSmallPicUrl = cursor.getString(cursor.getColumnIndex("emSmallPicUrl"));
                // 头像未做改变
                if (emSmallPicUrl != null && emSmallPicUrl.equals(usermodel.getEmSmallPicUrl())) {
                    database.update("wh_user", contents, where, whereArgs);
                } else {
                    contents.put("localEmSmallPicUrl", usermodel.getLocalEmSmallPicUrl());
                    contents.put("localEmBigPicUrl", usermodel.getLocalEmBigPicUrl());
                    database.update("wh_user", contents, where, whereArgs);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            database.close();
        }
    }

    /**
     * type is used directly as the column name. "name" is mapped to "username", and any other
     * value must already be a real wh_user column such as "nickname". An unknown column makes
     * update throw, and the exception is caught and printed.
     */
    public void updateUserInfoForOnlyOne(Context context, String dataBaseName, SQLiteDatabase.CursorFactory factory, int version, String type, String content) {
        DBHelper dbHelper = new DBHelper(context, dataBaseName, null, version);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        try {
            if ("name".equals(type)) {
                type = "username";
            }
            ContentValues contents = new ContentValues();
            contents.put(type, content);
            String where = "loginName = ?";
            database.update("wh_user", contents, where, new String[]{String.valueOf(WarmhomeContants.userInfo.getLoginName())});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }
    }

    /**
     * A type of 0 sets the small-avatar local path and any other value sets the big one. Rows are
     * matched by remote URL rather than by login name, so every row holding that URL is updated. A
     * missing "picurl" is turned into the text "null" by String.valueOf.
     */
    @Override
    public void updatePicDetail(Context context, String dataBaseName, SQLiteDatabase.CursorFactory factory, int dateBaseVersion, Map<String, String> parames, int type) {
        DBHelper dbHelper = new DBHelper(context, dataBaseName, null, dateBaseVersion);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        try {
            ContentValues contents = new ContentValues();
            if (type == 0) {
                contents.put("localEmSmallPicUrl", parames.get("local"));
                database.update("wh_user", contents, "emSmallPicUrl = ?", new String[]{String.valueOf(parames.get("picurl"))});
            } else {
                contents.put("localEmBigPicUrl", parames.get("local"));
                database.update("wh_user", contents, "emBigPicUrl = ?", new String[]{String.valueOf(parames.get("picurl"))});
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }
    }

    /**
     * All three tables are renamed inside one transaction, so an exception in any update rolls
     * back every rename. userInfo's own login name is not changed here. Until a caller updates it,
     * the other methods keyed on userInfo's login name will match no row.
     */
    public void updateUserInfo4ChangeMobileNo(Context context, String dataBaseName, SQLiteDatabase.CursorFactory factory, int version, String newMobileNo) {
        DBHelper dbHelper = new DBHelper(context, dataBaseName, null, version);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            ContentValues contents = new ContentValues();
            contents.put("loginName", newMobileNo);
            String where = "loginName = ?";
            String[] whereArgs = new String[]{WarmhomeContants.userInfo.getLoginName()};
            ArrayList<String> tables = new ArrayList<String>();
            tables.add("wh_reportlist");
            tables.add("wh_suggestlist");
            tables.add("wh_user");
            for (String table : tables) {
                database.update(table, contents, where, whereArgs);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            database.close();
        }
    }

}
