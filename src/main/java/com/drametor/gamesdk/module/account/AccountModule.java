/*
 * Singleton holding the game's login listener for code that reports login results. Switching
 * account clears the stored token, then reports CODE_SWITCH_ACCOUNT through that listener so the
 * game logs in again.
 */
package com.drametor.gamesdk.module.account;

import com.drametor.gamesdk.common.bean.LoginResult;
import com.drametor.gamesdk.common.cache.SharePreferencesCache;
import com.drametor.gamesdk.common.interfaces.CallBackListener;

/**
 * 账号模块: 持有游戏的登录回调
 */
public class AccountModule {
    /**
     * 切换账号时登录回调 onFailure 的 code: 游戏需重新登录
     */
    public static final int CODE_SWITCH_ACCOUNT = -2;
    private static AccountModule INSTANCE;
    private CallBackListener<LoginResult> mLoginResultCallBackListener;

    public static synchronized AccountModule getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AccountModule();
        }
        return INSTANCE;
    }

    public CallBackListener<LoginResult> getLoginResultCallBackListener() {
        return mLoginResultCallBackListener;
    }

    public void setLoginResultCallBackListener(CallBackListener<LoginResult> listener) {
        mLoginResultCallBackListener = listener;
    }

    /**
     * 切换账号: 清除 token 并通知游戏重新登录
     */
    public void switchAccount() {
        SharePreferencesCache.setToken(null);
        // This throws NullPointerException if no listener was set, after the token is already
        // cleared. The two-argument onFailure is called, so no request type goes with it.
        mLoginResultCallBackListener.onFailure(CODE_SWITCH_ACCOUNT, "切换账号");
    }
}
