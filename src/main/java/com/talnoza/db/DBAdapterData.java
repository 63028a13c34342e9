/*
 * Provides insert, read-all, filtered-read and delete calls over four SQLite tables: activity,
 * learning, check-in category and check-in menu. The constructor gets a writable connection
 * through DatabaseHelper, which creates the tables on first open. Each method then runs one
 * statement on that connection. Inserts build a ContentValues from the column constants and return
 * the new row id, or -1 if the insert fails. Reads return a cursor already moved to its first row.
 * Filtered deletes return how many rows matched.
 */
package com.talnoza.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * Reads and writes the four talnoza tables. Each instance opens its own helper and writable
 * connection, so column names here must match the CREATE TABLE strings in DatabaseHelper.
 */
public class DBAdapterData {

	// ---- tables ----
	public static final String ACTIVITY_TABLE = "Activity_table";	// guid, int
	// data
	public static final String ACT_COL_GUID = "guid";
	public static final String ACT_COL_DESCRIPTION = "description";
	public static final String ACT_COL_TIME_CREATED = "time_created";
	/**
	 * Despite the constant's name, this is the owner_guid column, filled from the owner_guid
	 * argument of addNewActivityData.
	 */
	public static final String ACT_COL_OWNER_CREATED = "owner_guid";
	public static final String ACT_COL_OWNER_AVATAR = "owner_avatar_url";
	public static final String ACT_COL_OWNER_NAME = "owner_name";

	public static final String LEARNING_TABLE = "Learning_table"; //guid, int
	//data
	public static final String LEARN_COL_GUID = "guid";
	public static final String LEARN_COL_TITLE = "title";
	public static final String LEARN_COL_DETAIL = "detail";

	//Checkin_catagory_table
	public static final String CHECKIN_CATAGORY_TABLE = "Checkin_catagory_table";
	//Data
	public static final String CHECKIN_CATAGORY_COL_SEQUENCE = "sequence";
	public static final String CHECKIN_CATAGORY_COL_TYPEID= "typeid";
	public static final String CHECKIN_CATAGORY_COL_NAME = "name";
	public static final String CHECKIN_CATAGORY_COL_NOTE = "note";

	//Checkin_Menu_table
	public static final String CHECKIN_MENU_TABLE = "Checkin_Menu_table";
	//Data
	public static final String CHECKIN_MENU_COL_SEQUENCE = "sequence";
	/**
	 * In the menu table both activityid and typeid are NOT NULL, while name, score and note may be
	 * null.
	 */
	public static final String CHECKIN_MENU_COL_ACTIVITYID= "activityid";
	public static final String CHECKIN_MENU_COL_NAME = "name";
	public static final String CHECKIN_MENU_COL_SCORE = "score";
	public static final String CHECKIN_MENU_COL_NOTE = "note";
	public static final String CHECKIN_MENU_COL_TYPEID = "typeid";
	
	

	/**
	 * One helper and one open writable connection per adapter, and every method below uses db, so
	 * the adapter is usable as soon as the constructor returns.
	 */
	private DatabaseHelper dbHelper;
	private SQLiteDatabase db;

	public DBAdapterData(Context ctx) {
		dbHelper = new DatabaseHelper(ctx);
		// getWritableDatabase runs DatabaseHelper.onCreate if talnozaDB has no tables yet, and
		// throws an SQLiteException if the file cannot be opened for writing.
		db = dbHelper.getWritableDatabase();
	}

