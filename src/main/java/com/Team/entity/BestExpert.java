/*
 * Plain mutable holder of fourteen String properties, each reached through a getter and setter
 * that store or return the value unchanged, with no validation or conversion. Values that look
 * numeric are kept as text, so callers must parse them themselves before doing any arithmetic or
 * numeric comparison.
 */
package com.Team.entity;

public class BestExpert {
	/**
	 * Every field starts as null. Each getter returns null until its matching setter is called,
	 * because nothing is defaulted.
	 */
	private String vcName;
	private String bgcolor;
	private String title;
	private String videoUrl;
	private String vcTitle;
	private String votetype;
	private String vcRule;
	private String ImgUrl;
	private String txtContent;
	private String aticleid;
	private String typeid;
	private String intId1;
	private String vcDesc;
	/**
	 * This is stored as a String, so comparing two values as text would put "10" before "9". It
	 * has to be parsed before any numeric check.
	 */
	private String votelimit;
	
	

	public String getVcName() {
		return vcName;
	}

	public void setVcName(String vcName) {
		this.vcName = vcName;
	}

	public String getBgcolor() {
		return bgcolor;
	}

	public void setBgcolor(String bgcolor) {
		this.bgcolor = bgcolor;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getVcTitle() {
		return vcTitle;
	}

	public void setVcTitle(String vcTitle) {
		this.vcTitle = vcTitle;
	}

	public String getVotetype() {
		return votetype;
	}

	public void setVotetype(String votetype) {
		this.votetype = votetype;
	}

	public String getVcRule() {
		return vcRule;
	}

	public void setVcRule(String vcRule) {
		this.vcRule = vcRule;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	/**
	 * The parameter imgUrl differs from the field ImgUrl only in case, so no this. prefix is
	 * needed. Naming the parameter ImgUrl would make this line assign the parameter to itself and
	 * leave the field unchanged.
	 */
	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}

	public String getTxtContent() {
		return txtContent;
	}

	public void setTxtContent(String txtContent) {
		this.txtContent = txtContent;
	}

	public String getAticleid() {
		return aticleid;
	}

	public void setAticleid(String aticleid) {
		this.aticleid = aticleid;
	}

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public String getIntId1() {
		return intId1;
	}

	public void setIntId1(String intId1) {
		this.intId1 = intId1;
	}
	
	public String getVcDesc() {
		return vcDesc;
	}
	
	public void setVcDesc(String vcDesc) {
		this.vcDesc = vcDesc;
	}

	public String getVotelimit() {
		return votelimit;
	}

	public void setVotelimit(String votelimit) {
		this.votelimit = votelimit;
	}
	

}
