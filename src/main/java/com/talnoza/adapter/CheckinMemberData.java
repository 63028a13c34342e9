/*
 * Stores one check-in post with its author's guid, name and avatar URL, as seven strings fixed at
 * construction and read back through getters.
 */
package com.talnoza.adapter;

public class CheckinMemberData {

	private String guid;
	private String description;
	private String time_created;
	private String owner_guid;
	
	private String owner_avatar_url;
	private String owner_name;
	private String point;
	
	/**
	 * All parameters are strings, so arguments passed in the wrong order compile silently; the
	 * order here is guid, description, time, owner guid, avatar URL, owner name, point.
	 */
	public CheckinMemberData(String guid,String description,String time_created,
							String owner_guid,String owner_avatar_url,String owner_name,
							String point){
		
		this.guid = guid;
		this.description = description;
		this.time_created = time_created;
		this.owner_guid = owner_guid;
		
		this.owner_avatar_url = owner_avatar_url;
		this.owner_name = owner_name;
		this.point = point;
	}
	
	public String getGuid(){
		return this.guid;
	}
	public String getOwnerAvatarUrl(){
		return this.owner_avatar_url;
	}
	public String getOwnerGuid(){
		return this.owner_guid;
	}
	public String getOwnerName(){
		return this.owner_name;
	}
	public String getTimeCreated(){
		return this.time_created;
	}
	public String getDescription(){
		return this.description;
	}
	public String getPoint(){
		return this.point;
	}
}
