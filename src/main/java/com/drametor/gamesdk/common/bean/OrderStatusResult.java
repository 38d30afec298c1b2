/*
 * Order-check reply data as read by Gson; the status is 0 when absent.
 */
package com.drametor.gamesdk.common.bean;

/**
 * 订单状态, payStatus 1 为已支付
 */
public class OrderStatusResult {
    private int payStatus;

    public int getPayStatus() {
        return payStatus;
    }
}
