/*
 * Names the version table and its columns and holds the statement that creates it. The SQL
 * constants and the DAO build their queries from these strings.
 */
package com.Team.groups.db;

/**
 * 对应数据库表
 */
public class Groups_Tables {
    public static final String Table_Version = "teamgroupcontact_version";

    public static class Version {
        /**
         * This is the autoincrement key, and the first-version lookup relies on the first stored
         * row getting 1.
         */
        public static final String ID = "_id";
        public static final String VersionName = "versionname";
        public static final String VersionCode = "versioncode";
        public static final String Imei = "imei";
        public static final String SoftName = "softname";
        public static final String SubName = "subname";
        public static final String Channel = "channel";
        public static final String Fingerprint = "fingerprint";

        /**
         * "if not exists" makes rerunning this harmless, and any column left out of an insert gets
         * empty text or 0.
         */
        public static final String Create = "create table  if not exists "
                + Table_Version + "(" + ID
                + " integer primary key autoincrement," + VersionName
                + " text default '', " + VersionCode
                + " integer default 0, " + Imei + " text default '', " + SoftName
                + " TEXT default '', " + SubName + " TEXT default '', " + Channel
                + " TEXT default '',"
                + Fingerprint + " Text default ''" + ");";
    }
}
