/*
 * Plain value object for one chat message, filled either by the four-argument constructor or by
 * the empty one plus setters.
 */
package com.Team.entity;

/**
 * One chat message. flag "0" is a message sent from this device, "1" a received one.
 */
public class ChatContent {
	private String contactPhone;
	private String content;
	private String time;
	/**
	 * A string, so compare it with equals against "0" or "1", not by identity.
	 */
	private String flag;

	public ChatContent() {
	}

	public ChatContent(String contactPhone, String content, String time, String flag) {
		this.contactPhone = contactPhone;
		this.content = content;
		this.time = time;
		this.flag = flag;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
