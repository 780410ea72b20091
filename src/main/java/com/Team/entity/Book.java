/*
 * Plain holder of seven strings for one book, each read and set through a matching getter and
 * setter with no checks, and null until set.
 */
package com.Team.entity;

public class Book {
	private String name;
	private String author;
	private String brief;
	/**
	 * A string here, while BookType keeps its id as an int; nothing in this class links the two.
	 */
	private String booktype;
	private String smalllogo;
	private String bookurl;
	private String guid;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getBooktype() {
		return booktype;
	}

	public void setBooktype(String booktype) {
		this.booktype = booktype;
	}

	public String getSmalllogo() {
		return smalllogo;
	}

	public void setSmalllogo(String smalllogo) {
		this.smalllogo = smalllogo;
	}

	public String getBookurl() {
		return bookurl;
	}

	public void setBookurl(String bookurl) {
		this.bookurl = bookurl;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}
}
