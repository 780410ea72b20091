/*
 * Stores and reads app version records in the table named by Groups_Tables, using SQL text from
 * the implemented interface. It works through the shared handle that Groups_Database_Factory gives
 * out, fetched once in the constructor. Inserts append rows, and the two selects read back either
 * the first row (_id 1) or the newest, each mapped into a VersionModel or null when nothing
 * matches. getObject is a separate reflective mapper that turns every row of any cursor into an
 * entity of a given class.
 */
package com.Team.groups.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.Team.groups.model.VersionModel;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

public class Groups_Database_Transaction implements
        Groups_Database_TransactionInterface {

    /**
     * This is the same handle every other caller of the factory holds, so closing it here closes
     * it for them too.
     */
    SQLiteDatabase _db;

    public Groups_Database_Transaction(Context context) {
        super();
        _db = Groups_Database_Factory.getDatabase(context);
    }

    /**
     * 存储版本基本信息
     */
    public void insertVersion(VersionModel version) {
        // Values bind to the ? marks by position, so this order must match the column list in
        // INSERT_VERSION: name, code, imei, softname, subname, channel, fingerprint.
        Object[] msgs = new Object[]{version.getVersionname(),
                version.getVersioncode(), version.getImei(),
                version.getSoftname(), version.getSubname(),
                version.getChannel(), version.getFingerprint()};
        _db.execSQL(INSERT_VERSION, msgs);
        msgs = null;
    }

    /**
     * 查询第一次安装的版本信息
     */
    public VersionModel selectFristInstalVersion() {
        // Row 1 is the first row the autoincrement key hands out, so this is the first version
        // ever stored. If the table is empty or that row is gone, the result is null.
        Cursor cursor = _db.rawQuery(SELECT_FRISTVERSION, null);
        VersionModel version = null;
        if (cursor.moveToFirst()) {
            version = new VersionModel();
            int VersionnameIndex = cursor
                    .getColumnIndex(Groups_Tables.Version.VersionName);
            int VersioncodeIndex = cursor
                    .getColumnIndex(Groups_Tables.Version.VersionCode);
            int SoftnameIndex = cursor
                    .getColumnIndex(Groups_Tables.Version.SoftName);
            int SubnameIndex = cursor
                    .getColumnIndex(Groups_Tables.Version.SubName);
            int ImeiIndex = cursor.getColumnIndex(Groups_Tables.Version.Imei);
            int ChannelIndex = cursor
                    .getColumnIndex(Groups_Tables.Version.Channel);
            int FingerprintIndex = cursor
                    .getColumnIndex(Groups_Tables.Version.Fingerprint);
            version.setChannel(cursor.getString(ChannelIndex));
            version.setImei(cursor.getString(ImeiIndex));
            version.setSoftname(cursor.getString(SoftnameIndex));
            version.setSubname(cursor.getString(SubnameIndex));
            version.setVersioncode(cursor.getInt(VersioncodeIndex));
            version.setVersionname(cursor.getString(VersionnameIndex));
            version.setFingerprint(cursor.getString(FingerprintIndex));
            cursor.close();
        } else {
            cursor.close();
        }
        return version;
    }

    /**
     * 查询最后一次安装的版本信息
     */
    public VersionModel selectLastVersion() {
        VersionModel version;
        // Sorted by _id descending and limited to "1", so only the most recently inserted row
        // comes back.
        Cursor cursor = _db.query(Groups_Tables.Table_Version, null, null,
                null, null, null, Groups_Tables.Version.ID + " desc", "1");
        if (cursor.moveToFirst()) {
            version = new VersionModel();
            int VersionnameIndex = cursor
                    .getColumnIndex(Groups_Tables.Version.VersionName);
            int VersioncodeIndex = cursor
                    .getColumnIndex(Groups_Tables.Version.VersionCode);
            int SoftnameIndex = cursor
                    .getColumnIndex(Groups_Tables.Version.SoftName);
            int SubnameIndex = cursor
                    .getColumnIndex(Groups_Tables.Version.SubName);
            int ImeiIndex = cursor.getColumnIndex(Groups_Tables.Version.Imei);
            int ChannelIndex = cursor
                    .getColumnIndex(Groups_Tables.Version.Channel);
            int FingerprintIndex = cursor
                    .getColumnIndex(Groups_Tables.Version.Fingerprint);
            version.setChannel(cursor.getString(ChannelIndex));
            version.setImei(cursor.getString(ImeiIndex));
            version.setSoftname(cursor.getString(SoftnameIndex));
            version.setSubname(cursor.getString(SubnameIndex));
            version.setVersioncode(cursor.getInt(VersioncodeIndex));
            version.setVersionname(cursor.getString(VersionnameIndex));
            version.setFingerprint(cursor.getString(FingerprintIndex));
            cursor.close();
        } else {
            version = null;
            cursor.close();
        }
        return version;
    }

    /**
     * 关闭数据库
     */
    public void destory() {
        // Closes the shared handle. This object keeps the closed reference, while the factory's
        // next getDatabase sees the handle is not open and opens a new one.
        _db.close();
    }

    /**
     * 获得实体集合
     *
     * @param cursor
     */
    @SuppressWarnings("unchecked")
    public <T> T[] getObject(Cursor cursor, Class<T> entityClass) {
        Object[] object = null;
        if (!cursor.moveToFirst()) {
            return (T[]) object;
        }
        int t = 0;
        // Array.newInstance builds a real array of entityClass sized to the row count, which is
        // why the final cast to T[] holds.
        object = (Object[]) Array.newInstance(entityClass, cursor.getCount());
        // Only public fields, inherited ones included, are mapped, each to the column of the same
        // name.
        final Field[] fields = entityClass.getFields();
        do {
            for (Field field : fields) {
                field.setAccessible(true);
                final String fieldName = field.getName();
                final int column = cursor.getColumnIndex(fieldName);
                try {
                    // one entity per row, filled field by field
                    if (object[t] == null) {
                        // Each entity is built through the public no-argument constructor on the
                        // first field of its row. A class with no public fields leaves that slot
                        // null.
                        object[t] = entityClass.getConstructor().newInstance();
                    }
                    Object ob = field.get(object[t]);
                    // The getter is picked from the field's current value in the fresh instance. A
                    // public int reads as Integer and gets getInt, while a String field left null
                    // matches no branch and is skipped, as are boolean and other types.
                    if (ob instanceof Integer) {
                        field.set(object[t], cursor.getInt(column));
                    } else if (ob instanceof String) {
                        field.set(object[t], cursor.getString(column));
                    } else if (ob instanceof Long) {
                        field.set(object[t], cursor.getLong(column));
                    } else if (ob instanceof Double) {
                        field.set(object[t], cursor.getDouble(column));
                    } else if (ob instanceof Float) {
                        field.set(object[t], cursor.getFloat(column));
                    } else if (ob instanceof Short) {
                        field.set(object[t], cursor.getShort(column));
                    } else if (ob instanceof byte[]) {
                        field.set(object[t], cursor.getBlob(column));
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
            }
            // Moves to the next array slot in step with moveToNext.
            t++;
        } while (cursor.moveToNext());
        return (T[]) object;
    }


}
