/*
 * Process-wide singleton holding the flag for whether login should start once init finishes; the
 * flag is false until set.
 */
package com.drametor.gamesdk.common.cache;

/**
 * 内存缓存
 */
public class MemoryCache {
    private static MemoryCache INSTANCE;
    /**
     * 初始化完成后是否需要调起登录
     */
    private boolean mWantLogin;

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized MemoryCache getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MemoryCache();
        }
        return INSTANCE;
    }

    public boolean isWantLogin() {
        return mWantLogin;
    }

    public void setWantLogin(boolean wantLogin) {
        mWantLogin = wantLogin;
    }
}
