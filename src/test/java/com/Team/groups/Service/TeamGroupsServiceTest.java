package com.Team.groups.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.Team.groups.http.HttpStringUtils;
import com.Team.groups.model.NewVersionModel;
import com.Team.groups.model.VersionModel;
import com.Team.groups.observer.NewVersionObserver;
import com.Team.groups.observer.NewVersionObserverListener;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TeamGroupsServiceTest {

    @Test
    public void versionCheckGivesTheServersReplyToTheListeners() throws Exception {
        final BlockingQueue<String> queries = new LinkedBlockingQueue<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/updateSoft/SoftUpdate.ashx", ex -> {
            queries.add(ex.getRequestURI().getRawQuery());
            byte[] body = "{\"ret\":0,\"msg\":\"new\",\"url\":\"http://update.example/team.apk\"}".getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        BlockingQueue<NewVersionModel> replies = new LinkedBlockingQueue<>();
        NewVersionObserverListener listener = replies::add;
        NewVersionObserver.getInstance().registerOnNewVersionListener(listener);
        try {
            VersionModel version = new VersionModel();
            version.setVersioncode(3);
            String url = HttpStringUtils.getHttpGetString("http://update.example:"
                    + server.getAddress().getPort() + "/updateSoft/SoftUpdate.ashx?format=json", version);
            Intent intent = new Intent().putExtra("what", ServiceEventTypeInterface.checkversionforload)
                    .putExtra("url", url);
            Robolectric.buildService(TeamGroupsService.class, intent).create().startCommand(0, 1);

            NewVersionModel reply = replies.poll(10, TimeUnit.SECONDS);
            assertEquals(0, reply.getRet());
            assertEquals("new", reply.getMsg());
            assertEquals("http://update.example/team.apk", reply.getUrl());
            String query = queries.poll();
            assertTrue(query, query.startsWith("format=json&") && query.contains("&versioncode=3&"));
        } finally {
            NewVersionObserver.getInstance().unRegisterOnNewVersionListener(listener);
            server.stop(0);
        }
    }
}
