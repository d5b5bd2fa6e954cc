/*
 * Keeps a local SQLite copy of the current user's QR invite list and asks the server for newer or
 * older entries. loadQRCodeList reads rows for a login name, newest createTime first.
 * saveQRCodeList writes rows in one transaction. requestNetQRCodeList posts either a refresh
 * request or a load-more request, choosing by a time value stored in SharedPreferences. All three
 * take the community id from WarmhomeContants.userInfo, so that object must be filled in before
 * any of them runs.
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
import com.meltenex.warmhome.parser.impl.QRCodeListParser;

import java.util.ArrayList;
import java.util.HashMap;

public class QRCodeServicesImpl {


    /**
     * The count string becomes the SQL LIMIT, so "10" returns the ten newest rows and null returns
     * every row. The factory argument is ignored because DBHelper is always given null. If the
     * query throws, back is still null when the method returns. An empty table gives an empty
     * list.
     */
    public ArrayList<HashMap<String, String>> loadQRCodeList(String loginName, Context context, String dataBaseName, SQLiteDatabase.CursorFactory factory, int dateBaseVersion, String count) {
        ArrayList<HashMap<String, String>> back = null;
        DBHelper dbHelper = new DBHelper(context, dataBaseName, null, dateBaseVersion);
        SQLiteDatabase databse = dbHelper.getWritableDatabase();
        Cursor c = null;
        try {
            // loginName and communityId are used only for filtering, so they are not in the
            // returned maps.
            String[] column = new String[]{"inviteId", "propertyName", "startDate", "endDate", "canUsedTimes", "isEffect", "createTime"};
            String selection = "loginName = ? and communityId = ?";
            String[] selectionArgs = new String[]{String.valueOf(loginName), String.valueOf(WarmhomeContants.userInfo.getCommunityId())};
            c = databse.query("wh_qrcodelist", column, selection, selectionArgs, null, null, "createTime desc", count);
            back = new ArrayList<HashMap<String, String>>();
            while (c.moveToNext()) {
                HashMap<String, String> qrcode = new HashMap<String, String>();
                qrcode.put("inviteId", c.getString(c.getColumnIndex("inviteId")));
                qrcode.put("propertyName", c.getString(c.getColumnIndex("propertyName")));
                qrcode.put("startDate", c.getString(c.getColumnIndex("startDate")));
                qrcode.put("endDate", c.getString(c.getColumnIndex("endDate")));
                qrcode.put("canUsedTimes", c.getString(c.getColumnIndex("canUsedTimes")));
                qrcode.put("isEffect", c.getString(c.getColumnIndex("isEffect")));
                qrcode.put("createTime", c.getString(c.getColumnIndex("createTime")));
                back.add(qrcode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != c) {
                c.close();
            }
            // The database is closed on every path, so each call opens a fresh connection through
            // a new DBHelper.
            databse.close();
        }
        return back;
    }

    /**
     * 请求服务器接口，刷新二维码列表
     */
    public void requestNetQRCodeList(Context context, Handler handler, int type) {
        // Any type other than 0 is treated as load-more. Both preference keys join a prefix, the
        // community id and the login name with no separator, so community "7" and login "u1" give
        // "qrcoderefreshTime_7u1".
        SharedPreferences userPreferences = context.getSharedPreferences("warmHome", Context.MODE_PRIVATE);
        HashMap<String, String> params = new HashMap<String, String>();
        if (type == 0) {
            // 刷新
            params.put("refreshTime", userPreferences.getString("qrcoderefreshTime_" + WarmhomeContants.userInfo.getCommunityId() + WarmhomeContants.userInfo.getLoginName(), null));
        } else {
            String moreTime = userPreferences.getString("qrcodemoreTime_" + WarmhomeContants.userInfo.getCommunityId() + WarmhomeContants.userInfo.getLoginName(), "");
            // An empty or missing moreTime means there is nothing older to fetch. The handler gets
            // an empty message with what 0, and no request is sent.
            if ("".equals(moreTime)) {
                handler.sendEmptyMessage(0);
                return;
            }
            params.put("moreTime", moreTime);
        }
        HttpRequestUtils.postRequest(WarmhomeContants.getSelfVisitorInviteList, params, new QRCodeListParser(), handler, context);
    }

    /**
     * Every map is inserted as a new row, with no check for an inviteId that is already stored. A
     * null list throws inside the try, which is caught, so the method returns false.
     */
    public boolean saveQRCodeList(Context context, String dataBaseName, SQLiteDatabase.CursorFactory factory, int dateBaseVersion, ArrayList<HashMap<String, String>> qrcodeList) {
        DBHelper dbHelper = new DBHelper(context, dataBaseName, null, dateBaseVersion);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        boolean back = false;
        try {
            database.beginTransaction();
            for (int i = 0; i < qrcodeList.size(); i++) {
                ContentValues contents = new ContentValues();
                contents.put("inviteId", qrcodeList.get(i).get("inviteId"));
                // loginName comes from each map, so it must match the name later given to
                // loadQRCodeList for these rows to be found.
                contents.put("loginName", qrcodeList.get(i).get("loginName"));
                contents.put("propertyName", qrcodeList.get(i).get("propertyName"));
                contents.put("startDate", qrcodeList.get(i).get("startDate"));
                contents.put("endDate", qrcodeList.get(i).get("endDate"));
                contents.put("canUsedTimes", qrcodeList.get(i).get("canUsedTimes"));
                contents.put("isEffect", qrcodeList.get(i).get("isEffect"));
                contents.put("createTime", qrcodeList.get(i).get("createTime"));
                // communityId is taken from the current user and not from the map, which ties the
                // saved rows to the community that loadQRCodeList filters on.
                contents.put("communityId", WarmhomeContants.userInfo.getCommunityId());
                // insert reports a rejected row by returning -1 rather than throwing, so a true
                // result means only that the loop finished without an exception.
                database.insert("wh_qrcodelist", null, contents);
            }
            database.setTransactionSuccessful();
            back = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Without setTransactionSuccessful, endTransaction rolls back every insert, so the
            // list is saved in full or not at all.
            database.endTransaction();
            database.close();
        }
        return back;
    }
}
