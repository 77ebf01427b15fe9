/*
 * One-method callback through which a share reports its result code and message.
 */
package com.zendalia.listener;

public interface ShareCallback {
    void shareBack(int code, String msg);
}
