/*
 * Stand-in for the push service's notification builder type (cn.jpush), which cannot be had
 * here. The app only declares a field of this type.
 */
package cn.jpush.android.api;

public class CustomPushNotificationBuilder {
}
