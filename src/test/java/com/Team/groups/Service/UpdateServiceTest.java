package com.Team.groups.Service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    @Test
    public void downloadedPackageGoesToTheInstaller() throws Exception {
        final byte[] apk = {'P', 'K', 3, 4, 42};
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/team.apk", ex -> {
            ex.sendResponseHeaders(200, apk.length);
            ex.getResponseBody().write(apk);
            ex.close();
        });
        server.start();
        try {
            Intent intent = new Intent().putExtra("url",
                    "http://update.example:" + server.getAddress().getPort() + "/team.apk");
            Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);

            Application app = RuntimeEnvironment.getApplication();
            Intent install = null;
            long end = SystemClock.uptimeMillis() + 10000;
            while (install == null && SystemClock.uptimeMillis() < end) {
                Thread.sleep(20);
                install = shadowOf(app).getNextStartedActivity();
            }
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        } finally {
            server.stop(0);
        }
    }
}
