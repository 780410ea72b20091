/*
 * Callbacks that HttpProcessObserver relays for one URL: start, progress per chunk read, finish
 * with its result, or error.
 */
package com.Team.groups.http;

public interface HttpProcessListener {
    void onLoadStart(String url);

    void onLoadProcess(String url, long currentLoadLength, long totalLoadLength);

    void onLoadFinished(String url, Object object);

    void onLoadError(String url, Exception e);

}
