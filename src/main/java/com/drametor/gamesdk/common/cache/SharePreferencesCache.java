package com.drametor.gamesdk.common.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 缓存, 存于当前应用的 gamesdk 文件
 */
public class SharePreferencesCache {
    private static final String KEY_TOKEN = "token";

    public static String getToken() {
        return preferences().getString(KEY_TOKEN, null);
    }

    public static void setToken(String token) {
        preferences().edit().putString(KEY_TOKEN, token).apply();
    }

    private static SharedPreferences preferences() {
        try {
            // The library is given no context, so it takes the application that the process runs.
            Context context = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return context.getSharedPreferences("gamesdk", Context.MODE_PRIVATE);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
