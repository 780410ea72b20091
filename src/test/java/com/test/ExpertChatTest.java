/*
 * Exercises the expert chat screen end to end against AppTestBase's server, entering it either
 * through the intent the expert list starts (expertTap) or through the one in the notification a
 * chat push raises (pushed). Pushes are JPush message broadcasts with "|"-separated fields; sent
 * messages and uploads are read back from the server's message and file tables, and the local
 * history straight from ChatDBHelper's t_chat_content. The Recorder shadow replaces MediaRecorder,
 * so a press held at least a second yields VOICE and a shorter one fails. Tests that stop the
 * server restart it in finally, because later tests share it, and every test destroys its screen
 * at its end.
 */
package com.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.Team.AppTestBase;
import com.Team.PhoneMediaStore;
import com.Team.R;
import com.Team.activity.ExperesService;
import com.Team.activity.LoginActivity;
import com.Team.dao.ChatDBHelper;
import com.Team.groups.Userinfo.UserInfo;
import com.view.PullToRefreshGridView;

import cn.jpush.android.api.JPushInterface;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** J6: the chat with an expert, opened from the expert list or from a chat push. */
@Config(shadows = ExpertChatTest.Recorder.class)
public class ExpertChatTest extends AppTestBase {
	/**
	 * Phone number and IMEI of the expert that the first entry of the expert list opens.
	 */
	private static final String CHEN = "13900000001";
	private static final String CHEN_IMEI = "860000000000101";
	/**
	 * The bytes Recorder writes as every recording; uploads and downloads are compared with them
	 * byte for byte or by length.
	 */
	private static final byte[] VOICE = "#!AMR\n voice of the microphone".getBytes(StandardCharsets.UTF_8);

	@Test
	public void chatWithAnExpertTappedInTheList() {
		ActivityController<ExpertContactActivity> c = Robolectric.buildActivity(ExpertContactActivity.class, expertTap()).setup();
		ExpertContactActivity chat = c.get();
		assertEquals("陈建国", text(chat, R.id.tv_name));
		assertEquals("华中农业大学教授，从事水稻栽培研究", text(chat, R.id.jianjie));
		// On opening, the screen sends the expert an "AreYouOnLine?" message of Type 0; it goes
		// out in the background, hence waitFor.
		assertTrue(waitFor(() -> "AreYouOnLine?".equals(last().get("Content"))));
		assertEquals("0", last().get("Type"));

		// With the text box empty, sending adds nothing to the list.
		click(chat, "发送");
		assertEquals(0, ((ListView) chat.findViewById(R.id.listview)).getAdapter().getCount());
		((EditText) chat.findViewById(R.id.etxMessage)).setText("请问水稻怎么育秧？");
		click(chat, "发送");
		assertTrue(waitFor(() -> "请问水稻怎么育秧？".equals(last().get("Content"))));
		// A typed message goes out as Type 1 from this phone's IMEI to the expert's number.
		assertEquals(IMEI + " " + CHEN + " 1", last().get("SImei") + " " + last().get("RPhoneNum") + " " + last().get("Type"));
		// The first screen is destroyed, so the reopened one can only show the message from the
		// local history.
		c.pause().stop().destroy();

		c = Robolectric.buildActivity(ExpertContactActivity.class, expertTap()).setup();
		ExpertContactActivity again = c.get();
		assertTrue(waitFor(() -> "[请问水稻怎么育秧？]".equals(bubbles(again).toString())));
		// A push whose fifth field is 9 carries a chat text and adds a bubble.
		push(CHEN_IMEI + "|" + CHEN + "|" + IMEI + "|0|9|0|0|0|秧田要整平");
		// A push with fifth field 0 and text "IAmOnLine" adds no bubble but sets the online label,
		// as the next two checks show.
		push(CHEN_IMEI + "|" + CHEN + "|" + IMEI + "|0|0|0|0|0|IAmOnLine");
		assertTrue(waitFor(() -> "[请问水稻怎么育秧？, 秧田要整平]".equals(bubbles(again).toString())));
		assertEquals("(在线)", text(again, R.id.online));
		click(again, "电话");
		// The call and SMS buttons start ACTION_DIAL and ACTION_SENDTO with the expert's number.
		assertEquals(Intent.ACTION_DIAL + " tel:" + CHEN, started(again));
		click(again, "短信");
		assertEquals(Intent.ACTION_SENDTO + " smsto:" + CHEN, started(again));

		again.openOptionsMenu();
		Menu menu = shadowOf(again).getOptionsMenu();
		assertEquals("清除纪录", menu.getItem(0).getTitle());
		// The first menu item clears the record only after its confirmation dialog's positive
		// button is pressed.
		menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The list empties and the history for this number is deleted as well.
		assertTrue(waitFor(() -> bubbles(again).isEmpty()));
		assertEquals(0, history(CHEN).size());
		c.pause().stop().destroy();
	}

