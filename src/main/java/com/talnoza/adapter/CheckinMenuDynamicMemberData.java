/*
 * Keeps one dynamic check-in menu item as five strings fixed at construction; score stays text,
 * and because every parameter is a String, a caller swapping arguments gets no compile error.
 */
package com.talnoza.adapter;

public class CheckinMenuDynamicMemberData {
	private String sequence;
	private String activityid;
	private String name;
	private String score;
	private String note;
	
	public CheckinMenuDynamicMemberData(String sequence,String activityid,String name,String score,String note){
		this.sequence = sequence;
		this.activityid = activityid;
		this.name = name;
		this.score = score;
		this.note = note;
	}
	public String getSequence(){
		return sequence;
	}
	public String getActivityid(){
		return activityid;
	}
	public String getName(){
		return name;
	}
	public String getScore(){
		return score;
	}
	public String getNote(){
		return note;
	}
	
}
