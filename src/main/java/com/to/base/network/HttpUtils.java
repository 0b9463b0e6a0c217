/*
 * Performs HTTP GET requests off the main thread and reports the outcome on the main thread. get
 * submits a task to a shared cached pool of daemon threads named "http-get-N". The task reads the
 * whole body as UTF-8 when the status is 200 and otherwise records an error text. It then posts to
 * a main-looper Handler, so the callback always runs on the UI thread.
 */
package com.to.base.network;

import android.os.Handler;
import android.os.Looper;

import com.to.base.thread.ThreadFactoryBuilder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

    private static final String WX_HOST = "https://api.weixin.qq.com";
    private static final ExecutorService executor = Executors.newCachedThreadPool(
            new ThreadFactoryBuilder().setNameFormat("http-get-%d").build());
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void get(final String url, final HttpCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String result = null;
                String error = null;
                HttpURLConnection conn = null;
                try {
                    // URLs that begin with WX_HOST are redirected. The host part is replaced by
                    // the "tosdk.wx.host" system property, or its default, and the rest is kept,
                    // e.g. WX_HOST + "/a?b=1" becomes that host + "/a?b=1".
                    String target = url.startsWith(WX_HOST)
                            ? System.getProperty("tosdk.wx.host", "YOUR_WX_API_HOST") + url.substring(WX_HOST.length()) : url;
                    conn = (HttpURLConnection) new URL(target).openConnection();
                    // Waits up to 5 seconds to connect and 8 seconds for each read before the
                    // request fails through the catch below.
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(8000);
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        try (InputStream in = conn.getInputStream()) {
                            byte[] buffer = new byte[4096];
                            for (int n; (n = in.read(buffer)) != -1; ) {
                                out.write(buffer, 0, n);
                            }
                        }
                        result = out.toString("UTF-8");
                    } else {
                        // A non-200 response gives an error such as "404 Not Found" and no body.
                        error = conn.getResponseCode() + " " + conn.getResponseMessage();
                    }
                } catch (Exception e) {
                    // String.valueOf turns a null exception message into the text "null", so this
                    // path never passes a null msg.
                    error = String.valueOf(e.getMessage());
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                final String body = result;
                final String msg = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A 200 response with an empty body still counts as success, with "".
                        if (body != null) {
                            callback.onSuccess(body);
                        } else {
                            callback.onFailure(msg);
                        }
                    }
                });
            }
        });
    }
}
