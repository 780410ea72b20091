/*
 * Plain holder for one video: the picture address VideoAdapter loads, the play address and the
 * intro text, all strings and null until set.
 */
package com.Team.entity;

public class Video {
	private String imgurl;
	private String videourl;
	private String intro;

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getVideourl() {
		return videourl;
	}

	public void setVideourl(String videourl) {
		this.videourl = videourl;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}
}
