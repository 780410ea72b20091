/*
 * Sends an explicit broadcast to MessageStatusReceiver, drains the main looper so the receiver
 * runs, then inspects the service start Robolectric recorded.
 */
package com.calvivio.zndx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J27: a sent-status broadcast reaches the manifest's receiver, which hands it on to ZndxMessageService. */
@RunWith(RobolectricTestRunner.class)
public class MessageStatusReceiverTest {
    @Test
    public void sentStatusIsForwardedToTheService() {
        Application app = RuntimeEnvironment.getApplication();
        // The intent carries both the action and MessageStatusReceiver as its component, with the
        // MMS URI as its data.
        app.sendBroadcast(new Intent(MessageStatusReceiver.MESSAGE_STATUS_SENT_ACTION, Uri.parse("content://mms/7"),
                app, MessageStatusReceiver.class));
        // Broadcasts are delivered on the main looper; without idle() no service would have been
        // started yet.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ZndxMessageService.class.getName(), started.getComponent().getClassName());
        // The receiver passes the broadcast's data on as the "uristr" string extra, alongside
        // "zndx.from" set to 19.
        assertEquals(19, started.getIntExtra("zndx.from", 0));
        assertEquals("content://mms/7", started.getStringExtra("uristr"));
    }
}
