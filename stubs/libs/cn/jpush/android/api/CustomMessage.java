/*
 * Stand-in for JPush's custom (pass-through) message bean (cn.jpush.android.api).
 */
package cn.jpush.android.api;

public class CustomMessage {
}
