/*
 * Holds one activity record as read-only values: an id, the owner's id, name and avatar bitmap, a
 * creation time string and a description. The constructor sets them once and getters read them
 * back, as AdapterListviewActivity does when it binds each row.
 */
package com.talnoza.adapter;

import android.graphics.Bitmap;

/**
 * This is a class to get activity member object
 * 
 */
public class ActivityMemberData {

	private String guid;
	private String time_created;
	private String owner_guid;
	private String owner_name;
	private String description;
	private String point;
	private Bitmap owner_avatar;

	/**
	 * The arguments run description and then time_created, an order that differs from the fields,
	 * so callers must pass them in this order.
	 */
	public ActivityMemberData(String guid, String description, String time_created, String owner_guid, Bitmap owner_avatar, String owner_name) {
		this.guid = guid;
		this.description = description;
		this.time_created = time_created;
		this.owner_guid = owner_guid;
		this.owner_avatar = owner_avatar;
		this.owner_name = owner_name;
	}

	public String getGuid() {
		return guid;
	}

	public Bitmap getOwnerAvatar() {
		return owner_avatar;
	}

	public String getOwnerGuid() {
		return owner_guid;
	}

	public String getOwnerName() {
		return owner_name;
	}

	public String getTimeCreated() {
		return time_created;
	}

	public String getDescription() {
		return description;
	}
	
	public String getPoint() {
		return point;
	}

}
