/*
 * Package-private fields for a learning row: one title button and twelve strings of item and owner
 * data.
 */
package com.talnoza.adapter;

import android.widget.Button;

public class HolderLearningListAdapter {
	Button txtTitle;
	String container_guid;
	String access_guid;
	String owner_guid;
	String time_created;
	String time_updated;
	String last_action;
	String excerpt;
	String detail;
	String guid;
	String owner_avantar;
	String owner_name;
	String owner_username;
}
