/*
 * Mutable record of this install's identity and version, filled through setters. HttpStringUtils
 * reads each getter in a fixed order to build the update query.
 */
package com.Team.groups.model;

/**
 * What this install reports to the update server, and what Groups_Database_Transaction stores.
 */
public class VersionModel {
    /**
     * The string fields start as null and stay so until set; fill all of them before building the
     * query.
     */
    private String imei;
    private String softname;
    private String subname;
    private String channel;
    private String versionname;
    /**
     * The only int field, so it is 0 rather than null when never set, and it goes out as decimal
     * text.
     */
    private int versioncode;
    private String fingerprint;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getSoftname() {
        return softname;
    }

    public void setSoftname(String softname) {
        this.softname = softname;
    }

    public String getSubname() {
        return subname;
    }

    public void setSubname(String subname) {
        this.subname = subname;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getVersionname() {
        return versionname;
    }

    public void setVersionname(String versionname) {
        this.versionname = versionname;
    }

    public int getVersioncode() {
        return versioncode;
    }

    public void setVersioncode(int versioncode) {
        this.versioncode = versioncode;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }
}
