/*
 * Sends one JSON POST on a fresh thread and hands the outcome back on the main thread, so the
 * callback may touch views but arrives only once the main looper runs. Nothing is shared or
 * retried between calls.
 */
package com.zendalia.service.entity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Posts to the game's servers off the main thread and answers on the main thread.
 */
public class UCHttpKit {

    /**
     * POSTs the params as one JSON object. The body reaches successFul on status 200; any other
     * status reaches failFul with that status, and a failed request with -1 and its message.
     */
    public static void jsonPost(Context context, final String url, Map<String, String> params, final UCHttpCallback callback) {
        // Built on the calling thread: e.g. {userId=u1} becomes the UTF-8 bytes of
        // {"userId":"u1"}.
        final byte[] body = new JSONObject(params).toString().getBytes(StandardCharsets.UTF_8);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // A server that never answers ends in failFul(-1, ...) once one of these 10 s
                // limits passes.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
                // Sends the body and reads the status; any status but 200, even 201, goes to
                // failFul.
                int status = connection.getResponseCode();
                if (status != 200) {
                    String message = connection.getResponseMessage();
                    main.post(() -> callback.failFul(status, message));
                    return;
                }
                try (InputStream in = connection.getInputStream()) {
                    String response = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    main.post(() -> callback.successFul(response));
                }
            } catch (IOException e) {
                // Refused connections, timeouts and stream errors all arrive here as -1, with the
                // exception's message, which may be null.
                main.post(() -> callback.failFul(-1, e.getMessage()));
            }
        }).start();
    }
}
