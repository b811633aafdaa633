/*
 * Stand-in for JPush's notification bean (cn.jpush.android.api): the extras sent with a
 * notification, as JSON text.
 */
package cn.jpush.android.api;

public class NotificationMessage {

    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{notificationExtras=" + notificationExtras + "}";
    }
}
