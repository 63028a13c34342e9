/*
 * Package-private fields for a find-friend row: avatar image, name and add labels, guid and user.
 */
package com.talnoza.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class HolderFindFriendListAdapter {
	ImageView imgFriendAvantar;
	TextView txtName;
	TextView tvAdd;
	String guid;
	String user;
	
}