	// ---insert a row activityData---
	public long addNewActivityData(String description, String time_created,
			String owner_guid, String owner_avantar_url, String owner_name) {
		// guid is left out, so SQLite assigns the next rowid to the INTEGER PRIMARY KEY. All five
		// columns put here are NOT NULL, so a null argument makes insert return -1 instead of a
		// row id.
		ContentValues values = new ContentValues();
		values.put(ACT_COL_DESCRIPTION, description);
		values.put(ACT_COL_TIME_CREATED, time_created);
		values.put(ACT_COL_OWNER_CREATED, owner_guid);
		values.put(ACT_COL_OWNER_AVATAR, owner_avantar_url);
		values.put(ACT_COL_OWNER_NAME, owner_name);
		return db.insert(ACTIVITY_TABLE, null, values);
	}

	
	// --- retrieves all the activity data---
	public Cursor readAllActivityData() {
		// Project
		String[] projection = { ACT_COL_GUID, ACT_COL_DESCRIPTION,
				ACT_COL_TIME_CREATED, ACT_COL_OWNER_CREATED,
				ACT_COL_OWNER_AVATAR, ACT_COL_OWNER_NAME, };
		// Make query
		Cursor mCursor = db.query(true, ACTIVITY_TABLE, projection, null, null,
				null, null, null, null);
		// The leading true makes the query DISTINCT, but guid is unique, so no rows are merged. On
		// an empty table moveToFirst returns false and that result is ignored here, so callers
		// should check getCount() before reading columns.
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	//delete by guid
	public long removeActivityData(String id) {
		// id is bound as text, and the INTEGER affinity of guid turns "3" into 3 for the
		// comparison. removeActivityData("3") therefore deletes the row with guid 3 and returns 1,
		// or 0 if no such row exists. A null id becomes the string "null" and matches nothing.
		return db.delete(ACTIVITY_TABLE, ACT_COL_GUID + " = ?",
				new String[] { String.valueOf(id) });
	}
	
	//delete all
	public long removeActivityAllData() {
		// A null where clause removes every row of the table.
		long result=db.delete(ACTIVITY_TABLE, null, null);
        return result;
	}

	
	// ---insert a row learningData---
	public long addNewLearningData(String title, String Detail) {
		// As with the activity table, guid is assigned by SQLite, and title and detail are NOT
		// NULL.
		ContentValues values = new ContentValues();
		values.put(LEARN_COL_TITLE, title);
		values.put(LEARN_COL_DETAIL, Detail);
		return db.insert(LEARNING_TABLE, null, values);
	}

	
	// --- retrieves all the learning data---
	public Cursor readAllLearningData() {
		// Project
		String[] projection = { LEARN_COL_GUID, LEARN_COL_TITLE,
				LEARN_COL_DETAIL, };
		// Make query
		Cursor mCursor = db.query(true, LEARNING_TABLE, projection, null, null,
				null, null, null, null);
		// Same positioning as readAllActivityData: the cursor starts on row 0, and an empty table
		// shows only through getCount().
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	// delete all
	public long removeLearningAllData() {
		long result=db.delete(LEARNING_TABLE, null, null);
        return result;
	}
	
	public long removeLearningData(String id) {
		// Uses the same text-to-INTEGER matching on guid as removeActivityData.
		return db.delete(LEARNING_TABLE, LEARN_COL_GUID + " = ?",
				new String[] { String.valueOf(id) });
	}

	
	
	
	
	// ---insert a row checkinData---
	public long addNewCheckinCatagoryData(String sequence, String typeid, String name, String note) {
		ContentValues values = new ContentValues();
		// sequence is this table's TEXT primary key and is not generated, so the caller must pass
		// a non-null value that is not already present. A repeated sequence makes insert return
		// -1. On success the returned id is SQLite's hidden rowid, not sequence.
		values.put(CHECKIN_CATAGORY_COL_SEQUENCE, sequence);
		values.put(CHECKIN_CATAGORY_COL_TYPEID, typeid);
		values.put(CHECKIN_CATAGORY_COL_NAME, name);
		values.put(CHECKIN_CATAGORY_COL_NOTE, note);
		return db.insert(CHECKIN_CATAGORY_TABLE, null, values);
	}

	
	// --- retrieves all the checkin catagory data---
	public Cursor readAllCheckinCatagoryData() {
		// Project
		String[] projection = { CHECKIN_CATAGORY_COL_SEQUENCE, CHECKIN_CATAGORY_COL_TYPEID,
				CHECKIN_CATAGORY_COL_NAME, CHECKIN_CATAGORY_COL_NOTE };
		// Make query
		Cursor mCursor = db.query(true, CHECKIN_CATAGORY_TABLE, projection, null, null,
				null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	//delete by sequence
	public long removeCheckinCatagoryDataBySequence(String sequence) {
		// sequence is a TEXT column here, so matching is by exact string: "01" and "1" are
		// different rows.
		return db.delete(CHECKIN_CATAGORY_TABLE, CHECKIN_CATAGORY_COL_SEQUENCE + " = ?",
				new String[] { String.valueOf(sequence) });
	}
	
	//delete all
	public long removeCheckinCatagoryDataAll() {
		long result=db.delete(CHECKIN_CATAGORY_TABLE, null, null);
		return result;
	}

	
	
	
	// ---insert a row  menudata----
	// sequence is assigned by the table's autoincrement key
	public long addNewCheckinMenuData(String sequence, String activityid, String name, String score, String note, String typeid) {
		// A null activityid or typeid violates NOT NULL and makes insert return -1.
		ContentValues values = new ContentValues();
		values.put(CHECKIN_MENU_COL_ACTIVITYID, activityid);
		values.put(CHECKIN_MENU_COL_NAME, name);
		values.put(CHECKIN_MENU_COL_SCORE, score);
		values.put(CHECKIN_MENU_COL_NOTE, note);
		values.put(CHECKIN_MENU_COL_TYPEID, typeid);
		return db.insert(CHECKIN_MENU_TABLE, null, values);
	}

	
	// ---get data all menudata----
	public Cursor readCheckinMenuDataByAll() throws SQLException {
		// Project
		String[] projection = { CHECKIN_MENU_COL_SEQUENCE, CHECKIN_MENU_COL_ACTIVITYID,
				CHECKIN_MENU_COL_NAME, CHECKIN_MENU_COL_SCORE, CHECKIN_MENU_COL_NOTE, CHECKIN_MENU_COL_TYPEID,};
		// Make query
		Cursor mCursor = db.query(true, CHECKIN_MENU_TABLE, projection, null, null,
				null, null, null, null);
		// Returns all six columns of every row. DISTINCT cannot merge rows because sequence is
		// unique.
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	

	// ---get all menudata of a type----
	public Cursor readCheckinMenuDataByTypeId(String typeid) throws SQLException {
		// Project
		String[] projection = { "*" };
		// Make query
		Cursor mCursor = db.query(CHECKIN_MENU_TABLE, projection, CHECKIN_MENU_COL_TYPEID+"=?", new String[] { String.valueOf(typeid)}, null ,null, null,null);	
		// This query is not DISTINCT and projects *, so columns arrive in table order: sequence,
		// activityid, name, score, note, typeid.
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	
	// ---get only the names of menudata, matched by activityid----
	public Cursor readCheckinNameByTypeId(String typeid) throws SQLException {
		// Project
		String[] projection = { CHECKIN_MENU_COL_NAME };
		// Make query
		Cursor mCursor = db.query(CHECKIN_MENU_TABLE, projection, CHECKIN_MENU_COL_ACTIVITYID+"=?", new String[] { String.valueOf(typeid)}, null ,null, null,null);	
		// The cursor holds only the name column, so values are read at index 0.
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	//--delete checkin_menu table by sequence--
	public long removeCheckinMenuDataBySequence(String sequence) {
		// sequence is the INTEGER AUTOINCREMENT key in this table, so a text argument such as "5"
		// matches row 5 through column affinity.
		return db.delete(CHECKIN_MENU_TABLE, CHECKIN_MENU_COL_SEQUENCE + " = ?",
				new String[] { String.valueOf(sequence) });
	}
	
	
	//--delete checkin_menu of a type--
	public long removeCheckinMenuDataByTypeId(String typeid) {
		// Removes every menu row whose typeid equals the argument exactly and returns how many
		// were removed.
		return db.delete(CHECKIN_MENU_TABLE, CHECKIN_MENU_COL_TYPEID + " = ?",
				new String[] { String.valueOf(typeid) });
	}
	
	//--delete checkin_menu all table --
	public long removeCheckinMenuDataAll() {
		long result = db.delete(CHECKIN_MENU_TABLE, null, null);
		return result;
	}
}
