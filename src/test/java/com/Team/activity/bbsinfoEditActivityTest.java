/*
 * Tests the info-cloud editor and its drafts. infoCloud() opens the tile's screen for a logged-in
 * phone, and next() builds each following screen from the intent the previous click started, so
 * the tests walk editor, drafts list and editor again as a user would. Drafts are checked straight
 * in the t_bbs table through DataBaseHelper, and posts on the server through posts(title).
 * Deleting goes through the list's long-press menu and its confirm dialog. Each next() call takes
 * one started intent, so screens must be opened in step with the clicks that started them.
 */
package com.Team.activity;

import static com.Team.activity.GroupbbsinfoEditActivityTest.PNG;
import static com.Team.activity.GroupbbsinfoEditActivityTest.attach;
import static com.Team.activity.GroupbbsinfoEditActivityTest.marker;
import static com.Team.activity.GroupbbsinfoEditActivityTest.posts;
import static com.Team.activity.GroupbbsinfoEditActivityTest.shortSdcard;
import static com.Team.activity.GroupbbsinfoEditActivityTest.teamFile;
import static com.Team.activity.GroupbbsinfoEditActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Team.AppTestBase;
import com.Team.R;
import com.Team.dao.DataBaseHelper;
import com.Team.utils.Util;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** J10: the info-cloud editor from the home tile, its drafts in team.db t_bbs and their list. */
public class bbsinfoEditActivityTest extends AppTestBase {
	/** The screen the info-cloud tile opens. */
	public static infor_Activity infoCloud() {
		// BetweenContactAreaTest builds the home screen for this phone; the tile click below
		// starts infor_Activity.
		LoginActivity home = BetweenContactAreaTest.home("13800000001");
		home.findViewById(R.id.onlateopration).performClick();
		return Robolectric.buildActivity(infor_Activity.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	/** The next screen from, built with the intent it started. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// A wrong screen fails this assertion; if no intent was started, the line throws instead.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Long-presses row position of a list screen, picks its only context menu entry and answers the confirm dialog. */
	public static void deleteRow(Activity list, int position, int answer) {
		ListView rows = (ListView) list.findViewById(android.R.id.list);
		// Idling lays out the rows so that getChildAt returns a view; position counts visible
		// children, which match adapter positions while the list is not scrolled.
		shadowOf(list.getMainLooper()).idle();
		rows.getChildAt(position).performLongClick();
		// The first dialog is the context menu, whose only entry is at index 0; picking it opens a
		// second dialog, the confirm, whose answer button is clicked next.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(answer).performClick();
		// Runs the deletion and list refresh posted to the main looper before the caller counts
		// rows.
		shadowOf(list.getMainLooper()).idle();
	}

	public static String rowTitle(Activity list, int position) {
		ListView rows = (ListView) list.findViewById(android.R.id.list);
		// Builds a fresh row view from the adapter instead of reading a laid-out child, so any
		// position works.
		return ((TextView) rows.getAdapter().getView(position, null, rows).findViewById(R.id.log_name_text)).getText()
				.toString();
	}

	private List<Map<String, Object>> drafts() {
		// A new helper for each call, closed in finally, so each check reads the table as it
		// stands and leaves no database open.
		DataBaseHelper db = new DataBaseHelper(app);
		try {
			return db.getBbsList();
		} finally {
			db.close();
		}
	}

	@Test
	public void aDraftIsSavedListedOpenedAndPosted() {
		infor_Activity cloud = infoCloud();
		cloud.findViewById(R.id.edit_button).performClick();
		bbsinfoEditActivity editor = next(cloud, bbsinfoEditActivity.class);
		type(editor, R.id.bbsedit_title_edit, "冬季防火提醒", R.id.bbsedit_content_edit, "请各户检查电线");
		// A local save shows the success toast and writes one row tagged with this device's id.
		editor.findViewById(R.id.bbsedit_savelocal_text).performClick();
		assertEquals("保存本地成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, drafts().size());
		assertEquals(IMEI, drafts().get(0).get("imei"));

		// After the save, the drafts list was started from the editor.
		bbsinfolistActivity list = next(editor, bbsinfolistActivity.class);
		assertEquals("冬季防火提醒", rowTitle(list, 0));
		((ListView) list.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
		editor = next(list, bbsinfoEditActivity.class);
		assertEquals("请各户检查电线", ((EditText) editor.findViewById(R.id.bbsedit_content_edit)).getText().toString());
		((EditText) editor.findViewById(R.id.bbsedit_title_edit)).append("（二）");
		editor.findViewById(R.id.bbsedit_send_text).performClick();
		// Sending runs off the main thread; waitFor polls the server until exactly one post has
		// the title.
		assertTrue(waitFor(() -> posts("冬季防火提醒（二）").size() == 1));
		assertEquals("请各户检查电线", posts("冬季防火提醒（二）").get(0).get("txtContent"));
		bbsinfoEditActivity sent = editor;
		// Once the post is accepted, the editor finishes and removes the draft, leaving t_bbs
		// empty.
		assertTrue(waitFor(sent::isFinishing));
		assertTrue(drafts().isEmpty());
	}

	@Test
	public void aDraftIsDeletedFromItsListOnlyWhenConfirmed() {
		infor_Activity cloud = infoCloud();
		// Two drafts with empty content, each saved from a new editor opened from the cloud
		// screen.
		for (String title : new String[] { "草稿一", "草稿二" }) {
			cloud.findViewById(R.id.edit_button).performClick();
			bbsinfoEditActivity editor = next(cloud, bbsinfoEditActivity.class);
			type(editor, R.id.bbsedit_title_edit, title, R.id.bbsedit_content_edit, "");
			editor.findViewById(R.id.bbsedit_savelocal_text).performClick();
		}
		// This button opens the drafts list straight from the cloud screen.
		cloud.findViewById(R.id.img_manager).performClick();
		bbsinfolistActivity list = next(cloud, bbsinfolistActivity.class);
		// The count is read instead of assumed, so the checks below depend only on the difference.
		int before = drafts().size();
		// Answering negative in the confirm dialog leaves the table unchanged.
		deleteRow(list, 0, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(before, drafts().size());
		// Row 0's title is read before deleting, to check that exactly that draft is gone.
		String first = rowTitle(list, 0);
		deleteRow(list, 0, DialogInterface.BUTTON_POSITIVE);
		assertEquals(before - 1, drafts().size());
		assertTrue(drafts().stream().noneMatch(d -> first.equals(d.get("title"))));
		// The adapter shrinks as well, so the list refreshes itself after a delete.
		assertEquals(before - 1, ((ListView) list.findViewById(android.R.id.list)).getAdapter().getCount());
	}

	/** Puts a draft into t_bbs, as the editor saves it, and opens it from the drafts list. */
	private bbsinfoEditActivity openDraft(String title, String content) {
		// Writes a row with the keys the editor saves: _Id 0, title, content, device id and read
		// time; the Map.of contents are copied into a HashMap.
		new DataBaseHelper(app).addBBsInfo(new HashMap<String, Object>(Map.of("_Id", 0, "title", title,
				"content", content, "imei", IMEI, "readtime", System.currentTimeMillis())));
		infor_Activity cloud = infoCloud();
		cloud.findViewById(R.id.img_manager).performClick();
		bbsinfolistActivity list = next(cloud, bbsinfolistActivity.class);
		((ListView) list.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
		return next(list, bbsinfoEditActivity.class);
	}

	@Test
	public void aDraftPostsTheTextAroundItsPictureAndVideoOnceAndUploadsBoth() throws IOException {
		shortSdcard();
		// a video of which no thumbnail can be made shows the file icon
		bbsinfoEditActivity editor = openDraft("照片和视频", "开头" + marker("img", teamFile("a.png", PNG)) + "中间"
				+ marker("video", teamFile("v.3gp", new byte[] { 1, 2, 3 })) + "结尾");
		editor.findViewById(R.id.bbsedit_send_text).performClick();
		assertTrue(waitFor(() -> posts("照片和视频").size() == 1));
		// The attachment markers are removed from the text, and the three text pieces are joined
		// into one txtContent.
		assertEquals("开头中间结尾", posts("照片和视频").get(0).get("txtContent"));
		String attachment = posts("照片和视频").get(0).get("attachment");
		// Each uploaded file appears as Information/upload/ followed by digits, then its extension
		// and a trailing |, picture first and video second, in content order.
		assertTrue(attachment, attachment.matches("Information/upload/\\d+\\.png\\|Information/upload/\\d+\\.3gp\\|"));
	}

	@Test
	public void textBetweenTwoGalleryPicturesKeepsBothPictures() throws IOException {
		shortSdcard();
		infor_Activity cloud = infoCloud();
		cloud.findViewById(R.id.edit_button).performClick();
		bbsinfoEditActivity editor = next(cloud, bbsinfoEditActivity.class);
		type(editor, R.id.bbsedit_title_edit, "两张照片", R.id.bbsedit_content_edit, "");
		File picked = teamFile("gallery.png", PNG);
		// Delivers the gallery result for the request made by attach(editor, 0), with the picked
		// file's URI as its data.
		shadowOf(editor).receiveResult(attach(editor, 0).intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		((EditText) editor.findViewById(R.id.bbsedit_content_edit)).append("中间");
		// The same file is picked again after the typed text, so the text sits between two
		// pictures.
		shadowOf(editor).receiveResult(attach(editor, 0).intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		editor.findViewById(R.id.bbsedit_send_text).performClick();
		assertTrue(waitFor(() -> posts("两张照片").size() == 1));
		assertEquals("中间", posts("两张照片").get(0).get("txtContent"));
		String attachment = posts("两张照片").get(0).get("attachment");
		// Both pictures are uploaded under .jpg names, though the picked file is a .png, unlike
		// the draft picture above, which kept .png.
		assertTrue(attachment, attachment.matches("(Information/upload/\\d+\\.jpg\\|){2}"));
	}

	@Test
	public void aDraftWhosePictureIsGoneOpensAndIsKeptWhenItsUploadFails() {
		// A path under the SD card's team/pic folder that is never created.
		File gone = new File(Util.getSDcard() + "/team/pic", "gone.png");
		bbsinfoEditActivity editor = openDraft("照片没了", "照片" + marker("img", gone));
		// The editor keeps the marker of the missing file in its text instead of dropping it.
		assertTrue(((EditText) editor.findViewById(R.id.bbsedit_content_edit)).getText().toString()
				.endsWith(marker("img", gone)));
		editor.findViewById(R.id.bbsedit_send_text).performClick();
		// The upload fails, so the toast appears, the editor stays open and the draft is kept.
		assertTrue(waitFor(() -> "检查网络".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(editor.isFinishing());
		assertEquals(1, drafts().size());
	}

	@Test
	public void aDraftTheServerDoesNotTakeIsKept() throws IOException {
		bbsinfoEditActivity editor = openDraft("没发出去", "服务器不在");
		// With the server stopped, sending cannot succeed.
		server.stop();
		try {
			editor.findViewById(R.id.bbsedit_send_text).performClick();
			assertTrue(waitFor(() -> "检查网络".equals(ShadowToast.getTextOfLatestToast())));
			assertEquals(1, drafts().size());
		} finally {
			// Restarted in finally and stored back in the shared field, so later tests have a
			// server again.
			server = StandInServer.start();
		}
	}
}
