package com.talnoza.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Uses the same table as DBAdapterData.ACTIVITY_TABLE. SQLite table names ignore case, so
 * "activity_table" and "Activity_table" name one table.
 */
public class activityData {
		// ---- tables ----
		public static final String ACTIVITY_TABLE = "activity_table";
			
		// data
		public static final String COL_GUID = "guid";
		public static final String COL_DESCRIPTION = "description";
		public static final String COL_TIME_CREATED = "time_created";
		public static final String COL_OWNER_CREATED = "owner_guid";
		public static final String COL_OWNER_AVATAR = "owner_avatar_url";
		public static final String COL_OWNER_NAME = "owner_name";

		private DatabaseHelper dbHelper;
		private SQLiteDatabase db;

		public activityData(Context ctx) {
			dbHelper = new DatabaseHelper(ctx);
			db = dbHelper.getWritableDatabase();
		}
		
		// ---insert a row activityData---
		public long addNewActivityData(String guid, String description,
				String time_created, String owner_guid, 
				String owner_avantar_url, String owner_name) {
			ContentValues values = new ContentValues();
			values.put(COL_GUID, guid);
			values.put(COL_DESCRIPTION, description);
			values.put(COL_TIME_CREATED, time_created);
			values.put(COL_OWNER_CREATED, owner_guid);
			values.put(COL_OWNER_AVATAR, owner_avantar_url);
			values.put(COL_OWNER_NAME, owner_name);
			// guid is the row id; a null guid lets SQLite assign it. Every other column is NOT
			// NULL, so a null argument for one of them makes insert return -1.
			return db.insert(ACTIVITY_TABLE, null, values);
		}

		// --- retrieves all the activity data---
		public Cursor readAllActivityData() {
		  //Project
			String[] projection = {
			        COL_GUID,
			        COL_DESCRIPTION,
			        COL_TIME_CREATED,
			        COL_OWNER_CREATED,
			        COL_OWNER_AVATAR,
			        COL_OWNER_NAME,
			};
			  //Make query
			Cursor mCursor = db.query(true, ACTIVITY_TABLE, 
					projection, null, null, null, null, null, null);
			// On an empty table the cursor has no first row; check getCount() before reading, and
			// close the cursor when done.
			if (mCursor != null) {
				mCursor.moveToFirst();
			}
			return mCursor;
		}
}
