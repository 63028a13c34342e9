/*
 * Pairs a guid with the title shown for it; the constructor fixes both, and with no setters they
 * stay as given.
 */
package com.talnoza.adapter;

/**
 * Immutable guid and title of one list entry.
 */
public class NewsMenuMemberData {

	private String guid;
	private String title;

	public NewsMenuMemberData(String guid,String title){
		this.guid = guid;
		this.title = title;
	}

	public String getGuid(){
		return this.guid;
	}
	public String getTitle(){
		return this.title;
	}
}
