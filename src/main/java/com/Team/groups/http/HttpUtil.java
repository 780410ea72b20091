/*
 * post sends a UTF-8 form and returns the body as a string. loadObject reads a body into memory
 * and turns it into an object with Gson. load streams a body into a file. Both load methods send
 * start, per-chunk progress, and finish or error events. Between opening the body and finishing,
 * they list their streams under the URL so another thread can close them. LoadInterface adds only
 * its constants.
 */
package com.Team.groups.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;

/**
 * Static HTTP helpers. load and loadObject report progress through HttpProcessObserver and record
 * their open streams in load_control so cancelLoading can close them.
 */
public class HttpUtil implements LoadInterface {
    private static final String TAG = "CustomerHttpClient";
    private static final String CHARSET = "UTF-8";
    /**
     * Progress is reported once per read, and a read may return fewer than 8192 bytes, so a
     * 20000-byte body gives at least three events, e.g. 8192, 16384, 20000.
     */
    private static final int BUFFER_SIZE = 8192;

    // Open streams per url, kept so that a running load can be cancelled
    private static final HashMap<String, ArrayList<Object>> load_control = new HashMap<>();
    /**
     * Guards load_control; cancelLoading holds it for as long as it takes to close a URL's
     * streams.
     */
    private static final Object loadLock = new Object();

