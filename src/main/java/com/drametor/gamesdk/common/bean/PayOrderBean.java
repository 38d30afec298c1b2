/*
 * Mutable pay order. The create-order request sends its product name and amount, and the
 * order-check request sends its order id. Each value is a string sent as is, so an amount of 6
 * travels as the text "6".
 */
package com.drametor.gamesdk.common.bean;

/**
 * 支付订单: 游戏填写商品名和金额(元), 订单号由渠道给出
 */
public class PayOrderBean {
    private String orderId;
    private String productName;
    private String amount;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
