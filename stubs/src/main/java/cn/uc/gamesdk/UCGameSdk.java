/*
 * Stand-in for the UC game SDK, a sign-in and billing service: it calls the receivers' @Subscribe
 * methods on the main thread and shows plain login, pay and exit dialogs. It never completes a payment.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class UCGameSdk {
    private static UCGameSdk INSTANCE;
    private final CopyOnWriteArrayList<SDKEventReceiver> mReceivers = new CopyOnWriteArrayList<>();
    private boolean mInit;
    private boolean mLoggedIn;

    public static synchronized UCGameSdk defaultSdk() {
        if (INSTANCE == null) {
            INSTANCE = new UCGameSdk();
        }
        return INSTANCE;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        mReceivers.addIfAbsent(receiver);
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        mReceivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        ParamInfo gameParams = (ParamInfo) params.get("gameParams");
        mInit = gameParams != null && gameParams.getGameId() > 0;
        send(mInit ? 1 : 2, mInit ? null : "游戏ID无效");
    }

    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        new AlertDialog.Builder(activity).setTitle("九游登录").setCancelable(false)
                .setPositiveButton("登录", (dialog, which) -> {
                    mLoggedIn = true;
                    send(4, "sid-" + UUID.randomUUID());
                })
                .setNegativeButton("取消", (dialog, which) -> send(5, "用户取消登录"))
                .show();
    }

    public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        send(mLoggedIn ? 13 : 14, null);
        mLoggedIn = false;
    }

    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        OrderInfo orderInfo = new OrderInfo("UC" + UUID.randomUUID(), (String) params.get("amount"), 1, "支付宝");
        send(7, orderInfo);
        new AlertDialog.Builder(activity).setTitle("九游支付 " + orderInfo.getOrderAmount() + " 元")
                .setNegativeButton("关闭", null)
                .setOnDismissListener(dialog -> send(8, orderInfo))
                .show();
    }

    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        new AlertDialog.Builder(activity).setTitle("退出游戏?").setCancelable(false)
                .setPositiveButton("退出", (dialog, which) -> send(15, "exit"))
                .setNegativeButton("取消", (dialog, which) -> send(16, "cancel"))
                .show();
    }

    private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        if (!mInit) {
            throw new AliNotInitException();
        }
    }

    private void send(int event, Object data) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (SDKEventReceiver receiver : mReceivers) {
                for (Method method : receiver.getClass().getDeclaredMethods()) {
                    Subscribe subscribe = method.getAnnotation(Subscribe.class);
                    if (subscribe == null || subscribe.event() != event) {
                        continue;
                    }
                    method.setAccessible(true);
                    try {
                        method.invoke(receiver, method.getParameterCount() == 0 ? new Object[0] : new Object[]{data});
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e.getCause());
                    }
                }
            }
        });
    }
}
