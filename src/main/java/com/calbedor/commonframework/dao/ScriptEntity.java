/*
 * Holds the version number parsed from script.xml; it stays 0 until set.
 */
package com.calbedor.commonframework.dao;

/**
 * What script.xml says of itself.
 */
public class ScriptEntity {
	private int version = 0;

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}
