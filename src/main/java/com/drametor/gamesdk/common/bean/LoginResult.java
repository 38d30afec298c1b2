/*
 * Login reply data as read by Gson; the token is null when absent.
 */
package com.drametor.gamesdk.common.bean;

/**
 * 我方登录结果
 */
public class LoginResult {
    private String token;

    public String getToken() {
        return token;
    }
}
