/*
 * Package-private widget and id fields for one check-in row, with an extra image and point label
 * beyond the activity row holder.
 */
package com.talnoza.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class HolderCheckinListAdapter {
	ImageView imgAvantar;
	ImageView imgActivity;
	TextView txtUser;
	TextView txtActivity;
	TextView txtActivityPoint;
	TextView txtActivitAddTime;
	Button btnEdit;
	Button btnDelete;
	String guid;
	String owner_guid;
	
}
