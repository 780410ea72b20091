/*
 * Exercises the group post editor end to end. editor reaches it through the party-affairs hub,
 * attach drives the attach dialog, and posts and upload read back what the server stored. Drafts
 * are written straight into group_bbs with DataBaseHelper and opened through the info cloud and
 * drafts-list helpers of bbsinfoEditActivityTest. Location, network, camera and storage are set
 * through Robolectric shadows. Every test that stops the server restarts it in finally.
 */
package com.Team.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Team.AppTestBase;
import com.Team.PhoneMediaStore;
import com.Team.R;
import com.Team.dao.DataBaseHelper;
import com.Team.utils.Util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** J9: the group editor, opened from a member of the party-affairs hub. */
public class GroupbbsinfoEditActivityTest extends AppTestBase {
	/** A 4x4 PNG, as a camera or the gallery would leave it. */
	static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAGElEQVR4XmM4Y2z8/24HhGSAs4AkA04ZAPKyHLEo6Gr1AAAAAElFTkSuQmCC");

	/** The intent the second button of the hub's first member starts. */
	public static Intent editorIntent() {
		// The first row's textView3 starts the editor. Its intent is returned, not launched.
		BetweenContactArea hub = BetweenContactAreaTest.hub();
		ListView groups = (ListView) hub.findViewById(R.id.gardend_gridview);
		groups.getAdapter().getView(0, null, groups).findViewById(R.id.textView3).performClick();
		return shadowOf(hub).getNextStartedActivity();
	}

	static GroupbbsinfoEditActivity editor() {
		// Building from the captured intent gives the editor the same extras a real tap would.
		return Robolectric.buildActivity(GroupbbsinfoEditActivity.class, editorIntent()).setup().get();
	}

	/** Picks entry which (0 photo, 1 camera, 2 file) of the attach dialog; the intent it starts. */
	static IntentForResult attach(Activity editor, int which) {
		// The add button opens the dialog and clickOnItem picks an entry by position. The returned
		// startActivityForResult is what the caller later answers with receiveResult.
		editor.findViewById(R.id.add).performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(which);
		return shadowOf(editor).getNextStartedActivityForResult();
	}

	public static void type(Activity editor, int titleId, String title, int contentId, String content) {
		((EditText) editor.findViewById(titleId)).setText(title);
		((EditText) editor.findViewById(contentId)).setText(content);
	}

	/** The posts the server got from this phone with this title. */
	public static List<Map<String, String>> posts(String title) {
		// The server's threads also touch this list, so it is read under its own lock. Only rows
		// with this title and this test's IMEI count.
		List<Map<String, String>> all = server.table("article");
		synchronized (all) {
			return all.stream().filter(r -> title.equals(r.get("vcTitle")) && IMEI.equals(r.get("imei")))
					.collect(Collectors.toList());
		}
	}

	/** The uploaded file the server stored under path. */
	public static Map<String, String> upload(String path) {
		// Returns null when no stored file has this path.
		List<Map<String, String>> all = server.table("file");
		synchronized (all) {
			return all.stream().filter(r -> path.equals(r.get("path"))).findFirst().orElse(null);
		}
	}

