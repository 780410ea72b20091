/*
 * Exercises MyDataBaseAdapter on the Robolectric application's database: insert, update, lookup by
 * name, delete and counting, and, through its private DatabaseHelper, the upgrade path. close is
 * static, so each test releases the shared database at its end.
 */
package com.Team.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Constructor;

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
		// insertData returns the new row id, which the update and delete below use; the second row
		// has another name, so the lookup by name finds one row.
		long id = store.insertData("张明", "13800000001", "2025-01-05 10:00", "明天开会", "党群通", 0, 1);
		store.insertData("李华", "13800000002", "2025-01-05 11:00", "收到", "党群通", 1, 1);
		assertTrue(store.updateData(id, "张明", "13800000001", "2025-01-05 10:00", "后天开会", "党群通", 1, 1));
		Cursor c = store.fetchDataByName("张明");
		assertEquals(1, c.getCount());
		// The cursor is read where it stands, with no moveToFirst, so fetchDataByName must hand it
		// back already on its first row.
		assertEquals("后天开会", c.getString(c.getColumnIndex(MyDataBaseAdapter.KEY_MESSAGE)));
		assertTrue(store.deleteData(id));
		// Of the two rows inserted, one is left after the delete.
		assertEquals(1, store.fetchAllData().getCount());
		MyDataBaseAdapter.close();
	}

	/** A later release raises DB_VERSION: the message table is made afresh. */
	@Test
	public void aRaisedVersionMakesTheTableAfresh() throws Exception {
		MyDataBaseAdapter store = new MyDataBaseAdapter(RuntimeEnvironment.getApplication());
		store.open();
		store.insertData("张明", "13800000001", "2025-01-05 10:00", "明天开会", "党群通", 0, 1);
		// DatabaseHelper is a nested class, reached by reflection through its Context constructor.
		Constructor<?> helper = Class.forName(MyDataBaseAdapter.class.getName() + "$DatabaseHelper")
				.getDeclaredConstructor(Context.class);
		helper.setAccessible(true);
		SQLiteOpenHelper upgrade = (SQLiteOpenHelper) helper.newInstance(RuntimeEnvironment.getApplication());
		// onUpgrade is called directly, from DB_VERSION to one above it.
		upgrade.onUpgrade(upgrade.getWritableDatabase(), MyDataBaseAdapter.DB_VERSION, MyDataBaseAdapter.DB_VERSION + 1);
		upgrade.close();
		store.insertData("李华", "13800000002", "2025-01-06 09:00", "收到", "党群通", 1, 1);
		// Only the row inserted after the upgrade is counted, so the earlier row was dropped, and
		// the store's open handle still writes into the new table.
		assertEquals(1, store.fetchAllData().getCount());
		MyDataBaseAdapter.close();
	}
}
