package com.Team.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J26: the message store keeps, finds, changes and deletes messages. */
@RunWith(RobolectricTestRunner.class)
public class MyDataBaseAdapterTest {
	@Test
	public void storesMessages() {
		MyDataBaseAdapter store = new MyDataBaseAdapter(RuntimeEnvironment.getApplication());
		store.open();
		long id = store.insertDate("张明", "13800000001", "2025-01-05 10:00", "明天开会", "党群通", 0, 1);
		store.insertDate("李华", "13800000002", "2025-01-05 11:00", "收到", "党群通", 1, 1);
		assertTrue(store.updateData(id, "张明", "13800000001", "2025-01-05 10:00", "后天开会", "党群通", 1, 1));
		Cursor c = store.fetchDataByName("张明");
		assertEquals(1, c.getCount());
		assertEquals("后天开会", c.getString(c.getColumnIndex(MyDataBaseAdapter.KEY_4)));
		assertTrue(store.deleteDate(id));
		assertEquals(1, store.fetchAllData().getCount());
		MyDataBaseAdapter.close();
	}
}
