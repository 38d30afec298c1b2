/*
 * Only onSuccess must be written; a typed failure falls back to onFailure(code, msg), which does
 * nothing unless overridden.
 */
package com.drametor.gamesdk.common.interfaces;

/**
 * 通用回调
 */
public abstract class CallBackListener<T> {

    public abstract void onSuccess(T data);

    public void onFailure(int code, String msg) {
    }

    /**
     * 请求失败, type 为请求类型
     */
    public void onFailure(int type, int code, String msg) {
        onFailure(code, msg);
    }
}
