/*
 * Sends JPush ACTION_MESSAGE_RECEIVED broadcasts with the app package as category, the way the
 * push service delivers them, then idles the looper. A message of |-separated fields is a chat
 * message: it is stored in t_chat_content, notified under id 10000 and added to an open chat
 * screen. A comma-separated message ending in an article id starts SDialogActivity and posts
 * notification 1, whose intent opens ArticleActivity. A message without an id, or with an id the
 * server lacks, starts and posts nothing.
 */
package com.Team.groups.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.Team.AppTestBase;
import com.Team.R;
import com.Team.activity.ArticleActivity;
import com.Team.activity.SDialogActivity;
import com.Team.dao.ChatDBHelper;
import com.test.ExpertContactActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** J18: push messages reach MyReceiver as the push service broadcasts them. */
public class MyReceiverTest extends AppTestBase {
	/** An expert's chat message (fields split by |: sender imei, sender phone, receiver imei, ..., message id, ..., text). */
	private static final String CHAT = "860000000000101|13900000001|860000000000001|13800000001|%s|1|0|1|%s";

	@Test
	public void chatPushNotifiesThenReachesTheOpenChat() {
		push(String.format(CHAT, "2", "建议选用本地示范推广的早熟品种。"));
		// The saved intent inside the notification's PendingIntent is used to build the chat
		// screen, as tapping the notification would.
		Intent open = shadowOf(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(10000)
				.contentIntent).getSavedIntent();
		ActivityController<ExpertContactActivity> chat = Robolectric.buildActivity(ExpertContactActivity.class, open).setup();
		ListView list = chat.get().findViewById(R.id.listview);
		// The chat list fills asynchronously, so the test polls until it holds the first message.
		assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));

		push(String.format(CHAT, "3", "播种前先晒种两天。"));
		// The second push appears in the already-open list right after idling, without rebuilding
		// the screen.
		assertEquals(2, list.getAdapter().getCount());
		// The message is also stored exactly once for the sender's phone.
		Cursor c = new ChatDBHelper(app).getReadableDatabase().query("t_chat_content", null,
				"contactPhone=? and content=?", new String[] { "13900000001", "播种前先晒种两天。" }, null, null, null);
		assertEquals(1, c.getCount());
		chat.stop().destroy();
	}

	@Test
	public void articlePushShowsTheNoticeAndItsNotificationOpensTheArticle() {
		// The third field is the text shown as the notice message, and the last field is the
		// article id.
		push("党建管理,社区论坛,村务公开栏更新了,38");
		Intent notice = shadowOf(app).getNextStartedActivity();
		assertEquals(SDialogActivity.class.getName(), notice.getComponent().getClassName());
		assertEquals("村务公开栏更新了", notice.getStringExtra("message"));
		assertEquals("38", notice.getStringExtra("articleid"));

		Intent open = shadowOf(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1)
				.contentIntent).getSavedIntent();
		ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, open).setup().get();
		assertEquals("村务公开栏更新了", ((TextView) article.findViewById(R.id.tv_title)).getText().toString());
		// The author label ends with the author the server holds for article 38.
		assertTrue(((TextView) article.findViewById(R.id.tv_author)).getText().toString().endsWith("张明"));
	}

	@Test
	public void theArticleIdComesFromTheMessageWhateverElseThePushCarries() {
		// Adds a JSON extra next to the message; the article id still comes from the message's
		// last field.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_MESSAGE, "党建管理,社区论坛,村务公开栏更新了,38")
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"article\",\"from\":\"dqt\"}"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("38", shadowOf(app).getNextStartedActivity().getStringExtra("articleid"));
	}

	@Test
	public void aPushWithoutAnArticleTheServerHasShowsNothing() {
		// The first push has no id field; the second has an id the server does not hold.
		push("党建管理,社区论坛,村务公开栏更新了");
		push("党建管理,社区论坛,已删除的文章,999");
		assertNull(shadowOf(app).getNextStartedActivity());
		assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1));
	}

	private void push(String message) {
		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_MESSAGE, message));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
