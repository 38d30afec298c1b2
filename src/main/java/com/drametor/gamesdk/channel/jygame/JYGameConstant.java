/*
 * Holds the JY channel constants: two opaque endpoint strings for login and order creation, two
 * request codes, and the game ID that init passes to the SDK.
 */
package com.drametor.gamesdk.channel.jygame;

public interface JYGameConstant {
    /**
     * 请求登录的地址
     */
    String URL_LOGIN = "fAfmW5F9UPtuRJFn1U/+mzD3m5Du6hNgkrBO/kZ5qpY=";

    /**
     * 请求创建订单的地址
     */
    String URL_CREATE_ORDER = "/3lY0nKEkG3bLoKVBQFJjbM2La+JjVqYkWmhiUD7AyM=";

    /**
     * 请求登录
     */
    int REQ_LOGIN = 0x178A;
    /**
     * 创建订单
     */
    int REQ_CREATE_ORDER = 0x178B;

    /**
     * 九游游戏ID
     */
    int JY_GAME_ID_CNLCC = 1087877;
}
