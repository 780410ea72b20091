/*
 * Pairs an int type id with its name; the id is 0 until set.
 */
package com.Team.entity;

public class BookType {
	private int typeid;
	private String typename;

	public int getTypeid() {
		return typeid;
	}

	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}
}
