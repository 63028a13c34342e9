/*
 * Manages the talnozaDB SQLite file through SQLiteOpenHelper. The first time a connection is
 * requested, onCreate runs the CREATE TABLE statements for the activity, learning, check-in
 * category and check-in menu tables. When DB_VERSION is raised above the version stored in an
 * existing file, onUpgrade drops those tables and recreates them, discarding their rows.
 * DBAdapterData builds one helper per adapter and depends on the table and column names written
 * here.
 */
package com.talnoza.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Owns the talnozaDB file and creates its tables the first time the file is opened.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "talnozaDB";
	/**
	 * The version is stored in the file, and raising this number is what makes onUpgrade run on
	 * devices that already hold version 1.
	 */
	private static final int DB_VERSION = 1;
	private SQLiteDatabase db;
	/**
	 * guid INTEGER PRIMARY KEY aliases SQLite's rowid, so inserts that leave guid out get a
	 * generated id.
	 */
	private static final String DB_ACTIVITY = 
			"CREATE TABLE Activity_table (" + 
			"guid INTEGER PRIMARY KEY, " + 
			"description TEXT NOT NULL," + 
			"time_created TEXT NOT NULL," + 
			"owner_guid TEXT NOT NULL," + 
			"owner_avatar_url TEXT NOT NULL," + 
			"owner_name TEXT NOT NULL);"; 
	private static final String DB_DEL_TB_ACTIVITY = "Draop table Activity_table";
	
	private static final String DB_LEARNING = 		//learning_table
			"CREATE TABLE Learning_table (" +
			"guid INTEGER PRIMARY KEY, "+
			"title TEXT NOT NULL, "+
			"detail TEXT NOT NULL);";
	private static final String DB_DEL_TB_LEARNING = "Draop table Learning_table";
	
	private static final String DB_USER_INFO = 		//user_table
			"CREATE TABLE User_Info_table (" +
			"sequence INTEGER PRIMARY KEY AUTOINCREMENT, "+
			"name TEXT NOT NULL, "+
			"user TEXT, "+
			"password TEXT, "+
			"birthdate TEXT, "+
			"address TEXT, "+
			"school TEXT, "+
			"score TEXT);";
	
	//Checkin_catagory_table
	private static final String DB_CHECKIN_CATAGORY = 		//checkin_catagory_table
			"CREATE TABLE Checkin_catagory_table (" +
			"sequence TEXT NOT NULL PRIMARY KEY, "+
			"typeid TEXT, "+
			"name TEXT, "+
			"note TEXT);";
	private static final String DB_DEL_TB_CHECKIN_CATAGORY = "Drop table Checkin_catagory_table";
	
	//Checkin_Menu_table
	private static final String DB_CHECKIN_MENU = 		//checkin_menu_table
			"CREATE TABLE Checkin_Menu_table (" +
			"sequence INTEGER PRIMARY KEY AUTOINCREMENT, "+
			"activityid TEXT NOT NULL, "+
			"name TEXT, "+
			"score TEXT, "+
			"note TEXT, "+
			"typeid TEXT NOT NULL);";
	private static final String DB_DEL_TB_CHECKIN_MENU = "Drop table Checkin_Menu_table";
	
	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper runs this inside a transaction, so if any CREATE fails, none of the
		// tables are kept.
		db.execSQL(DB_ACTIVITY);
		db.execSQL(DB_LEARNING);
		db.execSQL(DB_CHECKIN_CATAGORY);
		db.execSQL(DB_CHECKIN_MENU);
	}
	
	// this is called when database version number changes
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(DatabaseHelper.class.getName(),
				"Upgread database version from version" + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		// IF EXISTS stops each drop from failing on a table that is absent, so the upgrade always
		// reaches onCreate.
		db.execSQL("DROP TABLE IF EXISTS member");
		db.execSQL("DROP TABLE IF EXISTS Activity_table");
		db.execSQL("DROP TABLE IF EXISTS Learning_table");
		db.execSQL("DROP TABLE IF EXISTS Checkin_catagory_table");
		db.execSQL("DROP TABLE IF EXISTS Checkin_Menu_table");
		// create a fresh set of table
		onCreate(db);
	}

}
