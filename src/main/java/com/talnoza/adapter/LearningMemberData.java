/*
 * A guid, title and detail triple fixed after construction, with getters only; same shape as
 * NewsMenuSubOfMemberData.
 */
package com.talnoza.adapter;

public class LearningMemberData {

	private String guid;
	private String title;
	private String detail;
	
	public LearningMemberData(String guid,String title,String detail){
		
		this.guid = guid;
		this.title = title;
		this.detail = detail;
	}
	
	public String getGuid(){
		return this.guid;
	}
	public String getTitle(){
		return this.title;
	}
	public String getDetail(){
		return this.detail;
	}
	
}
