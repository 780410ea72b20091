/*
 * Started service that fetches an update package and opens the installer on it. Each start request
 * runs on its own thread: it clears the file at the fixed path and downloads into it through
 * HttpUtil. Only when the file then exists does it fire the install intent, and it stops that
 * request either way.
 */
package com.Team.groups.Service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.Team.groups.http.HttpUtil;
import com.Team.utils.Util;

import java.io.File;

/**
 * Downloads the new package at the "url" extra and hands it to the package installer.
 */
public class UpdateService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * On a new thread, saves the package as team/team.apk under the external storage root, then
     * opens it with ACTION_VIEW. A failed download opens nothing.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String url = intent.getStringExtra("url");
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(Util.getSDcard(), "team");
                // The result is ignored; whether the package arrived is judged only by
                // apk.exists() below.
                dir.mkdirs();
                File apk = new File(dir, "team.apk");
                // An older download must not be installed when this one fails.
                apk.delete();
                HttpUtil.load(url, apk);
                if (apk.exists()) {
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                    // Required because the activity is started from a service context rather than
                    // from an activity.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(install);
                }
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }
}
