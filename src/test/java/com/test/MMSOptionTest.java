/*
 * Robolectric test of MMSOption.selectById against PhoneMessagesProvider's part table. Each test
 * installs the provider, inserts parts through the content resolver at MMSOption.URI, then reads
 * message 7 into an SmsMmsIMMessage. It compares the parallel content and contentType arrays.
 */
package com.test;

import static org.junit.Assert.assertArrayEquals;

import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;

import com.Team.PhoneMessagesProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J27: an MMS's first-slide parts come from the phone's part table; one without parts waits for download. */
@RunWith(RobolectricTestRunner.class)
public class MMSOptionTest {
	@Test
	public void readsTheFirstSlideOfAnMms() {
		Application app = RuntimeEnvironment.getApplication();
		PhoneMessagesProvider.install();
		long text = part(app, "text/plain", "田间照片", 0);
		long image = part(app, "image/jpeg", null, 0);
		// This audio part sits at seq 1, a later slide, so the expected arrays below leave it out
		// and hold only the seq 0 parts.
		part(app, "audio/amr", null, 1);
		SmsMmsIMMessage mms = new SmsMmsIMMessage();
		MMSOption.selectById(app, 7, mms);
		// A picture's content is the row id of its part as text, not the picture's data.
		assertArrayEquals(new String[] { "田间照片", "" + image }, mms.content);
		assertArrayEquals(new int[] { SmsMmsIMMessage.CONTENT_TYPE_TEXT, SmsMmsIMMessage.CONTENT_TYPE_PIC }, mms.contentType);

		// part() files every row under mid 7, so message 8 has no parts and is expected as the
		// download placeholder with type 111. The same object is reused, and the assertions show
		// its arrays hold only message 8's entry.
		MMSOption.selectById(app, 8, mms);
		assertArrayEquals(new String[] { "http://waitdownload" }, mms.content);
		assertArrayEquals(new int[] { 111 }, mms.contentType);
	}

	@Test
	public void readsAnAttachmentOfAnotherKind() {
		Application app = RuntimeEnvironment.getApplication();
		PhoneMessagesProvider.install();
		part(app, "text/plain", "合同见附件", 0);
		long file = part(app, "application/pdf", null, 0);
		SmsMmsIMMessage mms = new SmsMmsIMMessage();
		MMSOption.selectById(app, 7, mms);
		assertArrayEquals(new String[] { "合同见附件", "" + file }, mms.content);
		assertArrayEquals(new int[] { SmsMmsIMMessage.CONTENT_TYPE_TEXT, SmsMmsIMMessage.CONTENT_TYPE_OTHER }, mms.contentType);
	}

	/**
	 * Inserts one part of message 7 and returns its new row id, taken from the last path segment
	 * of the Uri that insert hands back.
	 */
	private static long part(Application app, String ct, String text, int seq) {
		ContentValues v = new ContentValues();
		v.put("mid", "7");
		v.put("seq", seq);
		v.put("ct", ct);
		v.put("text", text);
		return Long.parseLong(app.getContentResolver().insert(Uri.parse(MMSOption.URI), v).getLastPathSegment());
	}
}
