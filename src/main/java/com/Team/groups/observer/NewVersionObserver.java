/*
 * Lazily created shared instance that passes a NewVersionModel to every registered listener.
 * Adding, removing and notifying all lock one private object, so the list never changes during a
 * loop from another thread. Nulls and duplicates are stored as given, so a listener added twice is
 * called twice.
 */
package com.Team.groups.observer;

import com.Team.groups.model.NewVersionModel;

import java.util.ArrayList;

@SuppressWarnings({"WeakerAccess"})
public class NewVersionObserver {
    private static NewVersionObserver observer;
    private ArrayList<NewVersionObserverListener> listeners;
    private Object listenerLock;

    private NewVersionObserver() {
        listeners = new ArrayList<>();
        listenerLock = new Object();
    }

    // Static synchronization makes the null check and creation atomic, so concurrent callers get
    // one instance.
    public synchronized static NewVersionObserver getInstance() {
        if (observer == null) observer = new NewVersionObserver();
        return observer;
    }

    public void registerOnNewVersionListener(NewVersionObserverListener listener) {
        synchronized (listenerLock) {
            listeners.add(listener);
        }
    }

    // ArrayList.remove drops only the first equal entry.
    public void unRegisterOnNewVersionListener(NewVersionObserverListener listener) {
        synchronized (listenerLock) {
            listeners.remove(listener);
        }
    }

    // Listeners run in registration order on the caller's thread while the lock is held. A
    // listener that registers or unregisters from onNewVersion would change the list mid-loop.
    public void notifyOnNewVersion(NewVersionModel model) {
        synchronized (listenerLock) {
            for (NewVersionObserverListener listener : listeners) {
                listener.onNewVersion(model);
            }
        }
    }
}
