/*
 * Connects the game's account and payment flow to the UC game SDK through one lazily created
 * shared instance. init registers mSDKEventReceiver and starts SDK init, and the receiver's
 * handlers then react to SDK events by number. An init success replays any login that was
 * requested early. A login success exchanges the sid with our server through JYGameModel. Closing
 * the pay page verifies the order through PayModule, and exit reports the quit and ends the
 * process. pay creates our order first, then sdkPay hands its signed fields to the SDK, and each
 * public entry overwrites the shared mActivity.
 */
package com.drametor.gamesdk.channel.jygame;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.google.gson.Gson;
import com.drametor.gamesdk.channel.jygame.bean.JYGameCreateOrderResult;
import com.drametor.gamesdk.channel.jygame.net.JYGameModel;
import com.drametor.gamesdk.common.bean.LoginResult;
import com.drametor.gamesdk.common.bean.OrderStatusResult;
import com.drametor.gamesdk.common.bean.PayOrderBean;
import com.drametor.gamesdk.common.cache.MemoryCache;
import com.drametor.gamesdk.common.cache.SharePreferencesCache;
import com.drametor.gamesdk.common.interfaces.CallBackListener;
import com.drametor.gamesdk.common.utils.DialogManagePool;
import com.drametor.gamesdk.common.utils.LogUtil;
import com.drametor.gamesdk.common.utils.ToastUtil;
import com.drametor.gamesdk.module.account.AccountModule;
import com.drametor.gamesdk.module.data_log.DataLogModule;
import com.drametor.gamesdk.module.pay.PayModule;
import com.drametor.ywsdk.callback.PayStatusCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * 九游助手类
 */
public class JYGameHelper {

    /**
     * Double-checked singleton: volatile makes a fully built instance visible to threads that skip
     * the synchronized block.
     */
    private volatile static JYGameHelper INSTANCE = null;

    /**
     * The activity from the most recent init, login, exit or pay call; the event handlers use it
     * for toasts, replayed login and finish, and it stays null until one of those runs.
     */
    private Activity mActivity;
    /**
     * 初始化SDK回调
     */
    private CallBackListener mInitCallbackListener;
    /**
     * 是否初始化成功
     */
    private boolean mInitSuccess = false;
    /**
     * 游戏回调
     */
    public SDKEventReceiver mSDKEventReceiver = new SDKEventReceiver() {

        /**
         * 初始化成功
         */
        @Subscribe(event = 1)
        private void onInitSucc() {
            logD("初始化成功");
            // Set before the replay below so that login() takes the SDK branch instead of queuing
            // again.
            mInitSuccess = true;
            if (MemoryCache.getInstance().isWantLogin()){
                // Cleared first so a deferred login is replayed exactly once per request.
                MemoryCache.getInstance().setWantLogin(false);
                LogUtil.d("初始化成功 重新弹出登录弹窗");
                // Closes the loading dialog that login() showed while it waited for init.
                DialogManagePool.getInstance().dismissLoadingDialog();
                login(mActivity);
            }

            if (mInitCallbackListener != null) {
                // The init listener always receives an empty string on success.
                mInitCallbackListener.onSuccess("");
            }
        }

        /**
         * 初始化失败
         */
        @Subscribe(event = 2)
        private void onInitFailed(String data) {
            logE("初始化失败");
            DialogManagePool.getInstance().dismissLoadingDialog();
            if (mInitCallbackListener != null) {
                // Failure is reported with code 1 and the SDK's own message.
                mInitCallbackListener.onFailure(1, data);
            }
        }

        /**
         * 登录成功
         */
        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            logD("登录成功 sid = " + sid);
            // ownLogin does nothing if mActivity is still null.
            ownLogin(mActivity, sid);
        }

        /**
         * 登录失败
         */
        @Subscribe(event = 5)
        private void onLoginFailed(String msg) {
            logE("登录失败 " + msg);
            ToastUtil.show(mActivity, msg);
        }

