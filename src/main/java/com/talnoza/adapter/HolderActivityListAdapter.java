/*
 * Field bundle with no behaviour: widgets for one activity row plus its guid and owner_guid, all
 * package-private.
 */
package com.talnoza.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class HolderActivityListAdapter {
	ImageView imgAvantar;
	TextView txtUser;
	TextView txtActivity;
	TextView txtActivitAddTime;
	Button btnEdit;
	Button btnDelete;
	String guid;
	String owner_guid;
	
}
