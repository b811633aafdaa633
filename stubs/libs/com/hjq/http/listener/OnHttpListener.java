/*
 * Stand-in for EasyHttp's request listener (com.hjq.http.listener); the app names it only as a
 * parameter type, so it declares nothing.
 */
package com.hjq.http.listener;

public interface OnHttpListener<T> {
}