        /**
         * 退出游戏/帐号
         */
        @Subscribe(event = 15)
        private void onExit(String data) {
            logD("退出游戏 " + data);
            //退出游戏，游戏玩家确定退出游戏
            DataLogModule.getInstance().reportQuit(SharePreferencesCache.getToken(), new CallBackListener<Object>() {
                @Override
                public void onSuccess(Object data) {

                }
            });
            if (mActivity != null) {
                mActivity.finish();
            }
            // Both calls end the app once the player confirms quitting; finish() runs first so the
            // activity closes before the exit.
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        /**
         * 未退出游戏（登出）
         */
        @Subscribe(event = 16)
        private void onExitCanceled(String data) {
            // Only logged: the player stays in the game.
            logE("取消退出游戏");
        }

        /**
         * 订单创建成功
         */
        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo) {
            // Only logged; the payment outcome is checked when the pay page closes.
            logD("创建订单成功 " + dumpOrderInfo(orderInfo));
        }

        /**
         * 页面关闭
         */
        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
            logD("页面关闭 " + dumpOrderInfo(orderInfo));
            // Only the order ID is copied; our server looks up the rest when checking the order.
            PayOrderBean payOrderBean = new PayOrderBean();
            payOrderBean.setOrderId(orderInfo == null ? null : orderInfo.getOrderId());
            checkOrder(payOrderBean);// 校验订单
        }

        /**
         * 注销成功
         */
        @Subscribe(event = 13)
        private void onLogoutSucc() {
            logD("退出账号成功");
            // A completed SDK logout hands over to AccountModule, which runs the account switch
            // started by switchAccountLogin().
            AccountModule.getInstance().switchAccount();
        }

        /**
         * 注销失败
         */
        @Subscribe(event = 14)
        private void onLogoutFailed() {
            logE("退出账号失败");
            // The player stays logged in and sees a toast.
            ToastUtil.show(mActivity, "退出账号失败");
        }
    };
    /**
     * 支付状态回调
     */
    private PayStatusCallBack mPayStatusCallBack;
    /**
     * Built once in the constructor and used for the login and create-order requests.
     */
    private final JYGameModel mJYGameModel;
    private final Gson mGson;
    /**
     * The SDK's default handle, shared by every init, login, logout, pay and exit call.
     */
    private final UCGameSdk mUcGameSdk;

    public JYGameHelper() {
        this.mJYGameModel = new JYGameModel();
        this.mGson = new Gson();
        this.mUcGameSdk = UCGameSdk.defaultSdk();
    }

    public static JYGameHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (JYGameHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new JYGameHelper();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 校验订单
     *
     * @param payOrderBean 订单实体对象
     */
    private void checkOrder(PayOrderBean payOrderBean) {
        // The result goes to the callback stored by pay(): a payStatus of 1 calls paySuccessful,
        // and any other value, such as 0 or 2, or a failed request calls payFailed. If no callback
        // was stored, nothing is reported.
        PayModule.getInstance().loadCheckingOrder(SharePreferencesCache.getToken(), payOrderBean, new CallBackListener<OrderStatusResult>() {
            @Override
            public void onSuccess(OrderStatusResult data) {
                if (mPayStatusCallBack != null) {
                    if (data.getPayStatus() == 1) {
                        //支付成功
                        mPayStatusCallBack.paySuccessful();
                    } else {
                        //支付失败
                        mPayStatusCallBack.payFailed();
                    }
                }
            }

            @Override
            public void onFailure(int type, int code, String error) {
                if (mPayStatusCallBack != null) {
                    mPayStatusCallBack.payFailed();
                }
            }
        });
    }

    /**
     * 打印九游订单详情
     */
    private StringBuilder dumpOrderInfo(OrderInfo orderInfo) {
        // Fields are appended with no separator, for example 'orderId':'A1''orderAmount':'6'…; a
        // null orderInfo gives an empty builder.
        StringBuilder sb = new StringBuilder();
        if (orderInfo != null) {
            sb.append(String.format("'orderId':'%s'", orderInfo.getOrderId()));
            sb.append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()));
            sb.append(String.format("'payWay':'%s'", orderInfo.getPayWay()));
            sb.append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
        }
        return sb;
    }

    private void logD(String msg, Object... args) {
        // Every message carries the YW_JYGAME tag and a channel prefix so it can be filtered in
        // the log.
        LogUtil.dTag("YW_JYGAME", "九游: " + msg, args);
    }

    private void logE(String msg, Object... args) {
        LogUtil.eTag("YW_JYGAME", "九游: " + msg, args);
    }

    /**
     * 登录我方
     *
     * @param sid sid
     */
    private void ownLogin(Activity activity, String sid) {
        logD("我方登录 sid = " + sid);
        // The stored mActivity is checked, but the activity argument is the one used for the
        // toast.
        if (mActivity == null) {
            return;
        }
        mJYGameModel.loadLogin(sid, new CallBackListener<LoginResult>() {
            @Override
            public void onFailure(int errorType, int code, String error) {
                if (TextUtils.isEmpty(error)) {
                    // An empty error becomes "null!" so the log and toast are never blank.
                    error = "null!";
                }
                logE("我方登录失败: " + error);
                DialogManagePool.getInstance().dismissLoadingDialog();
                // Forwards the server's code and message to the login listener held by
                // AccountModule.
                AccountModule.getInstance().getLoginResultCallBackListener().onFailure(code, error);
                ToastUtil.show(activity, error);
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                logD("我方登录成功");
                DialogManagePool.getInstance().dismissLoadingDialog();
                AccountModule.getInstance().getLoginResultCallBackListener().onSuccess(loginResult);
            }
        });
    }

    public void exit(final Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The SDK reports the player's choice later as event 15 (quit) or 16 (cancel).
                mActivity = activity;
                try {
                    // SDK exceptions are only printed; the caller gets no failure signal.
                    mUcGameSdk.exit(activity, null);
                } catch (AliLackActivityException e) {
                    e.printStackTrace();
                } catch (AliNotInitException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void init(final Activity activity, final CallBackListener initCallbackListener) {
        logD("开始初始化");
        if (activity == null) {
            if (initCallbackListener != null) {
                // A null activity fails at once on the calling thread with code -1.
                initCallbackListener.onFailure(-1, "activity null");
            }
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity = activity;
                mInitCallbackListener = initCallbackListener;
                // 注册回调监听
                mUcGameSdk.registerSDKEventReceiver(mSDKEventReceiver);

                // 设置参数
                ParamInfo gameParamInfo = new ParamInfo();
                // The game ID comes from JYGameConstant, and the game runs in portrait mode.
                gameParamInfo.setGameId(JYGameConstant.JY_GAME_ID_CNLCC);
                gameParamInfo.setOrientation(UCOrientation.PORTRAIT);
                SDKParams sdkParams = new SDKParams();
                sdkParams.put("gameParams", gameParamInfo);
                sdkParams.put("game_had_request_permission", false);// 是否已获得READ_PHONE_STATE权限
                try {
                    mUcGameSdk.initSdk(activity, sdkParams);
                } catch (AliLackActivityException e) {
                    e.printStackTrace();
                    if (initCallbackListener != null) {
                        // Only the missing-activity exception reaches the listener; on success the
                        // result arrives later through event 1 or 2.
                        initCallbackListener.onFailure(-1, "未传\u2f0aActivity");
                    }
                }
            }
        });
    }

    public void login(final Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity = activity;
                // A login before init succeeds is deferred: the wantLogin flag and loading dialog
                // are picked up by the init-success handler, which calls login again.
                if (!mInitSuccess) {
                    // 初始化完成后再调起登录
                    MemoryCache.getInstance().setWantLogin(true);
                    // 显示LoadingDialog
                    DialogManagePool.getInstance().showLoadingDialog(activity);
                } else {
                    logD("登录");
                    try {
                        // SDKParams 默认登录参数,可不传参或传 null
                        mUcGameSdk.login(activity, null);
                    } catch (AliLackActivityException e) {
                        e.printStackTrace();
                    } catch (AliNotInitException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * No-op for this channel: role data is not sent to the SDK.
     */
    public void updateRoleInfo(Activity activity, String gameServerId, String gameServerName, String gameRoleId, String gameRoleName, int roleType) {

    }

    public void switchAccountLogin(Activity activity) {
        try {
            // Called directly on the caller's thread; a successful logout arrives as event 13,
            // which starts the account switch.
            mUcGameSdk.logout(activity, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    /**
     * The lifecycle hooks that follow are empty for this channel; only onDestroy does work.
     */
    public void onCreate(Activity activity) {

    }

    public void onStart(Activity activity) {

    }

    public void onResume(Activity activity) {

    }

    public void onStop(Activity activity) {

    }

    public void onPause(Activity activity) {

    }

    public void onReStart(Activity activity) {

    }

    public void onDestroy(Activity activity) {
        if (mUcGameSdk != null && mSDKEventReceiver != null) {
            // Undoes the registration made in init so the SDK no longer delivers events to this
            // receiver.
            mUcGameSdk.unregisterSDKEventReceiver(mSDKEventReceiver);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    public void onNewIntent(Activity activity, Intent intent) {

    }

    public void pay(final Activity activity, final PayOrderBean payOrderBean, final PayStatusCallBack payStatusCallBack) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity = activity;
                // A null order is only logged; the caller's callback is never called.
                if (payOrderBean == null) {
                    logE("调用支付 payOrderBean = null");
                    return;
                }
                // Kept so checkOrder can report the outcome once the SDK pay page closes.
                mPayStatusCallBack = payStatusCallBack;

                DialogManagePool.getInstance().showLoadingDialog(activity);
                // Our server creates the order and returns the signed fields that sdkPay forwards
                // to the SDK.
                mJYGameModel.loadCreateOrder(SharePreferencesCache.getToken(), payOrderBean, new CallBackListener<JYGameCreateOrderResult>() {
                    @Override
                    public void onSuccess(JYGameCreateOrderResult jyGameCreateOrderResult) {
                        // The dialog is closed before the SDK page opens, and also on failure
                        // below.
                        DialogManagePool.getInstance().dismissLoadingDialog();
                        // 唤起九游支付界面
                        sdkPay(activity, jyGameCreateOrderResult);
                    }

                    @Override
                    public void onFailure(int errorType, int code, String error) {
                        if (TextUtils.isEmpty(error)) {
                            error = "null!";
                        }
                        logE("创建我方订单失败 " + error);
                        DialogManagePool.getInstance().dismissLoadingDialog();
                        // On failure no SDK page opens and no pay callback is called, so the
                        // player only sees the toast.
                        ToastUtil.show(activity, error);
                    }
                });
            }
        });
    }

    /**
     * 调起九游支付
     *
     * @param activity 活动
     * @param result   创建订单结果
     */
    public void sdkPay(Activity activity, JYGameCreateOrderResult result) {
        logD("调用支付");
        try {
            SDKParams sdkParams = new SDKParams();

            // 设置订单所需参数
            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("callbackInfo", result.getCallbackInfo());
            paramMap.put("amount", result.getAmount());
            paramMap.put("notifyUrl", result.getNotifyUrl());
            paramMap.put("cpOrderId", result.getCpOrderId());
            paramMap.put("accountId", result.getAccountId());
            paramMap.put("signType", result.getSignType());
            paramMap.put("sign", result.getSign());


            sdkParams.putAll(paramMap);
            // 调⽤ sdk 充值界⾯
            mUcGameSdk.pay(activity, sdkParams);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

}
