/*
 * Stores two version rows and reads them back, checking that the first-install query returns the
 * earlier row and the last-version query the later one, with its code and device id.
 */
package com.Team.groups.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.Team.groups.model.VersionModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J26: version rows: the first install's and the last one's. */
@RunWith(RobolectricTestRunner.class)
public class Groups_Database_TransactionTest {
	@Test
	public void keepsTheFirstAndTheLastVersion() {
		Groups_Database_Transaction db = new Groups_Database_Transaction(RuntimeEnvironment.getApplication());
		// On an empty table the last-version query returns null.
		assertNull(db.selectLastVersion());
		db.insertVersion(version("1.0", 1));
		db.insertVersion(version("1.1", 2));
		assertEquals("1.0", db.selectFristInstalVersion().getVersionname());
		VersionModel last = db.selectLastVersion();
		assertEquals(2, last.getVersioncode());
		assertEquals("860000000000001", last.getImei());
		db.destory();
	}

	/**
	 * Builds a row with fixed soft name and device id, so only name and code differ between the
	 * two inserts.
	 */
	private static VersionModel version(String name, int code) {
		VersionModel v = new VersionModel();
		v.setVersionname(name);
		v.setVersioncode(code);
		v.setImei("860000000000001");
		v.setSoftname("Team");
		return v;
	}
}
