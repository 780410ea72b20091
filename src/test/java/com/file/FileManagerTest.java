/*
 * Drives the FileManager picker the way the two post editors open it: a document is written under
 * external storage, the editor's attach dialog starts the picker, rows of its FileBrowser are
 * tapped by label, and the intent the picker starts is handed back to the paused editor through
 * newIntent. The post is then sent, and the server, read through GroupbbsinfoEditActivityTest's
 * helpers, must hold the document's bytes in base64 as the attachment. The editor is paused before
 * picking and resumed after, as happens when the picker lies on top of it.
 */
package com.file;

import static com.Team.activity.GroupbbsinfoEditActivityTest.posts;
import static com.Team.activity.GroupbbsinfoEditActivityTest.type;
import static com.Team.activity.GroupbbsinfoEditActivityTest.upload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.Team.AppTestBase;
import com.Team.R;
import com.Team.activity.GroupbbsinfoEditActivity;
import com.Team.activity.GroupbbsinfoEditActivityTest;
import com.Team.activity.bbsinfoEditActivity;
import com.Team.activity.bbsinfoEditActivityTest;
import com.Team.activity.infor_Activity;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** J11: the file picker of the editors' attach dialog. */
public class FileManagerTest extends AppTestBase {
	/** A document in a folder of the phone's storage. */
	private static File document() throws IOException {
		// The folder sits directly in the external storage directory, the picker's root, so it
		// appears in the first listing.
		File folder = new File(Environment.getExternalStorageDirectory(), "资料");
		folder.mkdirs();
		File doc = new File(folder, "会议纪要.doc");
		// Files.write replaces any earlier content, so every test's document has the same bytes.
		Files.write(doc.toPath(), "第一次支部会议纪要".getBytes(StandardCharsets.UTF_8));
		return doc;
	}

	/** Taps the row of the file browser that shows name. */
	private static void tap(FileManager picker, String name) {
		FileBrowser browser = (FileBrowser) picker.findViewById(R.id.filebrowser);
		ListAdapter rows = browser.getAdapter();
		// Rows are matched by equality of their item with the label; folders are listed with a
		// trailing "/", and ".." leads to the parent.
		for (int i = 0; i < rows.getCount(); i++) {
			if (name.equals(rows.getItem(i))) {
				// Clicked with a null view; position and id are both the row index.
				browser.performItemClick(null, i, i);
				return;
			}
		}
		// Fails the test when no row carries the label instead of tapping nothing.
		throw new AssertionError(name + " not listed");
	}

	/** Picks the document: into its folder, back up, into it again, then the file. */
	private static void pick(FileManager picker, File doc) {
		tap(picker, doc.getParentFile().getName() + "/");
		// Inside a folder, the picker's title is that folder's full path.
		assertEquals(doc.getParent(), picker.getTitle().toString());
		// ".." brings the listing back to the storage root, as the next check shows.
		tap(picker, "..");
		assertEquals(Environment.getExternalStorageDirectory().getPath(), picker.getTitle().toString());
		tap(picker, doc.getParentFile().getName() + "/");
		// Tapping a file finishes the picker and starts the editor with the file's path.
		tap(picker, doc.getName());
	}

	private static void assertUploaded(String attachment, File doc) throws IOException {
		// The server's attachment row must hold exactly the document's bytes in base64.
		assertEquals(Base64.getEncoder().encodeToString(Files.readAllBytes(doc.toPath())),
				upload(attachment).get("base64"));
	}

	@Test
	public void aFilePickedForTheGroupEditorIsUploadedWithItsPost() throws IOException {
		File doc = document();
		ActivityController<GroupbbsinfoEditActivity> editing = Robolectric.buildActivity(GroupbbsinfoEditActivity.class,
				GroupbbsinfoEditActivityTest.editorIntent()).setup();
		GroupbbsinfoEditActivity editor = editing.get();
		type(editor, R.id.groupbbsedit_title_edit, "支部会议纪要", R.id.groupbbsedit_content_edit, "请查收");
		FileManager picker = pickFrom(editor, doc);
		// Paused before the pick because the picker is now in front of the editor.
		editing.pause();
		pick(picker, doc);
		// Choosing a file finishes the picker at once.
		assertTrue(picker.isFinishing());
		// newIntent followed by resume delivers the returned intent to the open editor, as a
		// singleTask relaunch does.
		editing.newIntent(returned(picker, doc)).resume();
		// The editor still shows its destination after the file is handed back, so newIntent must
		// not reset it.
		assertEquals("目的地:武汉江岸区党委jiangan@example.com",
				((TextView) editor.findViewById(R.id.text)).getText().toString());
		editor.findViewById(R.id.bbsedit_send_text).performClick();
		// Sending runs in the background; waitFor polls until exactly one post with this title has
		// reached the server.
		assertTrue(waitFor(() -> posts("支部会议纪要").size() == 1));
		assertEquals("请查收", posts("支部会议纪要").get(0).get("txtContent"));
		assertEquals("武汉江岸区党委jiangan@example.com", posts("支部会议纪要").get(0).get("DesArea"));
		assertUploaded(posts("支部会议纪要").get(0).get("attachment"), doc);
	}

	@Test
	public void aFilePickedForTheInfoCloudEditorIsUploadedWithItsPost() throws IOException {
		File doc = document();
		// The info cloud screen is built by bbsinfoEditActivityTest; its edit button starts the
		// editor taken below.
		infor_Activity cloud = bbsinfoEditActivityTest.infoCloud();
		cloud.findViewById(R.id.edit_button).performClick();
		ActivityController<bbsinfoEditActivity> editing = Robolectric.buildActivity(bbsinfoEditActivity.class,
				shadowOf(cloud).getNextStartedActivity()).setup();
		bbsinfoEditActivity editor = editing.get();
		((EditText) editor.findViewById(R.id.bbsedit_title_edit)).setText("会议纪要");
		FileManager picker = pickFrom(editor, doc);
		editing.pause();
		pick(picker, doc);
		editing.newIntent(returned(picker, doc)).resume();
		editor.findViewById(R.id.bbsedit_send_text).performClick();
		assertTrue(waitFor(() -> posts("会议纪要").size() == 1));
		assertUploaded(posts("会议纪要").get(0).get("attachment"), doc);
	}

	/** Opens the picker from the attach dialog of editor. */
	private static FileManager pickFrom(Activity editor, File doc) {
		// The add button opens the attach dialog, whose item 2 starts the file picker.
		editor.findViewById(R.id.add).performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(2);
		// Built from the intent the editor started, so the picker gets whatever extras the editor
		// set.
		return Robolectric.buildActivity(FileManager.class, shadowOf(editor).getNextStartedActivity()).setup().get();
	}

	/** The intent that hands the picked file back; the editors are singleTask, so the system gives it to the open one. */
	private Intent returned(FileManager picker, File doc) {
		Intent back = shadowOf(picker).getNextStartedActivity();
		// The picked file's full path is in the "name" extra.
		assertEquals(doc.getPath(), back.getStringExtra("name"));
		try {
			// The manifest's singleTask launch mode is why the returned intent reaches the already
			// open editor through newIntent rather than a new instance.
			assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
					app.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
		} catch (PackageManager.NameNotFoundException e) {
			throw new AssertionError(e);
		}
		return back;
	}
}
