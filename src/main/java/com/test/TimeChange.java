/*
 * Formats epoch milliseconds for display through shared static SimpleDateFormat instances that
 * every call reuses; toTimeString switches its formatter to UTC.
 */
package com.test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeChange {

    private static Date today;
    private static Date dt;

    private static final SimpleDateFormat sdf = new SimpleDateFormat(
	    "yyyy/MM/dd HH:mm");
    private static final SimpleDateFormat sdfAudio = new SimpleDateFormat(
	    "mm:ss");
    private static final SimpleDateFormat sdfDay = new SimpleDateFormat(
	    "yyyy/MM/dd");

    public static String toDateString(long time) {
	today = new Date(System.currentTimeMillis());
	String now = sdfDay.format(today);

	dt = new Date(time);
	String result = sdf.format(dt);
	// sdf output always starts with yyyy/MM/dd, so index 11 starts HH:mm for a time today and
	// index 5 starts MM/dd HH:mm otherwise.
	if (result.startsWith(now)) {
	    result = result.substring(11);
	} else {
	    result = result.substring(5);
	}
	return result;
    }

    /**
     * Minutes wrap every hour: 3665000 ms gives "01:05".
     */
    public static String toTimeString(int time) {
	dt = new Date(time);
	// the value is a duration, so it must not be shifted by the local zone offset
	sdfAudio.setTimeZone(TimeZone.getTimeZone("UTC"));
	return sdfAudio.format(dt);
    }

    public static String getDateString() {
	today = new Date(System.currentTimeMillis());
	return sdf.format(today);
    }
}
