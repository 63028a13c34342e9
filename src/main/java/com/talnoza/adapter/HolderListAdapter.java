/*
 * Only view references, two images, four labels and edit and delete buttons, with no ids stored.
 */
package com.talnoza.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class HolderListAdapter {
	ImageView imgAvantar;
	ImageView imgActivity;
	TextView txtUser;
	TextView txtActivity;
	TextView txtActivityPoint;
	TextView txtActivitAddTime;
	Button btnEdit;
	Button btnDelete;
}
