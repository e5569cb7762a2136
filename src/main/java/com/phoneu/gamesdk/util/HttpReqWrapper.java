/*
 * Sends one form POST per call on a new thread and reports through the four HttpReq callbacks:
 * onStart, then onSuccess with the UTF-8 body on status 200 or onFail otherwise, then onFinish.
 * deliver either runs each callback directly on the worker or posts it to a main-looper Handler.
 * Posts to one Handler keep their order, so onFinish still comes last.
 */
package com.phoneu.gamesdk.util;

import android.content.Context;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Posts form data off the main thread. Values go into the body as they are given, so a caller
 * URL-encodes what needs it.
 */
public class HttpReqWrapper {
    /**
     * One shared instance that holds no fields; each request gets its own handler and thread.
     */
    private static final HttpReqWrapper INSTANCE = new HttpReqWrapper();

    public static HttpReqWrapper getInstance() {
        return INSTANCE;
    }

    /** With onMainThread the callbacks run on the context's main thread, else on the worker. */
    public void httpPostRequest(Context context, String url, Map<String, String> params,
                                HttpReq.Callback callback, boolean onMainThread) {
        Handler handler = onMainThread ? new Handler(context.getMainLooper()) : null;
        new Thread(() -> {
            deliver(handler, callback::onStart);
            try {
                StringBuilder body = new StringBuilder();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    // Joins the pairs with & in the map's iteration order. For example, service=a
                    // then dataInfo=b gives service=a&dataInfo=b, and an empty map sends an empty
                    // body.
                    body.append(body.length() == 0 ? "" : "&").append(param.getKey()).append('=').append(param.getValue());
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                int status = connection.getResponseCode();
                // Only 200 counts as success; any other status, such as 201 or 404, goes to onFail
                // with that status and the reason text.
                if (status == HttpURLConnection.HTTP_OK) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    try (InputStream in = connection.getInputStream()) {
                        byte[] buffer = new byte[4096];
                        for (int read; (read = in.read(buffer)) > 0; ) {
                            bytes.write(buffer, 0, read);
                        }
                    }
                    String result = bytes.toString("UTF-8");
                    deliver(handler, () -> callback.onSuccess(result));
                } else {
                    String message = connection.getResponseMessage();
                    deliver(handler, () -> callback.onFail(status, message));
                }
            } catch (Exception e) {
                // Any failure before an answer, such as a malformed URL or a refused connection,
                // reports code -1 with the exception text.
                deliver(handler, () -> callback.onFail(-1, e.toString()));
            }
            // Reached on both the success and the failure path, so onFinish follows onSuccess or
            // onFail.
            deliver(handler, callback::onFinish);
        }).start();
    }

    private static void deliver(Handler handler, Runnable call) {
        if (handler == null) {
            call.run();
        } else {
            handler.post(call);
        }
    }
}
