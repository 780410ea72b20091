/*
 * Builds a temporary folder with a mixed-case matching file, a non-matching file and a matching
 * folder, then lists it through both FileSearchFilter constructors.
 */
package com.Team.utils;

import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** J26: the file search keeps files whose name holds the text in any case; the folder filter keeps folders. */
public class FileSearchFilterTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void findsFilesByNameAndFolders() throws IOException {
		File report = dir.newFile("Report2024.TXT");
		dir.newFile("notes.txt");
		File folder = dir.newFolder("report");
		// "report" matches "Report2024.TXT" regardless of case, while the folder named "report" is
		// left out, so the text filter keeps files only.
		assertArrayEquals(new File[] { report }, dir.getRoot().listFiles(new FileSearchFilter("report")));
		// The folder filter keeps only the folder.
		assertArrayEquals(new File[] { folder }, dir.getRoot().listFiles(new FileSearchFilter(true)));
	}
}
