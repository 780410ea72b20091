/*
 * Callback given the NewVersionModel passed to NewVersionObserver.notifyOnNewVersion, on the
 * caller's thread.
 */
package com.Team.groups.observer;

import com.Team.groups.model.NewVersionModel;

public interface NewVersionObserverListener {
    void onNewVersion(NewVersionModel model);
}
