/*
 * Checks with Robolectric that each notice dialog activity posts notification 1 and, through its
 * dialog's positive button or the notification's PendingIntent, starts the screen it announces,
 * then finishes and cancels the notification. pushArticle sends a JPush message broadcast through
 * the app, idles the main looper so the receiver runs, and builds the SDialogActivity it started.
 * click checks the latest dialog's title, presses a button and idles again so the handler's
 * effects land before the assertions. check runs the same notification-then-dialog sequence for
 * the other notice activities and returns the opened page so its WebView can be inspected.
 */
package com.Team.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.Team.AppTestBase;
import com.Team.utils.HttpAddress;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

/** J20: the notice dialogs and their notification open the article or the page they announce. */
public class NoticeDialogsTest extends AppTestBase {
	/**
	 * Wraps the application's NotificationManager in its Robolectric shadow, so posted
	 * notifications can be read by id and seen once cancelled.
	 */
	private ShadowNotificationManager notices() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/** An article push as the push service delivers it (title at field 3, article id at field 4). */
	private SDialogActivity pushArticle(String id) {
		// The message is comma-separated, so the id passed in lands in the fourth field, the one
		// the Javadoc names as the article id.
		Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory("com.Team")
				.putExtra(JPushInterface.EXTRA_MESSAGE, "dqt,article,新文章," + id);
		app.sendBroadcast(push);
		// Broadcasts are delivered on the main looper, so idling it runs the receiver before the
		// started activity is read.
		shadowOf(app.getMainLooper()).idle();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(SDialogActivity.class.getName(), next.getComponent().getClassName());
		// setup() takes the activity through create, start and resume, so its dialog is already
		// showing when this returns.
		return Robolectric.buildActivity(SDialogActivity.class, next).setup().get();
	}

	private static AlertDialog click(String title, int button) {
		// Reads whichever dialog was shown last, so callers must call this right after the dialog
		// they mean appears.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		dialog.getButton(button).performClick();
		// Click handlers may post work; idling the dialog's looper runs it, so started activities
		// and finish() are visible to the caller.
		shadowOf(dialog.getContext().getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void pushedArticleNoticeOpensTheArticleAndLogsTheVisit() {
		SDialogActivity notice = pushArticle("1");
		// Notification 1 is posted as soon as the notice is set up, before any button is pressed.
		assertNotNull(notices().getNotification(1));
		// The dialog's message differs from the title field carried in the push.
		assertEquals("关于开展党员冬训的通知", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		click("最新通知", DialogInterface.BUTTON_POSITIVE);
		Intent article = shadowOf(notice).getNextStartedActivity();
		assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("1", article.getStringExtra("articleid"));
		assertEquals("武汉市远教办", article.getStringExtra("athour"));
		// The positive button starts ArticleActivity with the pushed id, finishes the notice and
		// cancels notification 1.
		assertTrue(notice.isFinishing());
		assertNull(notices().getNotification(1));
		// The last row of the server's visitlog table is the newest; its name is a prefix and the
		// article title joined with '>'.
		List<Map<String, String>> log = server.table("visitlog");
		assertEquals(IMEI, log.get(log.size() - 1).get("imei"));
		assertEquals("党建管理>关于开展党员冬训的通知", log.get(log.size() - 1).get("name"));
	}

	@Test
	public void laterKeepsTheArticleInTheNotification() {
		SDialogActivity notice = pushArticle("2");
		// The negative button only dismisses: the notice finishes and starts nothing.
		click("最新通知", DialogInterface.BUTTON_NEGATIVE);
		assertTrue(notice.isFinishing());
		assertNull(shadowOf(notice).getNextStartedActivity());
		// The notification stays posted, and its content intent still carries article id 2, so the
		// article can be opened from it later.
		assertEquals("2", shadowOf(notices().getNotification(1).contentIntent).getSavedIntent().getStringExtra("articleid"));
	}

	@Test
	public void newsNoticesOpenTheirPagesFromDialogAndNotification() throws Exception {
		// The expected URL below reads LoginActivity.WIDTH after this setup has run.
		Robolectric.buildActivity(LoginActivity.class).setup(); // the app as started from its launcher
		// Arguments are the notice activity, its dialog title, and the page that both the
		// notification and the dialog must open.
		check(DialogActivity.class, "最新消息", TeamersEducation.class);
		check(BDialogActivity.class, "最新动态", TeamersEducation.class);
		check(YDialogActivity.class, "最新动态", TeamersEducation.class);
		WebView_Base_Activity page = check(JDialogActivity.class, "最新公告", JingChuTeamDesign.class);
		// The expected URL joins the server address, the screen width, the platform tag and the
		// device's IMEI.
		assertEquals(HttpAddress.HTTP_IP_PORT + "JCDJ/jingChuDangjian.aspx?w=" + LoginActivity.WIDTH
				+ "&t=android&imei=" + IMEI, shadowOf(page.webView).getLastLoadedUrl());
	}

	/** Shows cls's notice, taps its notification, then its 查看 button; returns the page opened. */
	private <T extends WebView_Base_Activity> T check(Class<? extends Activity> cls, String title, Class<T> page)
			throws PendingIntent.CanceledException {
		// The notice takes its text from the "message" extra, which then shows as the
		// notification's ticker text.
		Activity notice = Robolectric.buildActivity(cls, new Intent(app, cls).putExtra("message", "村务公开栏更新")).setup().get();
		assertEquals("村务公开栏更新", notices().getNotification(1).tickerText.toString());
		// Sending the content intent does what tapping the notification does: the page is started
		// on the application, not on the notice activity.
		notices().getNotification(1).contentIntent.send();
		assertEquals(page.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// The dialog is still showing after the notification path, so its positive button opens
		// the page a second time, now from the notice activity.
		click(title, DialogInterface.BUTTON_POSITIVE);
		Intent next = shadowOf(notice).getNextStartedActivity();
		assertEquals(page.getName(), next.getComponent().getClassName());
		assertTrue(notice.isFinishing());
		assertNull(notices().getNotification(1));
		// The page is built from the exact Intent the notice started, so it sees the same extras.
		return Robolectric.buildActivity(page, next).setup().get();
	}
}
