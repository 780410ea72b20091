/*
 * Holds two mutable static strings shared app-wide, both starting empty.
 */
package com.Team.contant;

public class Globals {
	public static String chatPerson = "";
	public static String IMEI="";
	public Globals() {
	}
}
