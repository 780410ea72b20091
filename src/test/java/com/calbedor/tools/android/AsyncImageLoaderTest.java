/*
 * Loads one picture through AsyncImageLoader with a cache folder under the app's cache dir, waits
 * for the callback, then checks the cached file and that a second load returns the same Drawable
 * at once.
 */
package com.calbedor.tools.android;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;

import com.Team.AppTestBase;
import com.calbedor.tools.SecretUtility;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

/** J26: a picture is fetched in the background, handed to the caller's thread, kept in the cache folder and in memory. */
public class AsyncImageLoaderTest extends AppTestBase {
	@Test
	public void loadsCachesAndReusesAPicture() {
		String url = "http://app.example:8019/expert/1.png";
		String cache = app.getCacheDir() + "/";
		AsyncImageLoader loader = new AsyncImageLoader(cache);
		AtomicReference<Drawable> loaded = new AtomicReference<Drawable>();
		// The first load has nothing cached, so it returns null and delivers the Drawable later
		// through the callback.
		assertNull(loader.loadData(url, (uri, d) -> loaded.set(d)));
		assertTrue(waitFor(() -> loaded.get() != null));
		// The cache path ends in "/" because the file name, the MD5 of the URL plus ".pic", is
		// appended to it directly.
		assertTrue(new File(cache + SecretUtility.getMD5Str(url) + ".pic").length() > 0);
		// loaded.get() is evaluated before loadData, so the comparison uses the first Drawable
		// even if the new callback clears loaded afterwards; the second call returns the copy kept
		// in memory.
		assertSame(loaded.get(), loader.loadData(url, (uri, d) -> loaded.set(null)));
	}
}