    /**
     * UnsupportedEncodingException and ClientProtocolException are subclasses of IOException, so
     * they must be caught first. Both are only logged, and post then returns null. Any other
     * IOException is rethrown wrapped in a RuntimeException.
     */
    public static String post(String url, NameValuePair... params) {
        String result = null;
        try {
            List<NameValuePair> formparams = new ArrayList<NameValuePair>();
            for (NameValuePair p : params) {
                formparams.add(p);
            }
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formparams,
                    CHARSET);

            HttpPost request = new HttpPost(url);
            request.setEntity(entity);
            HttpClient client = CustomerHttpClient.getHttpClient();
            HttpResponse response = client.execute(request);

            // Only 200 counts as success; any other status throws a RuntimeException instead of
            // returning null.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity resEntity = response.getEntity();
                result = (resEntity == null) ? null : EntityUtils.toString(resEntity, CHARSET);
            } else {
                throw new RuntimeException("请求失败");
            }
        } catch (UnsupportedEncodingException e) {
            Log.w(TAG, e.getMessage());
        } catch (ClientProtocolException e) {
            Log.w(TAG, e.getMessage());
        } catch (IOException e) {
            throw new RuntimeException("连接失败", e);
        }

        return result;
    }

    /**
     * On a non-200 status or a missing entity, this returns null after the start event, with no
     * finish or error event.
     */
    public static <T> T loadObject(String url, Class<T> cla) {
        HttpProcessObserver observer = HttpProcessObserver.getInstance();
        observer.notifityOnLoadStart(url);
        T object = null;
        HttpGet httpget = new HttpGet(url);
        HttpClient client = CustomerHttpClient.getHttpClient();
        HttpResponse response;
        try {
            response = client.execute(httpget);
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                return object;
            }
            HttpEntity resEntity = response.getEntity();
            if (resEntity != null) {
                // HttpEntity gives a negative length when the size is unknown, so listeners can
                // receive a total such as -1.
                final long totalLength = resEntity.getContentLength();
                long currentLength = 0;
                byte[] arr = new byte[BUFFER_SIZE];
                InputStream is = resEntity.getContent();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                BufferedOutputStream bos = new BufferedOutputStream(baos);

                // Streams are listed only from here on; a cancel that arrives while execute is
                // still running finds nothing to close.
                synchronized (loadLock) {
                    ArrayList<Object> list = new ArrayList<>();
                    list.add(is);
                    list.add(bos);
                    list.add(baos);
                    load_control.put(url, list);
                }

                int read;
                while ((read = is.read(arr)) != -1) {
                    currentLength += read;
                    observer.notifityOnLoadProcess(url, currentLength, totalLength);
                    bos.write(arr, 0, read);
                }
                bos.flush();
                // The whole body is kept in memory and decoded as UTF-8 only after the last read.
                final String str = new String(baos.toByteArray(), CHARSET);
                System.out.println(str + "--------str---------");

                Gson gson = new Gson();
                // A body that is not JSON is reported as a load error, like a failed read.
                object = gson.fromJson(str, cla);

                // The entry goes before the finish event, so a cancel made from a listener's
                // onLoadFinished finds nothing and returns false.
                synchronized (loadLock) {
                    if (load_control.containsKey(url)) {
                        load_control.get(url).clear();
                        load_control.remove(url);
                    }
                }

                observer.notifityOnLoadFinished(url, object);

                baos.close();
                bos.close();
                is.close();

                arr = null;

            } else {
                return object;
            }

        } catch (ClientProtocolException e) {
            // Thrown by execute before any stream is listed, so nothing needs closing.
            HttpProcessObserver.getInstance().notifityOnLoadError(url, e);
            e.printStackTrace();
        } catch (IOException | JsonParseException e) {
            // Closes and unlists any streams still listed. It returns false, and closes nothing,
            // when an outside cancel already removed them.
            cancelLoading(url);
            HttpProcessObserver.getInstance().notifityOnLoadError(url, e);
            e.printStackTrace();
        }
        return object;
    }

    /**
     * On a non-200 status this sends only the start event and creates no file.
     */
    public static void load(String url, File file) {
        HttpProcessObserver observer = HttpProcessObserver.getInstance();
        observer.notifityOnLoadStart(url);
        System.out.println(url + "--------------url--------------");
        HttpGet get = new HttpGet(url);
        HttpClient client = CustomerHttpClient.getHttpClient();
        HttpResponse response;
        try {
            response = client.execute(get);

            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

                HttpEntity resEntity = response.getEntity();
                final long totalLength = resEntity.getContentLength();
                long currentLength = 0;
                InputStream is = resEntity.getContent();
                // Opening creates or truncates the file. If that fails, the IOException path runs
                // with nothing listed, so no delete happens.
                FileOutputStream fos = new FileOutputStream(file);
                BufferedOutputStream bos = new BufferedOutputStream(fos, BUFFER_SIZE);

                synchronized (loadLock) {
                    ArrayList<Object> list = new ArrayList<>();
                    list.add(is);
                    list.add(bos);
                    list.add(fos);
                    load_control.put(url, list);
                }

                int read;
                byte[] arr = new byte[BUFFER_SIZE];
                while ((read = is.read(arr)) != -1) {
                    currentLength += read;
                    bos.write(arr, 0, read);
                    // Progress counts bytes handed to the buffer, some of which may not yet be on
                    // disk.
                    observer.notifityOnLoadProcess(url, currentLength, totalLength);
                }
                bos.flush();

                // Unlike loadObject, the finish event comes before the entry is removed, so a
                // cancel made from onLoadFinished closes these already-flushed streams.
                observer.notifityOnLoadFinished(url, file);

                synchronized (loadLock) {
                    if (load_control.containsKey(url)) {
                        load_control.get(url).clear();
                        load_control.remove(url);
                    }
                }

                // Closing bos after fos is harmless: the buffer is empty after the flush, and a
                // second close of a FileOutputStream does nothing.
                fos.close();
                bos.close();
                is.close();

                arr = null;
            }
        } catch (ClientProtocolException e) {
            HttpProcessObserver.getInstance().notifityOnLoadError(url, e);
            e.printStackTrace();
        } catch (IOException e) {
            // A file cut short is not kept.
            if (cancelLoading(url)) {
                // Runs only when this call found and closed the URL's streams, i.e. the failure
                // came after they were listed and before any outside cancel.
                file.delete();
            }
            HttpProcessObserver.getInstance().notifityOnLoadError(url, e);
            e.printStackTrace();
        }
    }

    /**
     * Closes each listed stream in the order it was added: the input stream, then the buffered
     * output, then the underlying output. A failed close is only printed, so the remaining streams
     * still get closed. A later read on the closed input fails with an IOException, which sends
     * the loader into its error path. Returns true only when the URL had an entry.
     */
    public static boolean cancelLoading(String url) {
        if (url != null) {
            synchronized (loadLock) {
                if (load_control.containsKey(url)) {
                    ArrayList<Object> list = load_control.get(url);
                    for (Object o : list) {
                        if (o != null) {
                            if (o instanceof InputStream) {
                                try {
                                    ((InputStream) o).close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else if (o instanceof OutputStream) {
                                try {
                                    ((OutputStream) o).close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    load_control.get(url).clear();
                    load_control.remove(url);

                    return true;
                }
            }
        }
        return false;
    }

}
