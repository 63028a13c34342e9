/*
 * Tag object for AdapterListviewNewsMenu rows: the row button and the guid written on each bind.
 */
package com.talnoza.adapter;

import android.widget.Button;

public class HolderNewsMenuAdapter {
	Button tvNewsMenu;
	String guid;
}
