/*
 * Holds the guid, username and display name of one user row; the constructor sets all three and
 * the getters only read them back.
 */
package com.talnoza.adapter;

/**
 * Immutable guid, username and name of one user found by a friend search.
 */
public class FindFriendMemberData {

	private String guid;
	private String username;
	private String name;

	public FindFriendMemberData(String guid,String username,String name){
		this.guid = guid;
		this.username = username;
		this.name = name;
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
}
