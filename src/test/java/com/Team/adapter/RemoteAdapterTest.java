package com.Team.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.Team.R;
import com.Team.entity.Expert;
import com.Team.utils.RemoteImageView;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteAdapterTest {

    @Test
    public void expertCellShowsTheRemotePictureOnceFetched() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        final byte[] body = png.toByteArray();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pic/e1.png", ex -> {
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            Expert expert = new Expert();
            expert.setUrl("http://app-server.example:" + server.getAddress().getPort() + "/pic/e1.png");
            expert.setName("Li");
            expert.setArea("Wuhan");
            List<Expert> experts = new ArrayList<Expert>();
            experts.add(expert);
            View cell = new RemoteAdapter(RuntimeEnvironment.getApplication(), experts)
                    .getView(0, null, new GridView(RuntimeEnvironment.getApplication()));
            RemoteImageView picture = (RemoteImageView) cell.findViewById(R.id.remote_image_view);

            long end = SystemClock.uptimeMillis() + 10000;
            while (picture.getDrawable() == null && SystemClock.uptimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(picture.getDrawable());
            assertEquals("Li", ((TextView) cell.findViewById(R.id.name)).getText().toString());
            assertEquals("Wuhan", ((TextView) cell.findViewById(R.id.area)).getText().toString());
        } finally {
            server.stop(0);
        }
    }
}
