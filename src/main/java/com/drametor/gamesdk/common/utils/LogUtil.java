/*
 * Logs debug and error lines, by default under the GAME_SDK tag.
 */
package com.drametor.gamesdk.common.utils;

import android.util.Log;

/**
 * 日志, msg 带参数时按 String.format 格式化
 */
public class LogUtil {
    private static final String TAG = "GAME_SDK";

    public static void d(String msg, Object... args) {
        dTag(TAG, msg, args);
    }

    public static void dTag(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void eTag(String tag, String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }

    private static String format(String msg, Object... args) {
        // With no args, msg is logged unformatted, so a literal % passes through only then; with
        // args, a bad pattern makes String.format throw.
        return args.length == 0 ? msg : String.format(msg, args);
    }
}
