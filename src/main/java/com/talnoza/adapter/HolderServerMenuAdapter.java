/*
 * Tag object for AdapterListviewServerMenu rows; server_name receives the row's guid.
 */
package com.talnoza.adapter;

import android.widget.Button;

public class HolderServerMenuAdapter {
	Button tvServerMenu;
	String server_name;
}
