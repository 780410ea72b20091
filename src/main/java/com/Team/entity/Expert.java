/*
 * Plain holder for one expert: RemoteAdapter shows its name and area and loads its picture from
 * url. Remark, telphone and specialy are further strings, read and set with no checks.
 */
package com.Team.entity;

public class Expert {
	private String name;
	/**
	 * Passed as is to the image loader; null until set.
	 */
	private String url;
	private String area;
	private String remark;
	private String telphone;
	private String specialy;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getSpecialy() {
		return specialy;
	}

	public void setSpecialy(String specialy) {
		this.specialy = specialy;
	}
}