	@Test
	public void voiceNoteAndPicturesAreUploadedThenSent() throws IOException {
		// Registers PhoneMediaStore as the MediaStore provider, so the camera's output URI and
		// gallery picks resolve to files.
		Robolectric.setupContentProvider(PhoneMediaStore.class, MediaStore.AUTHORITY);
		ActivityController<ExpertContactActivity> c = Robolectric.buildActivity(ExpertContactActivity.class, expertTap()).setup();
		ExpertContactActivity chat = c.get();
		View mic = chat.findViewById(R.id.saymachine);
		long t = SystemClock.uptimeMillis();
		// Pressing the microphone starts a recording and shows a dialog while it lasts.
		mic.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// SystemClock.sleep advances the uptime clock Recorder.stop reads, so the 2000 ms hold
		// passes its one-second check.
		SystemClock.sleep(2000);
		mic.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 5, 5, 0));
		// The recording is uploaded and its URL, ending in ".amr", is sent as the message content.
		assertTrue(waitFor(() -> last().get("Content").endsWith(".amr")));
		assertEquals(new String(VOICE, StandardCharsets.UTF_8), new String(uploaded(last()), StandardCharsets.UTF_8));

		click(chat, "拍照");
		Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
		// The 600x900 JPEG is written to the file behind the camera's EXTRA_OUTPUT URI before the
		// result arrives.
		jpeg(600, 900, PhoneMediaStore.file(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
		shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
		assertTrue(waitFor(() -> last().get("Content").endsWith(".jpg")));
		BufferedImage sent = ImageIO.read(new ByteArrayInputStream(uploaded(last())));
		// The photo arrives scaled down: 600x900 becomes 200x300, a third of each side.
		assertEquals("200x300", sent.getWidth() + "x" + sent.getHeight());

		File picked = new File(app.getExternalFilesDir(null), "picked.jpg");
		// This 300x600 pick arrives as 150x300, half of each side, so the scale depends on the
		// picture, not on a fixed factor.
		jpeg(300, 600, picked);
		click(chat, "图片");
		Intent gallery = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT + " image/*", gallery.getAction() + " " + gallery.getType());
		Map<String, String> before = last();
		shadowOf(chat).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(PhoneMediaStore.add(picked)));
		// Compared by reference because the camera's message already ends in ".jpg"; only a new
		// row differs from before.
		assertTrue(waitFor(() -> last() != before && last().get("Content").endsWith(".jpg")));
		sent = ImageIO.read(new ByteArrayInputStream(uploaded(last())));
		assertEquals("150x300", sent.getWidth() + "x" + sent.getHeight());
		// The voice note, the photo and the picked picture make three history rows.
		assertEquals(3, history(CHEN).size());
		c.pause().stop().destroy();
	}

	@Test
	public void aReplyAfterThePhoneCallShowsInTheOpenChat() {
		ActivityController<ExpertContactActivity> c = Robolectric.buildActivity(ExpertContactActivity.class, expertTap()).setup();
		// The dial button takes the user away; pause, stop, restart and resume return to the
		// screen as after a call.
		click(c.get(), "电话");
		c.pause().stop().restart().resume();
		push(CHEN_IMEI + "|" + CHEN + "|" + IMEI + "|0|9|0|0|0|电话里说的品种记下了吗");
		assertTrue(waitFor(() -> "[电话里说的品种记下了吗]".equals(bubbles(c.get()).toString())));
		c.pause().stop().destroy();
	}

	@Test
	public void aTapOnTheMicrophoneSendsNothingAndFreesIt() {
		ActivityController<ExpertContactActivity> c = Robolectric.buildActivity(ExpertContactActivity.class, expertTap()).setup();
		View mic = c.get().findViewById(R.id.saymachine);
		long t = SystemClock.uptimeMillis();
		mic.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// Released after 50 ms, Recorder.stop throws; the screen must still free the recorder and
		// save nothing.
		mic.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals(Recorder.STATE_RELEASED, Recorder.last.getState());
		assertEquals(0, history(CHEN).size());
		c.pause().stop().destroy();
	}

	@Test
	public void aPickedFileThatIsNoPictureIsNotSent() throws IOException {
		Robolectric.setupContentProvider(PhoneMediaStore.class, MediaStore.AUTHORITY);
		// Refusing invalid image data makes decoding the text file fail, so the error toast is
		// taken.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		ActivityController<ExpertContactActivity> c = Robolectric.buildActivity(ExpertContactActivity.class, expertTap()).setup();
		File picked = new File(app.getExternalFilesDir(null), "picked.jpg");
		Files.write(picked.toPath(), "no picture".getBytes(StandardCharsets.UTF_8));
		click(c.get(), "图片");
		Intent gallery = shadowOf(c.get()).getNextStartedActivityForResult().intent;
		shadowOf(c.get()).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(PhoneMediaStore.add(picked)));
		assertTrue(waitFor(() -> "路径或文件错误！".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(0, history(CHEN).size());
		c.pause().stop().destroy();
	}

	@Test
	public void aChatPushOpensTheUnreadMessagesWithTheExpertsPictureAndVoice() {
		// Two unread messages from the expert, a picture URL and a voice URL; only the voice file
		// is added here, while the file table already holds expert/1.png.
		server.table("message").add(message("10", "http://chat-server.example:9119/expert/1.png", "2025/01/05 10:06:00"));
		server.table("message").add(message("11", "http://chat-server.example:9119/voice/1.amr", "2025/01/05 10:07:00"));
		server.table("file").add(row("path", "voice/1.amr", "type", "audio/amr", "base64", Base64.getEncoder().encodeToString(VOICE)));
		// Every source reports a 1000 ms duration, so the player can be prepared.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ActivityController<ExpertContactActivity> c = Robolectric.buildActivity(ExpertContactActivity.class,
				pushed(CHEN_IMEI, CHEN, "请看图片")).setup();
		ExpertContactActivity chat = c.get();
		// Reached from a push, the screen fetches the expert's details, and the intro field ends
		// up holding the city.
		assertTrue(waitFor(() -> "武汉".equals(text(chat, R.id.jianjie))));
		assertEquals("陈建国 (在线)", text(chat, R.id.tv_name) + " " + text(chat, R.id.online));
		// Three bubbles: the server's earlier text message from the expert first, then the two
		// added here.
		assertTrue(waitFor(() -> bubbles(chat).size() == 3));
		assertEquals("建议选用本地示范推广的早熟品种。", bubbles(chat).get(0));
		// Status "0" marks unread; once fetched, no message from the expert is left unread on the
		// server.
		assertTrue(waitFor(() -> server.table("message").stream().noneMatch(m -> CHEN_IMEI.equals(m.get("SImei")) && "0".equals(m.get("Status")))));

		ListView list = (ListView) chat.findViewById(R.id.listview);
		// The picture bubble gets a BitmapDrawable once downloaded, and its history entry is the
		// path of a local file of 81 bytes, the size of expert/1.png on the server.
		assertTrue(waitFor(() -> bubble(list, 1).getBackground() instanceof BitmapDrawable
				&& new File(history(CHEN).get(1)).length() == 81));
		// Tapping the voice bubble downloads the note into the file its history entry names.
		bubble(list, 2).performClick();
		assertTrue(waitFor(() -> new File(history(CHEN).get(2)).length() == VOICE.length));
		// No toast means neither the download nor the playback reported an error.
		assertNull(ShadowToast.getTextOfLatestToast());
		c.pause().stop().destroy();
	}

	@Test
	public void aPictureAndAVoiceNoteTheServerHasNotYetAreFetchedOnceItHasThem() {
		// The server has no files yet for expert/9.png and voice/3.amr.
		server.table("message").add(message("12", "http://chat-server.example:9119/expert/9.png", "2025/01/05 10:08:00"));
		server.table("message").add(message("13", "http://chat-server.example:9119/voice/3.amr", "2025/01/05 10:09:00"));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ActivityController<ExpertContactActivity> c = Robolectric.buildActivity(ExpertContactActivity.class,
				pushed(CHEN_IMEI, CHEN, "看看这个")).setup();
		ListView list = (ListView) c.get().findViewById(R.id.listview);
		// Waits until every history row has a bubble and there is more than one.
		assertTrue(waitFor(() -> history(CHEN).size() == list.getChildCount() && list.getChildCount() > 1));
		// The voice note is the last row, and the picture the one before it.
		int voice = list.getChildCount() - 1;
		bubble(list, voice).performClick();
		// finished() waits for the background tasks queued up to now, so the failed download has
		// run before the files are added.
		assertTrue(waitFor(finished()));

		// expert/9.png gets expert/1.png's content, hence the 81 bytes checked below.
		server.table("file").add(row("path", "expert/9.png", "base64", server.table("file").stream()
				.filter(f -> "expert/1.png".equals(f.get("path"))).findFirst().get().get("base64")));
		server.table("file").add(row("path", "voice/3.amr", "type", "audio/amr", "base64", Base64.getEncoder().encodeToString(VOICE)));
		// Rebinding the rows makes the picture bubble try its download again.
		list.invalidateViews();
		bubble(list, voice).performClick();
		// Row voice - 1 is the picture; both files are now downloaded.
		assertTrue(waitFor(() -> new File(history(CHEN).get(voice - 1)).length() == 81
				&& new File(history(CHEN).get(voice)).length() == VOICE.length));
		c.pause().stop().destroy();
	}

	@Test
	public void aVoiceNotePlayedAgainReleasesTheEarlierPlayer() {
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Every MediaPlayer the app creates is collected in order.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ActivityController<ExpertContactActivity> c = Robolectric.buildActivity(ExpertContactActivity.class, expertTap()).setup();
		View mic = c.get().findViewById(R.id.saymachine);
		long t = SystemClock.uptimeMillis();
		mic.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		SystemClock.sleep(2000);
		mic.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 5, 5, 0));
		ListView list = (ListView) c.get().findViewById(R.id.listview);
		assertTrue(waitFor(() -> list.getChildCount() == 1));
		bubble(list, 0).performClick();
		bubble(list, 0).performClick();
		assertEquals(2, players.size());
		// The second tap releases the first player, which ends in END, while the second is
		// playing.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(1)).getState());
		c.pause().stop().destroy();
	}

	@Test
	public void aPushFromSomeoneWithoutUnreadMessagesOrExpertEntryOpensTheLocalHistory() {
		// This number has history on the phone but no expert entry and no unread messages on the
		// server.
		remember("13800000002", "上次的问题");
		ActivityController<ExpertContactActivity> c = Robolectric.buildActivity(ExpertContactActivity.class,
				pushed("860000000000002", "13800000002", "你好")).setup();
		assertTrue(waitFor(() -> "[上次的问题]".equals(bubbles(c.get()).toString())));
		// The dialog for fetching unread messages must not be left open.
		assertFalse(showing("正在收取最近未读消息..."));
		c.pause().stop().destroy();
	}

	@Test
	public void aPushOpenedWhileTheServerAnswersNothingShowsTheLocalHistory() throws IOException {
		remember(CHEN, "陈教授您好");
		Intent open = pushed(CHEN_IMEI, CHEN, "在吗");
		// Stopped only after pushed() has raised the notification, so the push itself is handled
		// while the server still answers.
		server.stop();
		try {
			ActivityController<ExpertContactActivity> c = Robolectric.buildActivity(ExpertContactActivity.class, open).setup();
			assertTrue(waitFor(() -> "[陈教授您好]".equals(bubbles(c.get()).toString())));
			assertFalse(showing("正在收取最近未读消息..."));
			c.pause().stop().destroy();
		} finally {
			// The server is shared by later tests, so it is started again whatever happened.
			server = StandInServer.start();
		}
	}

	@Test
	public void theExpertCategoriesOfAServerThatAnswersNothingCloseTheirWaitingDialog() throws IOException {
		LoginActivity home = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertTrue(waitFor(() -> "武汉".equals(UserInfo.getCity())));
		home.findViewById(R.id.Wlanhelpfamers).performClick();
		// Stopped before ExperesService is built, so its list request gets no answer.
		server.stop();
		try {
			ExperesService service = Robolectric.buildActivity(ExperesService.class, shadowOf(home).getNextStartedActivity()).setup().get();
			// The grid still gets an adapter, and the waiting dialog is closed.
			assertTrue(waitFor(() -> ((GridView) service.findViewById(R.id.expert_list)).getAdapter() != null));
			assertFalse(showing("正在获取专家列表..."));
		} finally {
			server = StandInServer.start();
		}
	}

	@Test
	public void aMessageSentWhileTheServerAnswersNothingStaysInTheLocalHistory() throws IOException {
		ActivityController<ExpertContactActivity> c = Robolectric.buildActivity(ExpertContactActivity.class, expertTap()).setup();
		server.stop();
		try {
			((EditText) c.get().findViewById(R.id.etxMessage)).setText("有人在吗？");
			click(c.get(), "发送");
			assertTrue(waitFor(() -> "[有人在吗？]".equals(bubbles(c.get()).toString())));
			// The message stays in the local history even though the server never took it.
			assertEquals("[有人在吗？]", history(CHEN).toString());
			c.pause().stop().destroy();
		} finally {
			server = StandInServer.start();
		}
	}

	/**
	 * The phone's recorder: what the microphone hears lands in the output file; stopped within a
	 * second of its start it has heard nothing and fails.
	 */
	@Implements(MediaRecorder.class)
	public static class Recorder extends ShadowMediaRecorder {
		/**
		 * The recorder started most recently, read by tests after the touch sequence.
		 */
		static Recorder last;
		private long started;

		@Implementation
		@Override
		protected void start() {
			super.start();
			// Taken after super.start; stop measures the hold from here.
			started = SystemClock.uptimeMillis();
			last = this;
		}

		@Implementation
		@Override
		protected void stop() {
			super.stop();
			// Under 1000 ms since start it throws before writing, so nothing is written to the
			// output file.
			if (SystemClock.uptimeMillis() - started < 1000) {
				throw new RuntimeException("stop failed.");
			}
			// Writes VOICE to the path the app set, so the upload carries exactly these bytes.
			try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
				out.write(VOICE);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The Intent that tapping 陈建国 in the expert service (J4) starts. */
	private Intent expertTap() {
		LoginActivity home = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The home screen must have loaded the user's city before its expert button leads anywhere
		// useful.
		assertTrue(waitFor(() -> "武汉".equals(UserInfo.getCity())));
		home.findViewById(R.id.Wlanhelpfamers).performClick();
		ExperesService service = Robolectric.buildActivity(ExperesService.class, shadowOf(home).getNextStartedActivity()).setup().get();
		// refreshableView is the GridView inside the pull-to-refresh wrapper.
		GridView experts = ((PullToRefreshGridView) service.findViewById(R.id.grid_view)).refreshableView;
		assertTrue(waitFor(() -> experts.getAdapter() != null));
		// Item 0 is the expert whose number and IMEI are CHEN and CHEN_IMEI.
		experts.performItemClick(null, 0, 0);
		return shadowOf(service).getNextStartedActivity();
	}

	/** The push service delivers a chat message (fields by "|": sender imei, sender phone, receiver imei, ..., text). */
	private void push(String message) {
		// The "com.Team" category lets the app's push receiver match the broadcast.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory("com.Team")
				.putExtra(JPushInterface.EXTRA_MESSAGE, message));
	}

	/** The Intent that tapping the notification of a chat push from imei/phone starts. */
	private Intent pushed(String imei, String phone, String text) {
		push(imei + "|" + phone + "|" + IMEI + "|0|9|0|0|0|" + text);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The chat notification is raised under id 10000; waitFor covers its being raised in the
		// background.
		assertTrue(waitFor(() -> shadowOf(nm).getNotification(10000) != null));
		// The PendingIntent's saved intent is what tapping the notification would start.
		return shadowOf(shadowOf(nm).getNotification(10000).contentIntent).getSavedIntent();
	}

	/** A message to phone kept in the local chat history. */
	private void remember(String phone, String content) {
		ChatDBHelper h = new ChatDBHelper(app);
		// Bound parameters keep the Chinese text as is; flag "0" and the time place the row before
		// any message made during the test.
		h.getWritableDatabase().execSQL("insert into t_chat_content(contactPhone,content,time,flag) values(?,?,?,?)",
				new String[] { phone, content, "2025-01-04 09:00:00", "0" });
		h.close();
	}

	/** Becomes true once the app's background tasks queued so far have run. */
	private static BooleanSupplier finished() {
		AtomicBoolean done = new AtomicBoolean();
		// SERIAL_EXECUTOR runs one task at a time in order, so this flag is set only after every
		// task queued before it.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
		return done::get;
	}

	/** Whether a dialog with this title or message is still shown. */
	private static boolean showing(String text) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// A ProgressDialog is matched by its message as well; other dialogs only by their
			// title.
			CharSequence message = d instanceof ProgressDialog ? shadowOf((ProgressDialog) d).getMessage() : null;
			if (d.isShowing() && (text.equals(String.valueOf(shadowOf(d).getTitle())) || text.equals(String.valueOf(message)))) {
				return true;
			}
		}
		return false;
	}

	/** The server's newest chat message. */
	private static Map<String, String> last() {
		List<Map<String, String>> m = server.table("message");
		// The newest row by insertion order; throws when the table is empty.
		return m.get(m.size() - 1);
	}

	/** The bytes of the upload whose URL a message carries. */
	private static byte[] uploaded(Map<String, String> message) {
		// Strips the chat server prefix to get the file table's key, e.g. ".../voice/1.amr" gives
		// "voice/1.amr".
		String path = message.get("Content").substring("http://chat-server.example:9119/".length());
		return Base64.getDecoder().decode(server.table("file").stream().filter(f -> path.equals(f.get("path")))
				.findFirst().get().get("base64"));
	}

	/** Contents of the local chat history with phone, oldest first. */
	private List<String> history(String phone) {
		List<String> out = new ArrayList<String>();
		ChatDBHelper h = new ChatDBHelper(app);
		// Ordered by the time text, oldest first.
		try (Cursor c = h.getReadableDatabase().rawQuery("select content from t_chat_content where contactPhone=? order by time", new String[] { phone })) {
			while (c.moveToNext()) {
				out.add(c.getString(0));
			}
		}
		h.close();
		return out;
	}

	private static Map<String, String> message(String id, String content, String time) {
		return row("intId", id, "SImei", CHEN_IMEI, "SPhoneNum", CHEN, "SIsExpert", "1", "RImei", IMEI,
				"RPhoneNum", "13800000001", "RIsExpert", "0", "Type", "1", "Tables", "DQT", "Content", content,
				"Time", time, "Status", "0");
	}

	private static Map<String, String> row(String... kv) {
		Map<String, String> r = new LinkedHashMap<String, String>();
		// Pairs of key and value; the LinkedHashMap keeps the columns in the order given.
		for (int i = 0; i < kv.length; i += 2) {
			r.put(kv[i], kv[i + 1]);
		}
		return r;
	}

	private static void jpeg(int w, int h, File f) throws IOException {
		// An all-black picture of the given size; only its dimensions are checked.
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", f);
	}

	/** The texts of the message bubbles the chat shows. */
	private static List<String> bubbles(Activity chat) {
		ListView list = (ListView) chat.findViewById(R.id.listview);
		List<String> out = new ArrayList<String>();
		// Only the rows the ListView has laid out as child views are read, not every adapter item.
		for (int i = 0; i < list.getChildCount(); i++) {
			out.add(bubble(list, i).getText().toString());
		}
		return out;
	}

	private static TextView bubble(ListView list, int i) {
		View row = list.getChildAt(i);
		TextView t = (TextView) row.findViewById(R.id.chat_content_user);
		// A row shows the user's bubble or the expert's, and each uses its own view id.
		return t != null ? t : (TextView) row.findViewById(R.id.chat_content_professor);
	}

	private static String started(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i.getAction() + " " + i.getDataString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void click(Activity a, String label) {
		// Throws NullPointerException when no view carries the label.
		find(a.getWindow().getDecorView(), label).performClick();
	}

	private static View find(View v, String label) {
		// Depth-first search that returns the first match in child order; contentEquals compares
		// the CharSequence's characters.
		if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), label);
			if (f != null) {
				return f;
			}
		}
		return null;
	}
}
