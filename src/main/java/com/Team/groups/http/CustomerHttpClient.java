/*
 * Lazily builds one process-wide HttpClient on the first call and returns that instance
 * afterwards. The synchronized getter keeps two threads from each building one.
 */
package com.Team.groups.http;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

/**
 * The one HttpClient that HttpUtil's loads share. Its connection manager is thread-safe, so the
 * HttpManager pool threads can use it at the same time.
 */
public class CustomerHttpClient {
    private static HttpClient customerHttpClient;

    /**
     * No instances: the class only holds the static client.
     */
    private CustomerHttpClient() {
    }

    public static synchronized HttpClient getHttpClient() {
        if (customerHttpClient == null) {
            // Default parameters only, so timeouts and other settings keep the library's defaults.
            HttpParams params = new BasicHttpParams();
            SchemeRegistry registry = new SchemeRegistry();
            // http goes to port 80 and https to 443 unless the address names another port.
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            customerHttpClient = new DefaultHttpClient(
                    new ThreadSafeClientConnManager(params, registry), params);
        }
        return customerHttpClient;
    }
}
