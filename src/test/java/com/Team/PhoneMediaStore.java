/*
 * Maps picture files to sequential content uris in a static list that every instance shares, so
 * test code calling add and file sees the same mapping as the provider. call registers a scanned
 * file and returns its uri in a Bundle under EXTRA_STREAM. query answers with that file's path in
 * the DATA column. onCreate empties the list, so uris restart at 1 for each new provider.
 */
package com.Team;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The phone's media store as the gallery and the camera use it: picture files under content uris. */
public class PhoneMediaStore extends ContentProvider {
	private static final List<File> files = new ArrayList<File>();

	public static Uri add(File f) {
		files.add(f);
		// The id is the list size after adding: the first file gets .../media/1, the second
		// .../media/2.
		return Uri.parse("content://media/external/images/media/" + files.size());
	}

	public static File file(Uri u) {
		// Reverses add: id 2 reads index 1. A last segment that is not a number, or is past the
		// list's end, throws.
		return files.get(Integer.parseInt(u.getLastPathSegment()) - 1);
	}

	/** scan_file: the camera's output file gets its content uri. */
	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle b = new Bundle();
		// The method name is ignored, and arg is taken as the file's path.
		b.putParcelable(Intent.EXTRA_STREAM, add(new File(arg)));
		return b;
	}

	@Override
	public Cursor query(Uri u, String[] projection, String selection, String[] args, String order) {
		MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
		c.addRow(new Object[] { file(u).getPath() });
		return c;
	}

	@Override
	public boolean onCreate() {
		files.clear();
		return true;
	}

	@Override
	public String getType(Uri u) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri u, ContentValues v) {
		return null;
	}

	@Override
	public int delete(Uri u, String s, String[] a) {
		return 0;
	}

	@Override
	public int update(Uri u, ContentValues v, String s, String[] a) {
		return 0;
	}
}
