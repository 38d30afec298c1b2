/*
 * Two outcomes a payment reports to the game: paid or not.
 */
package com.drametor.ywsdk.callback;

/**
 * 支付结果回调, 由游戏实现
 */
public interface PayStatusCallBack {

    void paySuccessful();

    void payFailed();
}
