/*
 * Singleton that reports a quit to our server under request type REQ_QUIT.
 */
package com.drametor.gamesdk.module.data_log;

import com.drametor.gamesdk.common.interfaces.CallBackListener;
import com.drametor.gamesdk.common.net.HttpHelper;

/**
 * 数据上报模块
 */
public class DataLogModule {
    /**
     * 上报退出
     */
    public static final int REQ_QUIT = 0x1791;
    private static DataLogModule INSTANCE;

    public static synchronized DataLogModule getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DataLogModule();
        }
        return INSTANCE;
    }

    public void reportQuit(String token, CallBackListener<Object> listener) {
        // The reply data is read as plain Object, so whatever JSON comes back is passed on
        // untyped; a null token is sent empty.
        HttpHelper.post("log/quit", REQ_QUIT, Object.class, listener, "token", token);
    }
}
