/*
 * Plain holder of four strings for one board entry, each read and set through a matching getter
 * and setter with no checks, and null until set.
 */
package com.Team.entity;

public class BBSInfo {
	private String name;
	private String rcontent;
	private String rdate;
	private String city;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRcontent() {
		return rcontent;
	}

	public void setRcontent(String rcontent) {
		this.rcontent = rcontent;
	}

	public String getRdate() {
		return rdate;
	}

	public void setRdate(String rdate) {
		this.rdate = rdate;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
