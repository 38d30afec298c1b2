/*
 * Sends our server the two UC-channel requests through HttpHelper, each tagged with its
 * JYGameConstant request type so that failures can be told apart. Login trades the channel sid for
 * our token and stores that token before the caller hears of success. Order creation posts the
 * token, product name and amount and hands the signed reply fields straight to the caller. Both
 * listeners are called on the main thread.
 */
package com.drametor.gamesdk.channel.jygame.net;

import com.drametor.gamesdk.channel.jygame.JYGameConstant;
import com.drametor.gamesdk.channel.jygame.bean.JYGameCreateOrderResult;
import com.drametor.gamesdk.common.bean.LoginResult;
import com.drametor.gamesdk.common.bean.PayOrderBean;
import com.drametor.gamesdk.common.cache.SharePreferencesCache;
import com.drametor.gamesdk.common.interfaces.CallBackListener;
import com.drametor.gamesdk.common.net.HttpHelper;

/**
 * 九游渠道的我方请求
 */
public class JYGameModel {

    /**
     * 用九游 sid 登录我方, 成功后保存 token
     */
    public void loadLogin(String sid, CallBackListener<LoginResult> listener) {
        HttpHelper.post(JYGameConstant.URL_LOGIN, JYGameConstant.REQ_LOGIN, LoginResult.class, new CallBackListener<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The token is saved first, so code run from listener.onSuccess, such as the next
                // request, already reads the new token.
                SharePreferencesCache.setToken(loginResult.getToken());
                listener.onSuccess(loginResult);
            }

            @Override
            public void onFailure(int type, int code, String msg) {
                // The request type is kept, and a listener that overrides only the two-argument
                // onFailure still gets the call through CallBackListener's default.
                listener.onFailure(type, code, msg);
            }
        }, "sid", sid);
    }

    /**
     * 创建我方订单
     */
    public void loadCreateOrder(String token, PayOrderBean payOrderBean, CallBackListener<JYGameCreateOrderResult> listener) {
        // A null product name or amount goes out as an empty value, because HttpHelper writes null
        // fields as empty strings.
        HttpHelper.post(JYGameConstant.URL_CREATE_ORDER, JYGameConstant.REQ_CREATE_ORDER, JYGameCreateOrderResult.class, listener,
                "token", token, "productName", payOrderBean.getProductName(), "amount", payOrderBean.getAmount());
    }
}
