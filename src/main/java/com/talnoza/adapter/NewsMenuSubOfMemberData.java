/*
 * One news sub-entry set once in the constructor; AdapterListviewNewsMenuSubOf shows its title and
 * passes its detail to the activity on tap.
 */
package com.talnoza.adapter;

public class NewsMenuSubOfMemberData {
	private String guid;
	private String title;
	private String detail;

	public NewsMenuSubOfMemberData(String guid,String title,String detail){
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