	@Test
	public void aPostWithAPictureAndThePlaceGoesToTheGroup() throws IOException {
		GroupbbsinfoEditActivity editor = editor();
		// The destination line comes from the hub member the editor was opened for.
		assertEquals("目的地:武汉江岸区党委jiangan@example.com",
				((TextView) editor.findViewById(R.id.text)).getText().toString());
		type(editor, R.id.groupbbsedit_title_edit, "党日活动照片", R.id.groupbbsedit_content_edit, "活动现场");

		// the place: the host's last fix and its address
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// A fix dated now is set as the GPS provider's last known location, so the location screen
		// finds one.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.6);
		fix.setLongitude(114.3);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		((CheckBox) editor.findViewById(R.id.isShareCheckBox)).setChecked(true);
		// Checking the share box starts the location screen for a result. Its intent is kept
		// because the reply must be returned under it.
		IntentForResult where = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(88, where.requestCode);
		MyLocationActivity place = Robolectric.buildActivity(MyLocationActivity.class, where.intent).setup().get();
		Address address = new Address(Locale.CHINA);
		address.setAddressLine(0, "武汉市江岸区胜利街");
		// The location screen's geocoder is given one address to return for the fix.
		shadowOf(place.geocoder).setFromLocation(Collections.singletonList(address));
		place.findViewById(R.id.submitBtn).performClick();
		// The result code and intent the location screen set on submit are delivered to the editor
		// as its activity result.
		shadowOf(editor).receiveResult(where.intent, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
		assertEquals("武汉市江岸区胜利街", ((TextView) editor.findViewById(R.id.addressTextView)).getText().toString());

		// a picture from the gallery
		IntentForResult pick = attach(editor, 0);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		// The gallery's answer is a file URI under the app's external files folder that holds the
		// PNG bytes.
		File picked = new File(app.getExternalFilesDir(null), "gallery.png");
		Files.write(picked.toPath(), PNG);
		shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

		// The wait needs both one stored post with the title and a finished editor, because the
		// upload and the post complete off the main thread.
		editor.findViewById(R.id.bbsedit_send_text).performClick();
		assertTrue(waitFor(() -> posts("党日活动照片").size() == 1 && editor.isFinishing()));
		Map<String, String> post = posts("党日活动照片").get(0);
		assertEquals("活动现场", post.get("txtContent"));
		assertEquals("武汉江岸区党委jiangan@example.com", post.get("DesArea"));
		assertEquals("党建工作", post.get("Group"));
		// Longitude goes to LocationX and latitude to LocationY: 114.3 and 30.6 from the fix.
		assertEquals("114.3", post.get("LocationX"));
		assertEquals("30.6", post.get("LocationY"));
		assertEquals("武汉市江岸区胜利街", post.get("CurrentPlace"));
		String attachment = post.get("attachment");
		// Attachments are server paths, each followed by a bar. A gallery picture is stored under
		// a jpg name.
		assertTrue(attachment, attachment.matches("Information/upload/\\d+\\.jpg\\|"));
		// Dropping the trailing bar gives the path to look up in the file table.
		assertNotNull(upload(attachment.substring(0, attachment.length() - 1)));
		assertEquals("发布信息成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPhotoFromTheCameraIsUploadedAndNoPlaceWithoutAFix() throws IOException {
		// Registers PhoneMediaStore for the media store authority, so the camera's output URI maps
		// to a file the test can write.
		Robolectric.setupContentProvider(PhoneMediaStore.class, MediaStore.AUTHORITY);
		GroupbbsinfoEditActivity editor = editor();
		type(editor, R.id.groupbbsedit_title_edit, "现场照片", R.id.groupbbsedit_content_edit, "");
		CheckBox share = (CheckBox) editor.findViewById(R.id.isShareCheckBox);
		share.setChecked(true);
		IntentForResult where = shadowOf(editor).getNextStartedActivityForResult();
		MyLocationActivity place = Robolectric.buildActivity(MyLocationActivity.class, where.intent).setup().get();
		// With no fix set, submitting shows the no-location toast. Returning that result to the
		// editor leaves the share box unchecked.
		place.findViewById(R.id.submitBtn).performClick();
		assertEquals("没有获取到您的位置", ShadowToast.getTextOfLatestToast());
		shadowOf(editor).receiveResult(where.intent, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
		assertFalse(share.isChecked());

		IntentForResult camera = attach(editor, 1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera intent names where the picture goes. The PNG is written to that file and the
		// result carries no intent, so the editor must read the picture from the URI itself.
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.write(PhoneMediaStore.file(out).toPath(), PNG);
		shadowOf(editor).receiveResult(camera.intent, Activity.RESULT_OK, null);

		editor.findViewById(R.id.bbsedit_send_text).performClick();
		assertTrue(waitFor(() -> posts("现场照片").size() == 1));
		String attachment = posts("现场照片").get(0).get("attachment");
		assertTrue(attachment, attachment.matches("Information/upload/\\d+\\.jpg\\|"));
		// With sharing off, CurrentPlace is sent as an empty string rather than left out.
		assertEquals("", posts("现场照片").get(0).get("CurrentPlace"));
	}

	@Test
	public void aPostNeedsATitleAndAtMost200Characters() {
		GroupbbsinfoEditActivity editor = editor();
		// An empty title is refused first. Then 201 characters, one past the 200 limit, is
		// refused. Neither send reaches the server, and the editor stays open.
		type(editor, R.id.groupbbsedit_title_edit, "", R.id.groupbbsedit_content_edit, "内容");
		editor.findViewById(R.id.bbsedit_send_text).performClick();
		assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
		type(editor, R.id.groupbbsedit_title_edit, "太长", R.id.groupbbsedit_content_edit, "长".repeat(201));
		editor.findViewById(R.id.bbsedit_send_text).performClick();
		assertEquals("上传文件过长", ShadowToast.getTextOfLatestToast());
		assertTrue(posts("太长").isEmpty());
		assertFalse(editor.isFinishing());
	}

	private List<Map<String, Object>> groupDrafts() {
		// Each read opens its own helper and closes it in finally, so no connection stays open
		// between the test's repeated reads.
		DataBaseHelper db = new DataBaseHelper(app);
		try {
			return db.get_GroupBbsList();
		} finally {
			db.close();
		}
	}

	@Test
	public void groupDraftsAreListedDeletedOpenedAndPosted() {
		// no screen of the app writes group_bbs: the drafts are put there as the helper writes them
		for (String title : new String[] { "群组草稿一", "群组草稿二" }) {
			// Map.of is immutable, so the draft is copied into a HashMap before it goes to the
			// helper.
			Map<String, Object> draft = new HashMap<String, Object>(Map.of("_Id", 0, "title", title,
					"content", title + "的内容", "imei", IMEI, "readtime", System.currentTimeMillis()));
			new DataBaseHelper(app).addGroupBBsInfo(draft);
		}
		infor_Activity cloud = bbsinfoEditActivityTest.infoCloud();
		// img_operator on the info cloud opens the group drafts list.
		cloud.findViewById(R.id.img_operator).performClick();
		GroupbbsinfolistActivity list = bbsinfoEditActivityTest.next(cloud, GroupbbsinfolistActivity.class);
		String deleted = bbsinfoEditActivityTest.rowTitle(list, 0);
		// The positive button confirms deleting row 0. The remaining draft is checked by title,
		// since which draft sorts first is not fixed here.
		bbsinfoEditActivityTest.deleteRow(list, 0, DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, groupDrafts().size());
		assertFalse(deleted.equals(groupDrafts().get(0).get("title")));

		String title = bbsinfoEditActivityTest.rowTitle(list, 0);
		((ListView) list.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
		// The editor opens with the remaining draft's title. Sending posts its content and deletes
		// the draft, so the table ends empty.
		GroupbbsinfoEditActivity editor = bbsinfoEditActivityTest.next(list, GroupbbsinfoEditActivity.class);
		assertEquals(title, ((EditText) editor.findViewById(R.id.groupbbsedit_title_edit)).getText().toString());
		editor.findViewById(R.id.bbsedit_send_text).performClick();
		assertTrue(waitFor(() -> posts(title).size() == 1 && groupDrafts().isEmpty()));
		assertEquals(title + "的内容", posts(title).get(0).get("txtContent"));
	}

	/** A draft's marker of the attachment kind ("img", "video") at file. */
	static String marker(String kind, File file) {
		return "[tymx.zndx]" + kind + ":local://" + file.getPath() + "[tymx.zndx]";
	}

	/** A file of the phone's team folder, where the editors keep their pictures. */
	static File teamFile(String name, byte[] bytes) throws IOException {
		// The root comes from Util.getSDcard(), so shortSdcard must run first where path length
		// counts.
		File file = new File(Util.getSDcard() + "/team", name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), bytes);
		return file;
	}

	/** A storage root as short as a phone's: the 200 characters a post may have count its attachments' paths. */
	static void shortSdcard() throws IOException {
		// A new temp directory per call keeps marker paths short, so a draft holding two markers
		// stays under the 200-character limit.
		ShadowEnvironment.setExternalStorageDirectory(Files.createTempDirectory("sd"));
	}

	/** Puts a draft into group_bbs, as the helper writes it, and opens it from the drafts list. */
	private GroupbbsinfoEditActivity openDraft(String title, String content) {
		// Same row shape as the listed drafts, so the drafts list shows it in row 0 when it is the
		// only draft.
		new DataBaseHelper(app).addGroupBBsInfo(new HashMap<String, Object>(Map.of("_Id", 0, "title", title,
				"content", content, "imei", IMEI, "readtime", System.currentTimeMillis())));
		infor_Activity cloud = bbsinfoEditActivityTest.infoCloud();
		cloud.findViewById(R.id.img_operator).performClick();
		GroupbbsinfolistActivity list = bbsinfoEditActivityTest.next(cloud, GroupbbsinfolistActivity.class);
		((ListView) list.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
		return bbsinfoEditActivityTest.next(list, GroupbbsinfoEditActivity.class);
	}

	@Test
	public void aDraftPostsTheTextAroundItsPictureAndVideoOnceAndUploadsBoth() throws IOException {
		shortSdcard();
		// a video of which no thumbnail can be made shows the file icon
		GroupbbsinfoEditActivity editor = openDraft("照片和视频", "开头" + marker("img", teamFile("a.png", PNG)) + "中间"
				+ marker("video", teamFile("v.3gp", new byte[] { 1, 2, 3 })) + "结尾");
		editor.findViewById(R.id.bbsedit_send_text).performClick();
		// The text around the two markers is joined, and the two uploads keep content order and
		// their own extensions, png then 3gp.
		assertTrue(waitFor(() -> posts("照片和视频").size() == 1));
		assertEquals("开头中间结尾", posts("照片和视频").get(0).get("txtContent"));
		String attachment = posts("照片和视频").get(0).get("attachment");
		assertTrue(attachment, attachment.matches("Information/upload/\\d+\\.png\\|Information/upload/\\d+\\.3gp\\|"));
	}

	@Test
	public void textBetweenTwoGalleryPicturesKeepsBothPictures() throws IOException {
		shortSdcard();
		GroupbbsinfoEditActivity editor = editor();
		type(editor, R.id.groupbbsedit_title_edit, "两张照片", R.id.groupbbsedit_content_edit, "");
		File picked = teamFile("gallery.png", PNG);
		// The same file is picked twice with typed text between. Both picks must upload as
		// separate jpg paths, and only the typed text is posted.
		shadowOf(editor).receiveResult(attach(editor, 0).intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		((EditText) editor.findViewById(R.id.groupbbsedit_content_edit)).append("中间");
		shadowOf(editor).receiveResult(attach(editor, 0).intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		editor.findViewById(R.id.bbsedit_send_text).performClick();
		assertTrue(waitFor(() -> posts("两张照片").size() == 1));
		assertEquals("中间", posts("两张照片").get(0).get("txtContent"));
		String attachment = posts("两张照片").get(0).get("attachment");
		assertTrue(attachment, attachment.matches("(Information/upload/\\d+\\.jpg\\|){2}"));
	}

	@Test
	public void aDraftSentOfflineOrToNoServerIsKept() throws IOException {
		GroupbbsinfoEditActivity editor = openDraft("离线草稿", "离线的内容");
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With no active network the editor refuses to send. The saved network object is put back
		// for the second half.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		editor.findViewById(R.id.bbsedit_send_text).performClick();
		assertTrue(waitFor(() -> "检查网络".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(1, groupDrafts().size());

		shadowOf(connectivity).setActiveNetworkInfo(network);
		// Clearing the toast makes the next wait see a new toast, not the one already shown.
		ShadowToast.reset();
		// With the network back but no server, the same toast is expected and the draft must
		// survive.
		server.stop();
		try {
			editor.findViewById(R.id.bbsedit_send_text).performClick();
			assertTrue(waitFor(() -> "检查网络".equals(ShadowToast.getTextOfLatestToast())));
			assertEquals(1, groupDrafts().size());
		} finally {
			server = StandInServer.start();
		}
	}

	@Test
	public void aDraftWhosePictureIsGoneOpensAndIsKeptWhenItsUploadFails() throws IOException {
		// The file is never created, so the marker points at a missing picture. The editor still
		// opens with it in the content.
		File gone = new File(Util.getSDcard() + "/team", "gone.png");
		GroupbbsinfoEditActivity editor = openDraft("照片没了", "照片" + marker("img", gone));
		assertTrue(((EditText) editor.findViewById(R.id.groupbbsedit_content_edit)).getText().toString()
				.endsWith(marker("img", gone)));
		editor.findViewById(R.id.bbsedit_send_text).performClick();
		// The failed upload shows the network toast, keeps the editor open and keeps the draft
		// stored.
		assertTrue(waitFor(() -> "检查网络".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(editor.isFinishing());
		assertEquals(1, groupDrafts().size());
		// with the picture back, the next send goes through
		teamFile(gone.getName(), PNG);
		// Writing the picture afterwards lets the same editor's next send succeed, finishing it
		// and deleting the draft.
		editor.findViewById(R.id.bbsedit_send_text).performClick();
		assertTrue(waitFor(() -> editor.isFinishing() && groupDrafts().isEmpty()));
	}
}
