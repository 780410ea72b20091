/*
 * Keeps, for each URL, the listeners that HttpUtil's load methods notify while that URL is
 * loading. Every read and change of the map happens under urlLock, and listeners are called while
 * that lock is held. A finish, an error or a cancel removes the URL's entry. A listener therefore
 * hears about only one load and must register again for the next.
 */
package com.Team.groups.http;

import java.util.ArrayList;
import java.util.HashMap;

public class HttpProcessObserver {
    private static HttpProcessObserver _HttpProcessObserver;
    /**
     * Duplicates are allowed: a listener registered twice for a URL is called twice for each
     * event.
     */
    private HashMap<String, ArrayList<HttpProcessListener>> url_control = new HashMap<>();
    private Object urlLock = new Object();

    private HttpProcessObserver() {

    }

    public synchronized static HttpProcessObserver getInstance() {
        if (_HttpProcessObserver == null) {
            _HttpProcessObserver = new HttpProcessObserver();
        }
        return _HttpProcessObserver;
    }

    public void registerOnLoadProcessListener(String url, HttpProcessListener listener) {
        // Unlike unregistering, this rejects URLs that are not http or https.
        if (listener == null || url == null || !(url.startsWith("http://") || url.startsWith("https://"))) return;

        synchronized (urlLock) {
            if (url_control.containsKey(url)) {
                url_control.get(url).add(listener);
            } else {
                ArrayList<HttpProcessListener> listeners = new ArrayList<>();
                listeners.add(listener);
                url_control.put(url, listeners);
            }
        }
    }

    public void unRegisterOnLoadProcessListener(String url, HttpProcessListener listener) {
        if (url == null || listener == null) return;
        synchronized (urlLock) {
            if (url_control.containsKey(url)) {
                // ArrayList.remove drops only the first matching entry; an emptied list stays in
                // the map until a finish, error or cancel.
                url_control.get(url).remove(listener);
            }
        }
    }

    public void notifityOnLoadStart(String url) {
        // A listener that registers or unregisters for the same URL from inside its callback
        // changes the list being iterated, which makes ArrayList throw
        // ConcurrentModificationException.
        synchronized (urlLock) {
            if (url_control.containsKey(url)) {
                for (HttpProcessListener l : url_control.get(url)) {
                    l.onLoadStart(url);
                }
            }
        }
    }

    public void notifityOnLoadProcess(String url, long currentLength, long totalLength) {
        synchronized (urlLock) {
            if (url_control.containsKey(url)) {
                for (HttpProcessListener l : url_control.get(url)) {
                    l.onLoadProcess(url, currentLength, totalLength);
                }
            }
        }
    }

    public void notifityOnLoadFinished(String url, Object file) {
        synchronized (urlLock) {
            if (url_control.containsKey(url)) {
                for (HttpProcessListener l : url_control.get(url)) {
                    l.onLoadFinished(url, file);
                }
                // After this, later progress events for the URL reach no one until a listener
                // registers again.
                url_control.get(url).clear();
                url_control.remove(url);
            }
        }
    }

    public void notifityOnLoadError(String url, Exception e) {
        synchronized (urlLock) {
            if (url_control.containsKey(url)) {
                for (HttpProcessListener l : url_control.get(url)) {
                    l.onLoadError(url, e);
                }
                url_control.get(url).clear();
                url_control.remove(url);
            }
        }
    }


    /**
     * Drops the URL's listeners without telling them; a later error from the stopped load finds no
     * entry and is silent.
     */
    public void cancelLoading(String url) {
        synchronized (urlLock) {
            if (url_control.containsKey(url)) {
                url_control.get(url).clear();
                url_control.remove(url);
            }
        }
    }

}
