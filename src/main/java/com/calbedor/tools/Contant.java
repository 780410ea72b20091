package com.calbedor.tools;

/**
 * Where the framework checks for app updates and the network: CommonHelper.getFullUrl joins
 * HostUrl + page + parameters.
 */
public class Contant {
	public static final String HostUrl = "http://update.example:8009";
	public static final String UpdateAppPage = "/update/CheckUpdate.aspx";
	public static final String CheckNetPage = "/update/CheckNet.aspx";
}
