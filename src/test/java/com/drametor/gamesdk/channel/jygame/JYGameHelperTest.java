/*
 * Robolectric tests of JYGameHelper on the UC channel, each against a fresh GameServer and fresh
 * helper and UCGameSdk singletons. The class is itself the pay callback, and recorder gives the
 * init, login and notice listeners. Every outcome lands as a string in mCalls in arrival order,
 * and the tests compare that list, toasts and dialogs. Player drives the main looper, because
 * replies and SDK events arrive as main-thread posts.
 */
package com.drametor.gamesdk.channel.jygame;

import android.app.Activity;
import android.app.Dialog;

import com.drametor.gamesdk.Player;
import com.drametor.gamesdk.common.bean.LoginResult;
import com.drametor.gamesdk.common.bean.PayOrderBean;
import com.drametor.gamesdk.common.cache.SharePreferencesCache;
import com.drametor.gamesdk.common.interfaces.CallBackListener;
import com.drametor.gamesdk.common.net.HttpHelper;
import com.drametor.gamesdk.module.account.AccountModule;
import com.drametor.gamesdk.server.GameServer;
import com.drametor.ywsdk.callback.PayStatusCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.uc.gamesdk.UCGameSdk;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class JYGameHelperTest implements PayStatusCallBack {
    /**
     * Outcomes in arrival order, such as "init ", "login <token>" and "unpaid".
     */
    private final List<String> mCalls = new ArrayList<>();
    private GameServer mServer;
    private Activity mActivity;
    private JYGameHelper mHelper;

    @Before
    public void setUp() throws Exception {
        // Reset comes first, so no login state or receiver from an earlier test survives.
        Player.reset();
        mServer = new GameServer();
        // Points HttpHelper at this test's server before any request reads the property.
        System.setProperty(HttpHelper.KEY_SERVER, mServer.getUrl());
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mHelper = JYGameHelper.getInstance();
        // Login outcomes are expected to arrive through AccountModule's listener.
        AccountModule.getInstance().setLoginResultCallBackListener(recorder("login"));
    }

    private <T> CallBackListener<T> recorder(String name) {
        return new CallBackListener<T>() {
            @Override
            public void onSuccess(T data) {
                // A LoginResult is recorded by its token, and other data by its string form, so
                // the notify reply true becomes "notice true".
                mCalls.add(name + " " + (data instanceof LoginResult ? ((LoginResult) data).getToken() : data));
            }

            @Override
            public void onFailure(int code, String msg) {
                // Overriding the two-argument form also catches HttpHelper's typed failures
                // through CallBackListener's default.
                mCalls.add(name + " failed " + code + " " + msg);
            }
        };
    }

    private void init() throws InterruptedException {
        mHelper.init(mActivity, recorder("init"));
        // Init counts as done only when "init " is recorded exactly.
        Player.waitFor(() -> mCalls.contains("init "));
    }

    private void pay(String amount) {
        // Only the amount is set; the null product name is sent as an empty value.
        PayOrderBean payOrderBean = new PayOrderBean();
        payOrderBean.setAmount(amount);
        mHelper.pay(mActivity, payOrderBean, this);
    }

    @Override
    public void paySuccessful() {
        mCalls.add("paid");
    }

    @Override
    public void payFailed() {
        mCalls.add("unpaid");
    }

    @Test
    public void initSucceedsAndNullActivityFails() throws Exception {
        // Expected to fail with -1 "activity null" at once and to be recorded before the real init
        // succeeds.
        mHelper.init(null, recorder("init"));
        init();
        assertEquals(List.of("init failed -1 activity null", "init "), mCalls);
    }

    @Test
    public void loginBeforeInitIsReplayedAndStoresToken() throws Exception {
        // Called before init; the loading dialog must show at once, and login must run after init.
        mHelper.login(mActivity);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        mHelper.init(mActivity, recorder("init"));
        // press skips the loading dialog and clicks the login dialog's confirm button.
        Player.press(BUTTON_POSITIVE);
        Player.waitFor(() -> mCalls.size() == 2);
        assertEquals(List.of("init ", "login " + SharePreferencesCache.getToken()), mCalls);
        // The loading dialog must be gone once login is reported.
        assertFalse(loading.isShowing());
    }

    @Test
    public void loginRefusedByServerReachesListenerAndToast() throws Exception {
        init();
        // With the server stopped, the login request fails with IOException, so HttpHelper reports
        // -1 with its message.
        mServer.stop();
        mHelper.login(mActivity);
        Player.press(BUTTON_POSITIVE);
        Player.waitFor(() -> mCalls.size() == 2);
        // Index 1 follows "init "; the toast must carry the same message the listener got.
        assertEquals("login failed -1 " + ShadowToast.getTextOfLatestToast(), mCalls.get(1));
    }

    private void logIn() throws InterruptedException {
        init();
        mHelper.login(mActivity);
        Player.press(BUTTON_POSITIVE);
        // The token appears only after loadLogin saves it.
        Player.waitFor(() -> SharePreferencesCache.getToken() != null);
    }

    @Test
    public void switchAccountClearsTokenAndTellsGame() throws Exception {
        logIn();
        mHelper.switchAccountLogin(mActivity);
        Player.waitFor(() -> SharePreferencesCache.getToken() == null);
        // Index 2 follows init and login; the text comes from AccountModule.switchAccount.
        assertEquals("login failed " + AccountModule.CODE_SWITCH_ACCOUNT + " 切换账号", mCalls.get(2));
    }

    @Test
    public void logoutOfNobodyToastsAndNoEventComesAfterDestroy() throws Exception {
        init();
        // With nobody logged in, logout is expected to end in a failure toast.
        mHelper.switchAccountLogin(mActivity);
        Player.waitFor(() -> "退出账号失败".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        mHelper.onDestroy(mActivity);
        mHelper.switchAccountLogin(mActivity);
        // An always-true condition idles the looper once, so any event still posted would have run
        // and toasted.
        Player.waitFor(() -> true);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payIsRefusedOrUnpaidUntilServerGetsPaidNotice() throws Exception {
        logIn();
        // Amount 0 is expected to be refused with a toast and with the loading dialog closed.
        pay("0");
        Player.waitFor(() -> "金额无效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        pay("6");
        // Closing the pay dialog without payment must give "unpaid".
        Player.press(BUTTON_NEGATIVE);
        Player.waitFor(() -> mCalls.contains("unpaid"));
        // The helper's receiver is reached from this package and its exit handler called directly.
        Method onPayUserExit = mHelper.mSDKEventReceiver.getClass().getDeclaredMethod("onPayUserExit", OrderInfo.class);
        onPayUserExit.setAccessible(true);
        // The cast makes null a single argument; a bare null would mean no arguments at all.
        onPayUserExit.invoke(mHelper.mSDKEventReceiver, (Object) null);
        Player.waitFor(() -> mCalls.size() == 4);
        // Index 3 after init, login and the first "unpaid".
        assertEquals("unpaid", mCalls.get(3));

        String[] orderId = new String[1];
        // An extra receiver for event 7, which UCGameSdk.pay sends with its OrderInfo, captures
        // the channel order id.
        UCGameSdk.defaultSdk().registerSDKEventReceiver(new SDKEventReceiver() {
            @Subscribe(event = 7)
            private void onCreateOrderSucc(OrderInfo orderInfo) {
                orderId[0] = orderInfo.getOrderId();
            }
        });
        pay("6");
        Player.waitFor(() -> orderId[0] != null);
        // Tells our server this order is paid, as its notify route would be told.
        HttpHelper.post("notify", 0, Object.class, recorder("notice"), "orderId", orderId[0]);
        Player.waitFor(() -> mCalls.contains("notice true"));
        Player.press(BUTTON_NEGATIVE);
        Player.waitFor(() -> mCalls.contains("paid"));
        // init, login, unpaid, unpaid, notice true and paid make six entries.
        assertEquals(6, mCalls.size());
    }

    @Test
    public void exitCancelGoesOnAndConfirmReportsQuitAndFinishes() throws Exception {
        init();
        mHelper.exit(mActivity);
        // Cancel must leave the activity running.
        Player.press(BUTTON_NEGATIVE);
        assertFalse(mActivity.isFinishing());
        mHelper.exit(mActivity);
        // Every permission is allowed except exit, which throws, so the test survives System.exit
        // and sees its status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The click runs the exit event; its SecurityException comes out wrapped in
            // IllegalStateException, and status 0 is expected.
            assertEquals("exit 0", assertThrows(IllegalStateException.class, () -> Player.press(BUTTON_POSITIVE)).getCause().getMessage());
        } finally {
            // Restored even on failure, so later tests run without the manager.
            System.setSecurityManager(null);
        }
        // A quit report and finishing the activity are both expected despite the exit.
        Player.waitFor(() -> mServer.getQuitTokens().size() == 1);
        assertTrue(mActivity.isFinishing());
    }
}
