/*
 * Starts downloads to a file and JSON loads through HttpUtil on a shared three-thread pool, with
 * at most one pending or running task per URL. Both load methods reserve the URL in loadingUrl
 * under urlLock before queuing a task, and the task frees it after HttpUtil returns. A repeat
 * request for a reserved URL is dropped, not queued. Each task registers this singleton with
 * HttpProcessObserver before loading. cancelLoading clears all three pieces of state: the
 * reservation, the observer's listeners and HttpUtil's open streams.
 */
package com.Team.groups.http;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpManager implements HttpProcessListener {
    private static HttpManager _HttpManager;

    /**
     * Static, so every caller shares it; with three threads, a fourth request waits in the
     * executor queue until a running load ends.
     */
    private static ExecutorService executorService = Executors.newFixedThreadPool(3);

    private Object urlLock = new Object();

    /**
     * Read and changed only under urlLock; one list serves both load methods, so a file load and
     * an object load of the same URL cannot overlap.
     */
    private ArrayList<String> loadingUrl = new ArrayList<>();
    private HttpManager() {

    }

    /**
     * Synchronized on the class, so concurrent first calls still create a single instance.
     */
    public synchronized static HttpManager getInstance() {
        if (_HttpManager == null) {
            _HttpManager = new HttpManager();
        }
        return _HttpManager;
    }

    public void loadUrl(final String url, final File file) {
        // Null or non-http(s) URLs are ignored without any callback.
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return;
        }
        synchronized (urlLock) {
            if (!loadingUrl.contains(url)) {
                loadingUrl.add(url);
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println(url + "------------url");
                        // Registered before HttpUtil.load runs, so the start notification that
                        // load sends first already reaches this manager.
                        HttpProcessObserver.getInstance().registerOnLoadProcessListener(url, HttpManager.this);
                        HttpUtil.load(url, file);
                        synchronized (urlLock) {
                            // Freed only after the load returns normally; from then on a new
                            // request for this URL is accepted.
                            loadingUrl.remove(url);
                        }
                    }
                });
            }
        }
    }

    public void loadObjectFromUrl(final String url, final Class<?> cla) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return;
        }
        synchronized (urlLock) {
            if (!loadingUrl.contains(url)) {
                loadingUrl.add(url);
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println(url + "------------url");
                        HttpProcessObserver.getInstance().registerOnLoadProcessListener(url, HttpManager.this);
                        HttpUtil.loadObject(url, cla);
                        synchronized (urlLock) {
                            loadingUrl.remove(url);
                        }
                    }
                });
            }
        }

    }

    /**
     * Closing the streams makes the worker's next read fail, but its error notification finds no
     * listeners because they were already dropped here.
     */
    public void cancelLoading(String url) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return;
        }
        synchronized (urlLock) {
            loadingUrl.remove(url);
            HttpProcessObserver.getInstance().cancelLoading(url);
            HttpUtil.cancelLoading(url);
        }

    }

    /**
     * All four callbacks do nothing, so registering the manager only keeps an observer entry for
     * the URL until it finishes, fails or is cancelled.
     */
    @Override
    public void onLoadStart(String url) {

    }

    @Override
    public void onLoadProcess(String url, long currentLoadLength, long totalLoadLength) {

    }

    @Override
    public void onLoadFinished(String url, Object object) {

    }

    @Override
    public void onLoadError(String url, Exception e) {

    }

}
