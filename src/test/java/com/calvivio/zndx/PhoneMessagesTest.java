/*
 * Installs PhoneMessagesProvider, writes one SMS and two MMS address rows into it through the
 * content resolver, reads them back with MessageUtility and SendTransaction, and finally matches a
 * contact by number with ContactsList.
 */
package com.calvivio.zndx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;

import com.Team.PhoneMessagesProvider;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J27: messages and MMS addresses are read from the phone's providers; contacts are found by number with or without +86. */
@RunWith(RobolectricTestRunner.class)
public class PhoneMessagesTest {
	@Test
	public void readsSmsAndMmsAddressesAndFindsContacts() {
		Application app = RuntimeEnvironment.getApplication();
		// Must run before the inserts so that the sms and mms URIs resolve to a provider.
		PhoneMessagesProvider.install();
		ContentValues sms = new ContentValues();
		sms.put("address", "13900000001");
		// Milliseconds since the epoch; it comes back unchanged as a Long.
		sms.put("date", 1736042400000L);
		sms.put("body", "明天上午开会");
		sms.put("thread_id", 3);
		sms.put("type", 1);
		app.getContentResolver().insert(Uri.parse("content://sms/"), sms);
		// The one SMS comes back with its address, body, thread id and date.
		ArrayList<SearchMessage> found = MessageUtility.getSearchList(app);
		assertEquals(1, found.size());
		assertEquals("13900000001", found.get(0).address);
		assertEquals("明天上午开会", found.get(0).message);
		assertEquals(3, found.get(0).threadId);
		assertEquals(1736042400000L, found.get(0).date.longValue());

		Uri addr = Uri.parse("content://mms/7/addr");
		app.getContentResolver().insert(addr, address("13900000001", 137));
		app.getContentResolver().insert(addr, address("13800000001", 151));
		// Both rows share msg_id 7: the two-argument call gives 13800000001, the row of type 151.
		assertEquals("13800000001", SendTransaction.getMMsAddrById(app, "7"));
		// Passing 0 gives 13900000001, the first row inserted, of type 137.
		assertEquals("13900000001", SendTransaction.getMMsAddrById(app, "7", 0));
		// A message id with no address rows gives null.
		assertNull(SendTransaction.getMMsAddrById(app, "8"));

		ContactsList contacts = new ContactsList();
		ContactClass chen = new ContactClass();
		chen.contactName = "陈建国";
		// The contact is stored with a +86 prefix while the SMS address has none.
		chen.phoneNumbers.add("+8613900000001");
		contacts.list.add(chen);
		// filter86phone on the SMS address yields a number that getContactClassByPhone matches to
		// the contact stored with "+86", and the very same object comes back.
		assertSame(chen, contacts.getContactClassByPhone(MessageUtility.filter86phone(found.get(0).address)));
		// A number that belongs to no contact is returned as its own name.
		assertEquals("13700000009", contacts.getNameByPhone("13700000009"));
	}

	/**
	 * Builds one addr row of MMS message 7 with the given number and type.
	 */
	private static ContentValues address(String number, int type) {
		ContentValues v = new ContentValues();
		v.put("msg_id", "7");
		v.put("address", number);
		v.put("type", type);
		return v;
	}
}
