/*
 * Keeps one category row's TextView together with the sequence, typeid and note of the category
 * that row shows.
 */
package com.talnoza.adapter;

import android.widget.TextView;

/**
 * View holder for a category row. Fields are package-private and set directly by adapters.
 */
public class HolderCatagoryMenuCheckinAdapter {
	TextView tvGoodMenu;
	String sequence;
	String typeid;
	String note;
}
