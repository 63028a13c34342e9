/*
 * Tag object for AdapterListviewNewsMenuSubOf rows, holding the row button, its guid and detail
 * text.
 */
package com.talnoza.adapter;

import android.widget.TextView;

public class HolderNewsMenuSubOfAdapter {
	TextView tvNewsMenu;
	String guid;
	String detail;
}
