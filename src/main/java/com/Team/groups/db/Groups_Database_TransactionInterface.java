/*
 * Holds the SQL text used for version records, built from the names in Groups_Tables so that a
 * rename there carries into these statements.
 */
package com.Team.groups.db;

/**
 * The seven ? marks in INSERT_VERSION are filled by position, so its column order is the order
 * callers must pass values in.
 */
public interface Groups_Database_TransactionInterface {
    /**
     * 查询第一次安装的版本信息
     */
    public static final String SELECT_FRISTVERSION = "select * from "
            + Groups_Tables.Table_Version + " where "
            + Groups_Tables.Version.ID + " = 1";

    /**
     * 存储版本基本信息
     */
    public static final String INSERT_VERSION = "insert into "
            + Groups_Tables.Table_Version + "("
            + Groups_Tables.Version.VersionName + ","
            + Groups_Tables.Version.VersionCode + ","
            + Groups_Tables.Version.Imei + "," + Groups_Tables.Version.SoftName
            + "," + Groups_Tables.Version.SubName + ","
            + Groups_Tables.Version.Channel + ","
            + Groups_Tables.Version.Fingerprint
            + ") values(?,?,?,?,?,?,?)";
}
