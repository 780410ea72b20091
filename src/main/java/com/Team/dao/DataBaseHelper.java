/*
 * Stores books, two discussion-post tables and a visit log in SQLite, with methods that add, read
 * and remove rows, plus updates for books and posts. Most methods hold the static writeLock while
 * they open the database, run one query or change, and close it again, so calls from different
 * threads and instances run one at a time. Rows travel in and out as maps keyed by column name,
 * and the book and post add methods write the new row id back into the caller's map under _Id. The
 * shared instance from getInstance and the one-argument constructor open different database files
 * at different versions.
 */
package com.Team.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据库帮助类
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	/**
	 * File name used only by the one-argument constructor, together with DATABASE_VERSION 2.
	 */
	private static final String AUDIODATABASE_NAME = "team.db";
	// 数据库名称
	private static final String DATABASE_NAME = "teamgroupcontact_databese";
	// 数据库版本
	private static final int DATABASE_VERSION = 2;
	/**
	 * Version passed by getInstance, so the shared database opens at version 1 while the
	 * one-argument constructor asks for version 2.
	 */
	private static final int VERSION=1;
	/**
	 * Set only by the one-argument constructor; the other constructors leave it null.
	 */
	private Context mCt;
	/**
	 * Shared instance built lazily by getInstance on the file teamgroupcontact_databese.
	 */
	private static DataBaseHelper _Groups_Database;
	/**
	 * Static, so this one monitor serializes the synchronized methods across every helper
	 * instance, not only the shared one.
	 */
	private static final byte[] writeLock = new byte[0]; // 多线程同步锁
	/**
	 * Synchronized on the class so two threads can't both see null and build two helpers; once the
	 * instance exists, later context arguments are ignored.
	 */
	public static synchronized DataBaseHelper getInstance(Context context) {
		if (_Groups_Database == null) {
			_Groups_Database = new DataBaseHelper(context,DATABASE_NAME,null,VERSION);
		}

		return _Groups_Database;
	}

	/**
	 * Lets the caller choose file, factory and version; getInstance goes through here with
	 * DATABASE_NAME and VERSION.
	 */
	public DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	/**
	 * Opens team.db at version 2, a different file from the one getInstance uses.
	 */
	public DataBaseHelper(Context context) {
		super(context, AUDIODATABASE_NAME, null, DATABASE_VERSION);
		mCt = context;
	}

	/**
	 * Runs once, when the file is first created, building five tables; only the version table is
	 * guarded by if not exists.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table  if not exists teamgroupcontact_version("
				+ "_id integer primary key autoincrement,"+"versionname text default '', "+
				"versioncode integer default 0, "+"imei text default '', "+
				"softname TEXT default '', "+"subname TEXT default '', "+
				"channel TEXT default '',"+"fingerprint Text default '');");

		// smalllogo and bookurl reject null; addBookInfo and updateBookInfo always pass strings
		// for them.
		String t_bookinfo = "CREATE TABLE [t_bookinfo] ("
				+ "_Id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "name text, "
				+ "author text, "
				+ "brief text, "
				+ "smalllogo varchar(250) not null,"
				+ "bookurl varchar(250) not null,"
				+ "guid varchar(128), "
				+ "readtime long, "
				+ "isdownload tinyint,"
				+ "booktype varchar(20));";
		// t_bbs and group_bbs share one layout: title, content, imei and readtime.
		String t_bbs = "CREATE TABLE [t_bbs] ("
				+ "_Id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "title text, "
				+ "content text, "
				+ "imei varchar(50), "
				+ "readtime long);";
		String group_bbs = "CREATE TABLE [group_bbs] ("
				+ "_Id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "title text, "
				+ "content text, "
				+ "imei varchar(50), "
				+ "readtime long);";

		// visittime holds the millisecond clock value written by addVisitlogInfo, which
		// getVisitlogList and deleteBookInfo(long) compare against.
		String t_visitlog = "CREATE TABLE [t_visitlog] ("
				+ "_Id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "name text, "
				+ "guid varchar(128), "
				+ "mark text,"
				+ "visittime long);";
		db.execSQL(t_bbs);
		db.execSQL(group_bbs);
		db.execSQL(t_bookinfo);
		db.execSQL(t_visitlog);

	}

	/**
	 * On a version rise only t_bbs is created if missing; other tables are left as they are and no
	 * rows are migrated.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String t_bbs = "CREATE TABLE IF NOT EXISTS [t_bbs] ("
				+ "_Id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "title text, "
				+ "content text, "
				+ "imei varchar(50), "
				+ "readtime long);";
		db.execSQL(t_bbs);

	}
	/**
	 * Not an override, so SQLiteOpenHelper never calls it; it creates group_bbs if missing only
	 * when code calls it directly, and ignores both version arguments.
	 */
	public void onUpgrade_group(SQLiteDatabase db, int oldVersion, int newVersion) {
		String t_bbs = "CREATE TABLE IF NOT EXISTS [group_bbs] ("
				+ "_Id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "title text, "
				+ "content text, "
				+ "imei varchar(50), "
				+ "readtime long);";
		db.execSQL(t_bbs);
		
	}

	/**
	 * 获取最后插入的自增长Id
	 *
	 * @param tablename
	 * @return
	 */
	public long getLastInsertId(String tablename) {
		// Stays 0 when sqlite_sequence has no row for the table, as before its first autoincrement
		// insert.
		long index = 0;
		// Unlike the other methods, this one takes no writeLock and leaves the database open.
		SQLiteDatabase sdb = this.getReadableDatabase();
		// sqlite_sequence keeps the highest id each AUTOINCREMENT table has handed out; for
		// example, after three inserts into t_bbs seq is 3 even if those rows were later deleted.
		Cursor cursor = sdb.query("sqlite_sequence", new String[] { "seq" },
				"name = ?", new String[] { tablename }, null, null, null, null);
		if (cursor.moveToFirst()) {
			index = cursor.getLong(cursor.getColumnIndex("seq"));
		}
		cursor.close();
		return index;
	}

	/**
	 * 添加一条访问日志记录
	 *
	 * @param name
	 * @param guid
	 * @param mark
	 * @return 0：插入失败
	 */
	public long addVisitlogInfo(String name, String guid, String mark) {
		synchronized (writeLock) {
			try {
				SQLiteDatabase db = this.getWritableDatabase();
				// Gives up with 0 instead of waiting when SQLite reports the database locked by
				// this or another thread.
				if (db.isDbLockedByOtherThreads()
						|| db.isDbLockedByCurrentThread()) {
					return 0;
				}

				ContentValues cv = new ContentValues();
				cv.put("name", name);
				cv.put("guid", guid);
				cv.put("mark", mark);
				// Stamped in milliseconds, the unit callers must use for getVisitlogList and
				// deleteBookInfo(long).
				cv.put("visittime", System.currentTimeMillis());

				// insert returns the new row id, or -1 if SQLite rejects the row; the 0 results
				// come only from the lock check and the catch.
				long insert = db.insert("t_visitlog", null, cv);
				// Closing here means the next call reopens the file through the helper.
				db.close();
				return insert;
			} catch (Exception e) {
				return 0;
			}
		}

	}

	/**
	 * 获取访问日志列表
	 *
	 * @param time
	 * @return
	 */
	public List<Map<String, Object>> getVisitlogList(long time) {
		synchronized (writeLock) {
			// Holds writeLock even though it only reads, so it waits for any add or delete in
			// progress.
			SQLiteDatabase db = this.getReadableDatabase();
			List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();

			// Keeps rows at or after time; for example, time = now minus 86,400,000 returns the
			// last day's visits, newest first.
			String where = "visittime >= ?";
			String[] whereValue = { String.valueOf(time) };
			Cursor cursor = db.query("t_visitlog", null, where, whereValue,
					null, null, "visittime desc");
			if (cursor != null && cursor.getCount() > 0)
				cursor.moveToFirst();
			// This unconditional call still runs when the guard above is skipped; with no rows
			// isAfterLast is already true, so the loop is skipped and an empty list comes back.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("_Id", cursor.getInt(cursor.getColumnIndex("_Id")));
				map.put("name", cursor.getString(cursor.getColumnIndex("name")));
				map.put("guid", cursor.getString(cursor.getColumnIndex("guid")));
				map.put("mark", cursor.getString(cursor.getColumnIndex("mark")));
				// visittime comes back as a String even though it was stored as a number.
				map.put("visittime", cursor.getString(cursor.getColumnIndex("visittime")));
				result.add(map);
				cursor.moveToNext();
			}
			cursor.close();
			db.close();
			return result;
		}
	}

	/**
	 * 删除早于某个日志记录
	 *
	 * @return
	 */
	public long deleteBookInfo(long time) {
		synchronized (writeLock) {
			SQLiteDatabase db = this.getWritableDatabase();
			// Removes only t_visitlog rows strictly older than time, never books, and returns how
			// many rows went.
			String where = "visittime < ?";
			String[] whereValue = { String.valueOf(time) };
			long row = db.delete("t_visitlog", where, whereValue);
			db.close();
			return row;
		}

	}

	/**
	 * 添加一条图书记录
	 * 
	 * @param map
	 * @return 0：插入失败
	 */
	public long addBookInfo(Map<String, Object> map) {
		synchronized (writeLock) {
			try {
				SQLiteDatabase db = this.getWritableDatabase();
				if (db.isDbLockedByOtherThreads()
						|| db.isDbLockedByCurrentThread()) {
					return 0;
				}
				String where = "guid = ?";
				// guid is the uniqueness key: a missing guid entry throws and yields 0, and an
				// existing row with the same guid also yields 0.
				String[] whereValue = { map.get("guid").toString(), };
				Cursor cursor = db.query("t_bookinfo", null, where, whereValue,
						null, null, null);
				if (cursor != null) {
					if (cursor.getCount() > 0) {
						cursor.close();
						return 0;
					}
					cursor.close();
				}
				ContentValues cv = new ContentValues();
				// All nine keys must be present and non-null, since toString on a missing entry
				// throws and the catch turns that into 0; numbers such as readtime are passed in
				// their string form.
				cv.put("name", map.get("name").toString());
				cv.put("author", map.get("author").toString());
				cv.put("brief", map.get("brief").toString());
				cv.put("smalllogo", map.get("smalllogo").toString());
				cv.put("bookurl", map.get("bookurl").toString());
				cv.put("guid", map.get("guid").toString());
				cv.put("readtime", map.get("readtime").toString());
				cv.put("isdownload", map.get("isdownload").toString());
				cv.put("booktype", map.get("booktype").toString());
				long insert = db.insert("t_bookinfo", null, cv);
				db.close();
				// The new id, or -1, goes back into the caller's map so it can be used with
				// getBookInfo(int), updateBookInfo or deleteBookInfo(int).
				map.put("_Id", insert);
				return insert;
			} catch (Exception e) {
				return 0;
			}
		}

	}

	/**
	 * 获取一条图书记录
	 * 
	 * @param bookid
	 * @return
	 */
	public Map<String, Object> getBookInfo(int bookid) {
		synchronized (writeLock) {
			SQLiteDatabase db = this.getReadableDatabase();

			// Stays an empty map, not null, when no row has this id.
			Map<String, Object> result = new HashMap<String, Object>();

			String where = "_Id = ?";
			String[] whereValue = { String.valueOf(bookid) };
			Cursor cursor = db.query("t_bookinfo", null, where, whereValue,
					null, null, null);
			if (cursor != null && cursor.getCount() > 0)
				cursor.moveToFirst();
			cursor.moveToFirst();
			// _Id is the primary key, so the loop fills the map from at most one row.
			while (!cursor.isAfterLast()) {
				int _Id = cursor.getInt(cursor.getColumnIndex("_Id"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				String author = cursor.getString(cursor.getColumnIndex("author"));
				String brief = cursor.getString(cursor.getColumnIndex("brief"));
				String smalllogo = cursor.getString(cursor.getColumnIndex("smalllogo"));
				String bookurl = cursor.getString(cursor.getColumnIndex("bookurl"));
				String guid = cursor.getString(cursor.getColumnIndex("guid"));
				// readtime and isdownload are read back as long and int, although addBookInfo
				// passed them in as strings.
				long readtime = cursor.getLong(cursor.getColumnIndex("readtime"));
				int isdownload = cursor.getInt(cursor.getColumnIndex("isdownload"));
				String booktype = cursor.getString(cursor.getColumnIndex("booktype"));
				result.put("_Id", _Id);
				result.put("name", name);
				result.put("author", author);
				result.put("brief", brief);
				result.put("smalllogo", smalllogo);
				result.put("bookurl", bookurl);
				result.put("guid", guid);
				result.put("readtime", readtime);
				result.put("isdownload", isdownload);
				result.put("booktype", booktype);
				cursor.moveToNext();
			}
			cursor.close();
			db.close();
			return result;
		}

	}

	/**
	 * 获取一条图书记录
	 * 
	 * @param bookguid
	 * @return
	 */
	public Map<String, Object> getBookInfo(String bookguid) {
		synchronized (writeLock) {
			SQLiteDatabase db = this.getReadableDatabase();

			// Stays an empty map when no book has this guid.
			Map<String, Object> result = new HashMap<String, Object>();

			String where = "guid = ?";
			String[] whereValue = { bookguid };
			Cursor cursor = db.query("t_bookinfo", null, where, whereValue,
					null, null, null);
			if (cursor != null && cursor.getCount() > 0)
				cursor.moveToFirst();
			cursor.moveToFirst();
			// Rows sharing this guid are read in turn into the same map, so the last one wins;
			// addBookInfo refuses a duplicate guid, but updateBookInfo can still change one.
			while (!cursor.isAfterLast()) {
				int _Id = cursor.getInt(cursor.getColumnIndex("_Id"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				String author = cursor.getString(cursor.getColumnIndex("author"));
				String brief = cursor.getString(cursor.getColumnIndex("brief"));
				String smalllogo = cursor.getString(cursor.getColumnIndex("smalllogo"));
				String bookurl = cursor.getString(cursor.getColumnIndex("bookurl"));
				String guid = cursor.getString(cursor.getColumnIndex("guid"));
				long readtime = cursor.getLong(cursor.getColumnIndex("readtime"));
				int isdownload = cursor.getInt(cursor.getColumnIndex("isdownload"));
				String booktype = cursor.getString(cursor.getColumnIndex("booktype"));
				result.put("_Id", _Id);
				result.put("name", name);
				result.put("author", author);
				result.put("brief", brief);
				result.put("smalllogo", smalllogo);
				result.put("bookurl", bookurl);
				result.put("guid", guid);
				result.put("readtime", readtime);
				result.put("isdownload", isdownload);
				result.put("booktype", booktype);
				cursor.moveToNext();
			}
			cursor.close();
			db.close();
			return result;
		}

	}

	/**
	 * 获取图书记录列表
	 * 
	 * @return
	 */
	public List<Map<String, Object>> getBookList() {
		synchronized (writeLock) {
			SQLiteDatabase db = this.getReadableDatabase();
			List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();

			// No filter and no sort, so every book comes back in whatever order SQLite yields.
			Cursor cursor = db.query("t_bookinfo", null, null, null, null,
					null, null);
			if (cursor != null && cursor.getCount() > 0)
				cursor.moveToFirst();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("_Id", cursor.getInt(cursor.getColumnIndex("_Id")));
				map.put("name", cursor.getString(cursor.getColumnIndex("name")));
				map.put("author", cursor.getString(cursor.getColumnIndex("author")));
				map.put("brief", cursor.getString(cursor.getColumnIndex("brief")));
				map.put("smalllogo", cursor.getString(cursor.getColumnIndex("smalllogo")));
				map.put("bookurl", cursor.getString(cursor.getColumnIndex("bookurl")));
				map.put("guid", cursor.getString(cursor.getColumnIndex("guid")));
				map.put("readtime", cursor.getLong(cursor.getColumnIndex("readtime")));
				map.put("isdownload", cursor.getInt(cursor.getColumnIndex("isdownload")));
				map.put("booktype", cursor.getString(cursor.getColumnIndex("booktype")));
				result.add(map);
				cursor.moveToNext();
			}
			cursor.close();
			db.close();
			return result;
		}

	}

	/**
	 * 更新一条图书记录
	 * 
	 * @param bookid
	 * @return 0：更新失败
	 */
	public long updateBookInfo(int bookid, Map<String, Object> map) {
		synchronized (writeLock) {
			try {
				SQLiteDatabase db = this.getWritableDatabase();

				String where = "_Id = ?";
				String[] whereValue = { String.valueOf(bookid) };
				// All nine columns are overwritten, so the map must carry every key, not just the
				// changed ones; a missing key throws and returns 0.
				ContentValues cv = new ContentValues();
				cv.put("name", map.get("name").toString());
				cv.put("author", map.get("author").toString());
				cv.put("brief", map.get("brief").toString());
				cv.put("smalllogo", map.get("smalllogo").toString());
				cv.put("bookurl", map.get("bookurl").toString());
				cv.put("guid", map.get("guid").toString());
				cv.put("readtime", map.get("readtime").toString());
				cv.put("isdownload", map.get("isdownload").toString());
				cv.put("booktype", map.get("booktype").toString());
				// update returns the number of matched rows, so 0 also means no book has this id.
				long l = db.update("t_bookinfo", cv, where, whereValue);
				cv.clear();
				db.close();
				return l;
			} catch (Exception e) {
				return 0;
			}
		}

	}

	/**
	 * 删除一条图书记录
	 * 
	 * @param id
	 * @return
	 */
	public int deleteBookInfo(int id) {
		synchronized (writeLock) {
			SQLiteDatabase db = this.getWritableDatabase();
			String where = "_Id = ?";
			String[] whereValue = { String.valueOf(id) };
			// Returns the number of rows removed, 0 when the id is absent.
			int row = db
					.delete("t_bookinfo", where, whereValue);
			db.close();
			return row;
		}
	}

	/**
	 * 添加一条讨论记录
	 * 
	 * @param map
	 * @return 0：插入失败
	 */
	public long addBBsInfo(Map<String, Object> map) {
		synchronized (writeLock) {
			try {
				SQLiteDatabase db = this.getWritableDatabase();
				if (db.isDbLockedByOtherThreads()
						|| db.isDbLockedByCurrentThread()) {
					return 0;
				}
				String where = "_Id = ?";
				// Unlike addBookInfo, the duplicate check uses the map's _Id: a post whose _Id
				// already exists in t_bbs is refused with 0, and the map must hold an _Id entry
				// even for a new post.
				String[] whereValue = { map.get("_Id").toString(), };
				Cursor cursor = db.query("t_bbs", null, where, whereValue,
						null, null, null);
				if (cursor != null) {
					if (cursor.getCount() > 0) {
						cursor.close();
						return 0;
					}
					cursor.close();
				}
				ContentValues cv = new ContentValues();
				cv.put("title", map.get("title").toString());
				cv.put("content", map.get("content").toString());
				cv.put("imei", map.get("imei").toString());
				cv.put("readtime", map.get("readtime").toString());
				// _Id is not put into cv, so SQLite assigns a fresh id; for example, a map with
				// _Id 0 passes the check, gets the next sequence value, and that value then
				// replaces 0 in the map.
				long insert = db.insert("t_bbs", null, cv);
				db.close();
				map.put("_Id", insert);
				return insert;
			} catch (Exception e) {
				// The only add method that prints the stack trace before returning 0.
				e.printStackTrace();
				return 0;
			}
		}

	}
	/**
	 * 添加一条讨论记录
	 * 
	 * @param map
	 * @return 0：插入失败
	 */
	public long addGroupBBsInfo(Map<String, Object> map) {
		synchronized (writeLock) {
			try {
				SQLiteDatabase db = this.getWritableDatabase();
				if (db.isDbLockedByOtherThreads()
						|| db.isDbLockedByCurrentThread()) {
					return 0;
				}
				String where = "_Id = ?";
				String[] whereValue = { map.get("_Id").toString(), };
				// Same flow as addBBsInfo against group_bbs; if that table is missing, the query
				// throws and the catch returns 0.
				Cursor cursor = db.query("group_bbs", null, where, whereValue,
						null, null, null);
				if (cursor != null) {
					if (cursor.getCount() > 0) {
						cursor.close();
						return 0;
					}
					cursor.close();
				}
				ContentValues cv = new ContentValues();
				cv.put("title", map.get("title").toString());
				cv.put("content", map.get("content").toString());
				cv.put("imei", map.get("imei").toString());
				cv.put("readtime", map.get("readtime").toString());
				long insert = db.insert("group_bbs", null, cv);
				db.close();
				map.put("_Id", insert);
				return insert;
			} catch (Exception e) {
				return 0;
			}
		}

	}

	/**
	 * 获取一条讨论记录
	 * 
	 * @param bbsid
	 * @return
	 */
	public Map<String, Object> getBbsInfo(int bbsid) {
		synchronized (writeLock) {
			SQLiteDatabase db = this.getReadableDatabase();

			// Stays an empty map when no post has this id.
			Map<String, Object> result = new HashMap<String, Object>();

			String where = "_Id = ?";
			String[] whereValue = { String.valueOf(bbsid) };
			Cursor cursor = db.query("t_bbs", null, where, whereValue,
					null, null, null);
			if (cursor != null && cursor.getCount() > 0)
				cursor.moveToFirst();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				int _Id = cursor.getInt(cursor.getColumnIndex("_Id"));
				String title = cursor.getString(cursor.getColumnIndex("title"));
				String content = cursor.getString(cursor.getColumnIndex("content"));
				String imei = cursor.getString(cursor.getColumnIndex("imei"));
				// readtime is read as a String in the post tables, unlike the long returned for
				// books.
				String readtime = cursor.getString(cursor.getColumnIndex("readtime"));

				result.put("_Id", _Id);
				result.put("title", title);
				result.put("content", content);
				result.put("imei", imei);
				result.put("readtime", readtime);
				cursor.moveToNext();
			}
			cursor.close();
			db.close();
			return result;
		}

	}

	/**
	 * 获取讨论记录列表
	 * 
	 * @return
	 */
	public List<Map<String, Object>> getBbsList() {
		synchronized (writeLock) {
			SQLiteDatabase db = this.getReadableDatabase();
			List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();

			// Returns every t_bbs row in one list, with no filter or sort.
			Cursor cursor = db.query("t_bbs", null, null, null, null, null,
					null);
			if (cursor != null && cursor.getCount() > 0)
				cursor.moveToFirst();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("_Id", cursor.getInt(cursor.getColumnIndex("_Id")));
				map.put("title", cursor.getString(cursor.getColumnIndex("title")));
				map.put("content", cursor.getString(cursor.getColumnIndex("content")));
				map.put("imei", cursor.getString(cursor.getColumnIndex("imei")));
				map.put("readtime", cursor.getString(cursor.getColumnIndex("readtime")));
				result.add(map);
				cursor.moveToNext();
			}
			cursor.close();
			db.close();
			return result;
		}

	}
	
	/**
	 * 获取一条讨论记录
	 * 
	 * @param bbsid
	 * @return
	 */
	public Map<String, Object> get_GroupBbsInfo(int bbsid) {
		synchronized (writeLock) {
			SQLiteDatabase db = this.getReadableDatabase();

			Map<String, Object> result = new HashMap<String, Object>();

			String where = "_Id = ?";
			String[] whereValue = { String.valueOf(bbsid) };
			// Same lookup as getBbsInfo, read from group_bbs; no match gives an empty map.
			Cursor cursor = db.query("group_bbs", null, where, whereValue,
					null, null, null);
			if (cursor != null && cursor.getCount() > 0)
				cursor.moveToFirst();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				int _Id = cursor.getInt(cursor.getColumnIndex("_Id"));
				String title = cursor.getString(cursor.getColumnIndex("title"));
				String content = cursor.getString(cursor.getColumnIndex("content"));
				String imei = cursor.getString(cursor.getColumnIndex("imei"));
				String readtime = cursor.getString(cursor.getColumnIndex("readtime"));

				result.put("_Id", _Id);
				result.put("title", title);
				result.put("content", content);
				result.put("imei", imei);
				result.put("readtime", readtime);
				cursor.moveToNext();
			}
			cursor.close();
			db.close();
			return result;
		}

	}

	/**
	 * 获取讨论记录列表
	 * 
	 * @return
	 */
	public List<Map<String, Object>> get_GroupBbsList() {
		synchronized (writeLock) {
			SQLiteDatabase db = this.getReadableDatabase();
			List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();

			// Same shape as getBbsList, read from group_bbs.
			Cursor cursor = db.query("group_bbs", null, null, null, null, null,
					null);
			if (cursor != null && cursor.getCount() > 0)
				cursor.moveToFirst();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("_Id", cursor.getInt(cursor.getColumnIndex("_Id")));
				map.put("title", cursor.getString(cursor.getColumnIndex("title")));
				map.put("content", cursor.getString(cursor.getColumnIndex("content")));
				map.put("imei", cursor.getString(cursor.getColumnIndex("imei")));
				map.put("readtime", cursor.getString(cursor.getColumnIndex("readtime")));
				result.add(map);
				cursor.moveToNext();
			}
			cursor.close();
			db.close();
			return result;
		}

	}

	/**
	 * 更新一条讨论记录
	 * 
	 * @param bbsid
	 * @return 0：更新失败
	 */
	public long updateGroupBbsInfo(int bbsid, Map<String, Object> map) {
		synchronized (writeLock) {
			try {
				SQLiteDatabase db = this.getWritableDatabase();

				String where = "_Id = ?";
				String[] whereValue = { String.valueOf(bbsid) };
				ContentValues cv = new ContentValues();
				// All four columns are rewritten from the map, so each key must be present;
				// update's count is 0 when the id is absent.
				cv.put("title", map.get("title").toString());
				cv.put("content", map.get("content").toString());
				cv.put("imei", map.get("imei").toString());
				cv.put("readtime", map.get("readtime").toString());
				long l = db.update("group_bbs", cv, where, whereValue);
				cv.clear();
				db.close();
				return l;
			} catch (Exception e) {
				return 0;
			}
		}

	}
	/**
	 * 更新一条讨论记录
	 * 
	 * @param bbsid
	 * @return 0：更新失败
	 */
	public long updateBbsInfo(int bbsid, Map<String, Object> map) {
		synchronized (writeLock) {
			try {
				SQLiteDatabase db = this.getWritableDatabase();

				String where = "_Id = ?";
				String[] whereValue = { String.valueOf(bbsid) };
				ContentValues cv = new ContentValues();
				// Same as updateGroupBbsInfo on t_bbs; a missing title, content, imei or readtime
				// key throws and returns 0.
				cv.put("title", map.get("title").toString());
				cv.put("content", map.get("content").toString());
				cv.put("imei", map.get("imei").toString());
				cv.put("readtime", map.get("readtime").toString());
				long l = db.update("t_bbs", cv, where, whereValue);
				cv.clear();
				db.close();
				return l;
			} catch (Exception e) {
				return 0;
			}
		}

	}

	/**
	 * 删除一条讨论记录
	 * 
	 * @param id
	 * @return
	 */
	public long deletebbsInfo(int id) {
		synchronized (writeLock) {
			SQLiteDatabase db = this.getWritableDatabase();
			String where = "_Id = ?";
			String[] whereValue = { String.valueOf(id) };
			// Removes the row from t_bbs only; the same id in group_bbs is untouched.
			long row = db
					.delete("t_bbs", where, whereValue);
			db.close();
			return row;
		}
	}
	
	/**
	 * 删除一条讨论记录
	 * 
	 * @param id
	 * @return
	 */
	public long deletegroupbbsInfo(int id) {
		synchronized (writeLock) {
			SQLiteDatabase db = this.getWritableDatabase();
			String where = "_Id = ?";
			String[] whereValue = { String.valueOf(id) };
			// Removes from group_bbs only and returns the number of rows deleted, 0 when the id is
			// absent.
			long row = db
					.delete("group_bbs", where, whereValue);
			db.close();
			return row;
		}
	}

}
