/*
 * Stand-in for EasyHttp's request methods (com.hjq.http.model).
 */
package com.hjq.http.model;

public enum HttpMethod {
    GET
}
