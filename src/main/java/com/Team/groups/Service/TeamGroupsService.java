/*
 * Started, unbound service that does one job per start request. For checkversionforload it fetches
 * the update server's reply on a worker thread and passes it to the shared NewVersionObserver. Any
 * other "what" value is stopped at once.
 */
package com.Team.groups.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.Team.groups.http.HttpUtil;
import com.Team.groups.model.NewVersionModel;
import com.Team.groups.observer.NewVersionObserver;

/**
 * Background work for the groups package, chosen by the "what" extra.
 */
public class TeamGroupsService extends Service implements ServiceEventTypeInterface {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * checkversionforload: on a new thread, reads the update server's JSON reply at the "url"
     * extra and hands it to NewVersionObserver's listeners. Without a reply nobody is told.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent.getIntExtra("what", 0) == checkversionforload) {
            final String url = intent.getStringExtra("url");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    NewVersionModel version = HttpUtil.loadObject(url, NewVersionModel.class);
                    if (version != null) {
                        NewVersionObserver.getInstance().notifyOnNewVersion(version);
                    }
                    // stopSelf with this start id stops the service only if no later start has
                    // arrived, so overlapping requests each finish their own work first.
                    stopSelf(startId);
                }
            }).start();
        } else {
            stopSelf(startId);
        }
        // If the process is killed, the system does not restart the service for this request.
        return START_NOT_STICKY;
    }
}
