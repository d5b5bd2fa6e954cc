/*
 * Defines the SQLite schema for the app's cached lists and user record, and builds or migrates it
 * when Android opens the database. Each table has a create statement and a drop statement, both
 * held as string fields. createTables runs every create statement, and both onCreate and the
 * full-rebuild branch of onUpgrade call it. Six of the nine tables declare a unique key with on
 * conflict replace, so inserting a row whose key already exists replaces the old row. That is what
 * lets the activity and notice services save lists with plain inserts.
 */
package com.meltenex.warmhome.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	

//---------------------------------------------------------------------------------------------------------------------
// 登录用户基本信息表
	final private String C_LOGINUSER = "create table wh_user(_id integer primary key AUTOINCREMENT,"
			+ "loginName text,nickname text,username text,sex text,birthday integer,personalmark text,"
			+ "mobileNo text,favorite text,lastlogintime integer,passwd text,communityId text,communityName text,"
			+ "checkType text,checkTypeDesc text,email text,emSmallPicUrl text,localEmSmallPicUrl text,emBigPicUrl text,"
			+ "localEmBigPicUrl text,unique(loginName) on conflict replace)";
	/**
	 * unique(loginName) with on conflict replace keeps one wh_user row per login name. Saving a
	 * known user deletes the old row and inserts a new one, so that user gets a fresh
	 * AUTOINCREMENT _id.
	 */
	final private String D_LOGINUSER = "drop table if exists wh_user";
//---------------------------------------------------------------------------------------------------------------------

// 保修、报修（报事报修）列表信息表 
	final private String C_REPORTLIST = "create table wh_reportlist(loginName text,flowInstanceId integer,eventDetail text,createTime integer,"
			+ "selfStatusCode text,selfStatusDesc text,communityId text,updateTime integer,unique(flowInstanceId) on conflict replace)";
	/**
	 * A second save of the same flowInstanceId replaces the earlier report row, whatever its
	 * loginName.
	 */
	final private String D_REPORTLIST = "drop table if exists wh_reportlist";

//---------------------------------------------------------------------------------------------------------------------
// 字典SQL语句  通用表
	final private String C_DICLIST = "create table wh_diclist(_id integer primary key AUTOINCREMENT,"
			+ "parentcode text,code text,value text,type text,communityId text)";
	/**
	 * wh_diclist has no unique key, so repeated inserts pile up duplicate rows.
	 * DicServicesImpl.saveDicList deletes the matching type and community rows before inserting
	 * for this reason.
	 */
	final private String D_DICLIST = "drop table if exists wh_diclist";

//----------------------------------------------------------------------------------------------------------------------
// 投诉列表信息表 
	final private String C_SUGGESTLIST = "create table wh_suggestlist(loginName text,flowInstanceId integer,eventDetail text,createTime integer,"
			+ "complainType text,selfStatusCode text,selfStatusDesc text,communityId text,updateTime integer,unique(flowInstanceId) on conflict replace)";
	final private String D_SUGGESTLIST = "drop table if exists wh_suggestlist";
//-----------------------------------------------------------------------------------------------------------------------

// 找部门列表信息表 
	final private String C_SUGGESTDEPARTLIST = "create table wh_suggestdepartlist(communityId text,departId text,departName text)";
	/**
	 * Indexes communityId so lookups of departments by community avoid a full scan. It can only be
	 * created after wh_suggestdepartlist exists, which createTables ensures by its order.
	 */
	final private String DEPARTINDEX = "create INDEX depart_index ON wh_suggestdepartlist(communityId)"; 
	final private String D_SUGGESTDEPARTLIST = "drop table if exists wh_suggestdepartlist";
	
//-----------------------------------------------------------------------------------------------------------------------

// 找部门列表信息表 
	final private String C_SUGGESTDEPARTLIST2 = "create table wh_suggestdepartlist2(employeeId text,serialNo text,name text,departId text,smallpicurl text,bigpicurl text)";
	/**
	 * Indexes departId for per-department lookups in wh_suggestdepartlist2. Like depart_index, it
	 * must be created after its table.
	 */
	final private String YUANGONGINDEX = "create INDEX yuangong_index ON wh_suggestdepartlist2(departId)"; 
	final private String D_SUGGESTDEPARTLIST2 = "drop table if exists wh_suggestdepartlist2";

//-----------------------------------------------------------------------------------------------------------------------

