/*
 * Seven integer load codes with consecutive values from 0x10 to 0x16, inherited by every class
 * that implements the interface, such as HttpUtil.
 */
package com.Team.groups.http;

public interface LoadInterface {
    public final static int LOAD_LOGIN = 0x10;

    public final static int LOAD_MOREPHONE = 0x11;

    public final static int LOAD_MOREAPP = 0x12;

    public final static int LOAD_MOREMEAL = 0x13;

    public final static int LOAD_SEARCHPHONE = 0x14;

    public final static int LOAD_SEARCHAPP = 0x15;

    public final static int LOAD_SEARCHMEAL = 0x16;
}
