/*
 * Package-private fields for a dynamic check-in menu row: name label, image and three strings.
 */
package com.talnoza.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class HolderCheckinDynamicMenuListAdapter {
	TextView name;
	String score;
	String sequence;
	String note;
	ImageView imgCheckinMenu;
	
}
