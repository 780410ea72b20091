/*
 * Stand-in for the push service's client library (cn.jpush), which cannot be had here.
 * It keeps only what the app calls. Nothing connects to a push server: a message reaches
 * MyReceiver the way the service delivers it, as a broadcast of ACTION_MESSAGE_RECEIVED
 * carrying these extras.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static boolean debugMode;
    private static Context context;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Only keeps the application context. Unlike the real JPushInterface.init, it starts no push
     * service and registers no device.
     */
    public static void init(Context c) {
        context = c.getApplicationContext();
    }
}
