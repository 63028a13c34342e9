/*
 * Holds one check-in category row as four strings (sequence, typeid, name and note) set once in
 * the constructor and exposed only through getters; nothing is parsed or checked.
 */
package com.talnoza.adapter;

public class CatagoryCheckinMenuMemberData {
	private String sequence;
	private String typeid;
	private String name;
	private String note;
	
	public CatagoryCheckinMenuMemberData(String sequence,String typeid,String name,String note){
		this.sequence = sequence;
		this.typeid = typeid;
		this.name = name;
		this.note = note;
	}
	public String getSequence(){
		return sequence;
	}
	public String getTypeid(){
		return typeid;
	}
	public String getName(){
		return name;
	}
	public String getNote(){
		return note;
	}
	
}