// 小区公告信息列表
	final private String C_NOTICELIST = "create table wh_noticelist(loginName text,communityBulletinId text,title text,"
			+ "url text,importantLevelCode text,sendTime text,introduction text,communityId text,unique(loginName,communityId,communityBulletinId) on conflict replace)";
	/**
	 * The unique key spans loginName, communityId and communityBulletinId. The same bulletin id is
	 * therefore stored once per login and community pair, and is replaced only within that pair.
	 */
	final private String D_NOTICELIST = "drop table if exists wh_noticelist";
	
//-----------------------------------------------------------------------------------------------------------------------
//扫二维码邀请访客列表
	final private String C_MYQRCODELIST = "create table wh_qrcodelist(loginName text,inviteId text,communityId text,propertyName text,"
			+ "startDate text,endDate text,canUsedTimes text,isEffect text,createTime text,unique(inviteId) on conflict replace)";
	/**
	 * Besides createTables, this table is also created by upgrade step 1 in onUpgrade.
	 */
	final private String D_MYQRCODELIST = "drop table if exists wh_qrcodelist";	
//--------------------------------------------------------------------------------------------------------------------------
//邻里互动活动列表
	final private String C_ACTIVITIESLIST = "create table wh_activitieslist(loginName text,activityId integer,title text,"
			+ "status text,statusDesc text,smallPicUrl text,communityId text,createTime text,detailUrl text,unique(activityId) on conflict replace)";
	/**
	 * Besides createTables, this table is also created by upgrade step 2 in onUpgrade.
	 */
	final private String D_ACTIVITIESLIST = "drop table if exists wh_activitieslist";	

	/**
	 * Only records the open parameters. SQLiteOpenHelper runs onCreate or onUpgrade later, on the
	 * first getWritableDatabase or getReadableDatabase call.
	 */
	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The create statements run in one transaction. endTransaction commits them only because
		// setTransactionSuccessful is reached first.
		db.beginTransaction();
		this.createTables(db);
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 升级大于20版本，则重新建立表格
		if (newVersion - oldVersion > 20){
			// A gap of more than 20 versions rebuilds everything and discards all cached rows. For
			// example, going from 1 to 25 (gap 24) rebuilds, while going from 1 to 3 (gap 2) takes
			// the stepwise loop.
			db.beginTransaction();
			// In SQLite, dropping a table also drops its indexes. So depart_index and
			// yuangong_index are gone before createTables creates them again, and their create
			// statements do not collide.
			db.execSQL(this.D_LOGINUSER);
			db.execSQL(this.D_REPORTLIST);
			db.execSQL(this.D_DICLIST);
			db.execSQL(this.D_SUGGESTLIST);
			db.execSQL(this.D_SUGGESTDEPARTLIST);
			db.execSQL(this.D_SUGGESTDEPARTLIST2);
			db.execSQL(this.D_NOTICELIST);
			db.execSQL(this.D_MYQRCODELIST);
			db.execSQL(this.D_ACTIVITIESLIST);
			// Rebuilds every table at the current schema, inside the same transaction as the
			// drops.
			createTables(db);
			db.setTransactionSuccessful();
			db.endTransaction();
		}else{
			// Each i is a version being left, and case i brings the schema from i to i+1. From 1
			// to 3, i=1 adds wh_qrcodelist and i=2 adds wh_activitieslist; from 2 to 3, only i=2
			// runs. Starting at oldVersion keeps each plain create table from running twice on one
			// database.
			for (int i = oldVersion ;i < newVersion ;i++) {
				switch (i) {
				case 1:
					//增加二维码数据表
					db.execSQL(this.C_MYQRCODELIST);
					break;
				case 2:
					//增加邻里互动活动列表
					db.execSQL(this.C_ACTIVITIESLIST);
					break;
				// A version with no step changes no schema.
				default:
					break;
				}
			}
		}
	}

	/**
	 * None of the statements uses if not exists, so this must only run on a database without these
	 * tables: a new one, or one where onUpgrade has just dropped them. Each index statement
	 * follows its own table.
	 */
	private void createTables(SQLiteDatabase db) {
		db.execSQL(this.C_LOGINUSER);
		db.execSQL(this.C_REPORTLIST);
		db.execSQL(this.C_DICLIST);
		db.execSQL(this.C_SUGGESTLIST);
		db.execSQL(this.C_SUGGESTDEPARTLIST);
		db.execSQL(this.DEPARTINDEX);
		db.execSQL(this.C_SUGGESTDEPARTLIST2);
		db.execSQL(this.YUANGONGINDEX);
		db.execSQL(this.C_NOTICELIST);
		db.execSQL(this.C_MYQRCODELIST);
		db.execSQL(this.C_ACTIVITIESLIST);
		
	}
}
