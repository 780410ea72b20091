/*
 * Backs the sms and mms authorities with one in-memory SQLite database per provider instance,
 * holding the tables sms, part and addr. Every call picks its table from the uri through table. It
 * then passes projection, selection, arguments and values straight to SQLiteDatabase, so a
 * caller's column names must match the schemas made in onCreate. install must run before a test
 * touches either authority.
 */
package com.Team;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.List;

import org.robolectric.Robolectric;

/**
 * The phone's part: its SMS and MMS providers (content://sms/, content://mms/part/,
 * content://mms/ID/addr), which Robolectric does not have. Rows are kept as the phone keeps them,
 * one table per kind; a test inserts them through the ContentResolver.
 */
public class PhoneMessagesProvider extends ContentProvider {
	private SQLiteDatabase db;

	/** Installs the providers for this test. */
	public static void install() {
		Robolectric.setupContentProvider(PhoneMessagesProvider.class, "sms");
		Robolectric.setupContentProvider(PhoneMessagesProvider.class, "mms");
	}

	@Override
	public boolean onCreate() {
		// A null path gives an in-memory database, which goes away with this provider.
		db = SQLiteDatabase.create(null);
		db.execSQL("create table sms(_id integer primary key, address text, date integer, body text, thread_id integer, type integer, read integer)");
		db.execSQL("create table part(_id integer primary key, mid text, seq integer, ct text, text text)");
		db.execSQL("create table addr(_id integer primary key, msg_id text, address text, type integer)");
		return true;
	}

	private static String table(Uri uri) {
		List<String> path = uri.getPathSegments();
		return path.isEmpty() ? uri.getAuthority() : path.get(path.size() - 1);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		return db.query(table(uri), projection, selection, args, null, null, order);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return db.delete(table(uri), selection, args);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return db.update(table(uri), values, selection, args);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
