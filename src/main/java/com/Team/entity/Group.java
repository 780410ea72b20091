/*
 * Plain holder of fourteen strings for one group member record. Only email, name, duty, address
 * and city have getters; the other fields can be set but not read back through this class. Every
 * field is null until set.
 */
package com.Team.entity;

public class Group {
	private String vcName;
	private String phone;
	private String email;
	private String bduty;
	private String name;
	private String duty;
	private String IMEI;
	private String sex;
	private String address;
	private String city;
	/**
	 * A string, so any meaning of its values lies with the code that sets and reads it.
	 */
	private String flag;
	private String im;
	private String area;
	/**
	 * Kept as text; nothing here converts or checks it.
	 */
	private String psort;

	public void setVcName(String vcName) {
		this.vcName = vcName;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setBduty(String bduty) {
		this.bduty = bduty;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDuty() {
		return duty;
	}

	public void setDuty(String duty) {
		this.duty = duty;
	}

	public void setIMEI(String IMEI) {
		this.IMEI = IMEI;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setIm(String im) {
		this.im = im;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setPsort(String psort) {
		this.psort = psort;
	}
}
