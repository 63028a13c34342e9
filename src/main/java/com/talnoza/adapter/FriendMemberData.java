/*
 * A friend record of guid, username, display name and avatar bitmap, fixed in the constructor and
 * read through getters; a null bitmap is stored and returned unchecked.
 */
package com.talnoza.adapter;

import android.graphics.Bitmap;

/**
 * Holds the avatar Bitmap itself, by reference.
 */
public class FriendMemberData {

	private String guid;
	private String username;
	private String name;
	private Bitmap owner_avatar;
	
	
	public FriendMemberData(String guid,String username,String name,Bitmap owner_avatar){
		
		this.guid = guid;
		this.username = username;
		this.name = name;
		this.owner_avatar = owner_avatar;
	}
	
	public String getGuid(){
		return this.guid;
	}
	public String getUsername(){
		return this.username;
	}
	public String getName(){
		return this.name;
	}
	public Bitmap getOwnerAvatar(){
		return this.owner_avatar;
	}
}
