/*
 * Same shape as the find-friend holder except the action label is tvDelete instead of tvAdd.
 */
package com.talnoza.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class HolderFriendListAdapter {
	ImageView imgFriendAvantar;
	TextView txtName;
	TextView tvDelete;
	String guid;
	String user;
	
}
