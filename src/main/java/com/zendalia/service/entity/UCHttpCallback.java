/*
 * Answer of UCHttpKit.jsonPost: the body on success, or a status or -1 with a message on failure.
 */
package com.zendalia.service.entity;

public interface UCHttpCallback {
    void successFul(String response);

    void failFul(int failFulCode, String errorMsg);
}
