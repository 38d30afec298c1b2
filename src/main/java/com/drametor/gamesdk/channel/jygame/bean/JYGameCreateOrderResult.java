/*
 * Read-only result of creating one of our orders for UC-channel pay. JYGameModel.loadCreateOrder
 * has HttpHelper fill it with Gson from the reply's data object, so each field is set only by a
 * matching JSON key and stays null otherwise.
 */
package com.drametor.gamesdk.channel.jygame.bean;

/**
 * 我方创建订单结果: 九游支付所需的签名字段
 */
public class JYGameCreateOrderResult {
    private String callbackInfo;
    private String amount;
    private String notifyUrl;
    private String cpOrderId;
    private String accountId;
    private String signType;
    private String sign;

    public String getCallbackInfo() {
        return callbackInfo;
    }

    public String getAmount() {
        return amount;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getSignType() {
        return signType;
    }

    public String getSign() {
        return sign;
    }
}
