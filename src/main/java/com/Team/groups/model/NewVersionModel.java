/*
 * Only getters, so the values come solely from parsing; a field absent from the reply keeps its
 * Java default.
 */
package com.Team.groups.model;

/**
 * The update server's JSON reply, filled by Gson: ret 0 means a new version is at url, ret 1 means
 * none; msg is the text shown to the user.
 */
public class NewVersionModel {
    private int ret;
    private String msg;
    private String url;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public String getUrl() {
        return url;
    }
}
