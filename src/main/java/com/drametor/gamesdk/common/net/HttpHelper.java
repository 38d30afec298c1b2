/*
 * Sends a form POST on a new thread, reads the JSON reply and posts the outcome to the main
 * thread. The server base comes from the system property at each call, so it must be set before
 * the first request. Code 0 gives onSuccess with data parsed into clazz. Any other code gives
 * onFailure with the type and the server's msg, and an exception gives code -1.
 */
package com.drametor.gamesdk.common.net;

import android.os.Handler;
import android.os.Looper;

import com.drametor.gamesdk.common.interfaces.CallBackListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

/**
 * 表单 POST 到系统属性 gamesdk.server 的 /route, 回复 {code, msg, data}; 回调在主线程
 */
public class HttpHelper {
    public static final String KEY_SERVER = "gamesdk.server";
    private static final Gson GSON = new Gson();

    public static <T> void post(String route, int type, Class<T> clazz, CallBackListener<T> listener, Object... fields) {
        // The Handler is bound to the main looper, so every listener call runs on the main thread,
        // whichever thread called post.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                StringBuilder body = new StringBuilder();
                // fields alternate key and value. Keys are written raw, and values are
                // URL-encoded, with null as empty. Example: ("token", null, "amount", "6") gives
                // token=&amount=6. An odd count makes fields[i + 1] throw, and that is reported as
                // -1.
                for (int i = 0; i < fields.length; i += 2) {
                    body.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                            .append(URLEncoder.encode(Objects.toString(fields[i + 1], ""), "UTF-8"));
                }
                // The route is encoded whole, so log/quit is sent as log%2Fquit. If the property
                // is unset, the URL starts with "null/" and fails as MalformedURLException, which
                // is reported as -1.
                URL url = new URL(System.getProperty(KEY_SERVER) + "/" + URLEncoder.encode(route, "UTF-8"));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // Asking for output makes HttpURLConnection send a POST rather than a GET.
                connection.setDoOutput(true);
                connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
                JsonObject reply;
                // Reading the reply runs the request; a refused connection or an error status
                // throws IOException here.
                try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                    reply = GSON.fromJson(reader, JsonObject.class);
                }
                // A reply without code throws NullPointerException, which is caught below and
                // reported as -1.
                int code = reply.get("code").getAsInt();
                if (code == 0) {
                    T data = GSON.fromJson(reply.get("data"), clazz);
                    main.post(() -> listener.onSuccess(data));
                } else {
                    String msg = reply.get("msg").getAsString();
                    main.post(() -> listener.onFailure(type, code, msg));
                }
            } catch (IOException | RuntimeException e) {
                // Network, parse and field errors all become code -1 with the exception's message,
                // which may be null.
                main.post(() -> listener.onFailure(type, -1, e.getMessage()));
            }
        }).start();
    }
}
