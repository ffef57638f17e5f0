/*
 * Holds one dream entry: an id with its dream text, or a dream text with its interpretation, which
 * can be set later. Each constructor leaves the field it does not take at 0 or null.
 */
package com.garbetra.unselib.data;

public class DreamData {
	int id;
	String dream;
	String interpret;
	
	public DreamData(int id, String dream){
		this.id = id;
		this.dream = dream;
	}
	public DreamData(String dream, String interpret){
		this.dream = dream;
		this.interpret = interpret;
	}
	
	public int getId(){
		return id;
	}
	
	public String getDream(){
		return dream;
	}
	
	public void setInterpret(String interpret){
		this.interpret = interpret;
	}
	public String getInterpret(){
		return interpret;
	}
}
