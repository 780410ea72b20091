/*
 * Mutable holder of seventeen String properties with a plain getter and setter for each, storing
 * and returning values unchanged. The fields have no access modifier, so classes in
 * com.Team.entity can read or write them directly and bypass the setters. Numeric-looking values
 * such as counts and ordering keys are kept as text.
 */
package com.Team.entity;

public class New {


	/**
	 * These fields are package-private. Any code in the same package that writes them directly
	 * skips the setters, so a setter cannot be relied on to see every change.
	 */
	String title;
	String Athour;
	String time;
	String content;
	String count;
	String intTid;
	String imei;
	String intDid;
	String isCheck;
	/**
	 * This is held as text, so sorting on it directly orders "10" before "9". Parse it first if
	 * numeric order matters.
	 */
	String intOrder;
	String vcFrom;
	String duty;
	String intId;
	String keyWords;
	String groupid;
	String intTid2;
	String psort;
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAthour() {
		return Athour;
	}
	public void setAthour(String athour) {
		// The field is named Athour with a capital letter, and the parameter differs from it only
		// in case. That is why this assignment needs no this. prefix.
		Athour = athour;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getIntTid() {
		return intTid;
	}
	public void setIntTid(String intTid) {
		this.intTid = intTid;
	}

	public String getImei() {
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}


	public String getIntDid() {
		return intDid;
	}
	public void setIntDid(String intDid) {
		this.intDid = intDid;
	}
	
	public String getIsCheck() {
		return isCheck;
	}
	
	public void setIsCheck(String isCheck) {
		this.isCheck = isCheck;
	}
	
	public String getIntOrder() {
		return intOrder;
	}
	
	public void setIntOrder(String intOrder) {
		this.intOrder = intOrder;
	}
	
	public String getVcFrom() {
		return vcFrom;
	}
	
	public void setVcFrom(String vcFrom) {
		this.vcFrom = vcFrom;
	}
	
	public String getDuty() {
		return duty;
	}
	
	public void setDuty(String duty) {
		this.duty = duty;
	}
	
	public String getIntId() {
		return intId;
	}
	
	public void setIntId(String intId) {
		this.intId = intId;
	}
	
	public String getKeyWords() {
		return keyWords;
	}
	
	public void setKeyWords(String keyWords) {
		this.keyWords = keyWords;
	}
	
	public String getGroupid() {
		return groupid;
	}
	
	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}
	
	public String getIntTid2() {
		return intTid2;
	}
	
	public void setIntTid2(String intTid2) {
		this.intTid2 = intTid2;
	}
	
	public String getPsort() {
		return psort;
	}
	
	public void setPsort(String psort) {
		this.psort = psort;
	}
	
}
