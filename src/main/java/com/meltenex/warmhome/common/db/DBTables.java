/*
 * Holds the database file name and schema version as shared constants.
 */
package com.meltenex.warmhome.common.db;

public class DBTables {

	//保存数据库名称
	public static final String DBNAME = "warmhome_01.db";

	//保存数据库版本
	public static final int DBVERSION = 3;
	
}
