/*
 * Singleton that asks our server whether a pay order has been paid, under request type
 * REQ_CHECK_ORDER.
 */
package com.drametor.gamesdk.module.pay;

import com.drametor.gamesdk.common.bean.OrderStatusResult;
import com.drametor.gamesdk.common.bean.PayOrderBean;
import com.drametor.gamesdk.common.interfaces.CallBackListener;
import com.drametor.gamesdk.common.net.HttpHelper;

/**
 * 支付模块
 */
public class PayModule {
    /**
     * 校验订单
     */
    public static final int REQ_CHECK_ORDER = 0x1790;
    private static PayModule INSTANCE;

    public static synchronized PayModule getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PayModule();
        }
        return INSTANCE;
    }

    /**
     * 向我方查询订单的支付状态
     */
    public void loadCheckingOrder(String token, PayOrderBean payOrderBean, CallBackListener<OrderStatusResult> listener) {
        // Only the token and the order id are sent; an order with no id is sent with an empty
        // orderId.
        HttpHelper.post("order/check", REQ_CHECK_ORDER, OrderStatusResult.class, listener,
                "token", token, "orderId", payOrderBean.getOrderId());
    }
}
