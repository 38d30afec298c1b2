/*
 * Example game activity. Its onCreate sets the login listener, starts init and asks for login at
 * once. The nested Play test runs under Robolectric against a GameServer: it logs in, pays 6
 * without notice, switches account and confirms exit. main runs Play, and the process is expected
 * to end at the confirmed exit.
 */
package com.drametor.gamesdk.example;

import android.app.Activity;
import android.os.Bundle;

import com.drametor.gamesdk.Player;
import com.drametor.gamesdk.channel.jygame.JYGameHelper;
import com.drametor.gamesdk.common.bean.LoginResult;
import com.drametor.gamesdk.common.bean.PayOrderBean;
import com.drametor.gamesdk.common.cache.SharePreferencesCache;
import com.drametor.gamesdk.common.interfaces.CallBackListener;
import com.drametor.gamesdk.common.net.HttpHelper;
import com.drametor.gamesdk.module.account.AccountModule;
import com.drametor.gamesdk.server.GameServer;
import com.drametor.ywsdk.callback.PayStatusCallBack;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;

/**
 * The README's example: a game on the UC channel, which main() plays under Robolectric.
 */
public class ExampleGameActivity extends Activity implements PayStatusCallBack {
    private final JYGameHelper mHelper = JYGameHelper.getInstance();
    private boolean mPayDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before init and login, so every login outcome reaches this listener.
        AccountModule.getInstance().setLoginResultCallBackListener(new CallBackListener<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                System.out.println("login: token " + loginResult.getToken());
            }

            @Override
            public void onFailure(int code, String msg) {
                System.out.println("login: " + code + " " + msg);
            }
        });
        // Only success is handled; init failures go to the empty default onFailure and pass
        // silently.
        mHelper.init(this, new CallBackListener<Object>() {
            @Override
            public void onSuccess(Object data) {
                System.out.println("init: success");
            }
        });
        // Called while init may still be running; JYGameHelperTest expects such an early login to
        // run after init.
        mHelper.login(this);
    }

    @Override
    public void paySuccessful() {
        System.out.println("pay: paid");
        // Both outcomes set the flag, so Play waits for either one.
        mPayDone = true;
    }

    @Override
    public void payFailed() {
        System.out.println("pay: failed (unpaid)");
        mPayDone = true;
    }

    public static void main(String[] args) {
        // A run that gets here did not end at exit.
        JUnitCore.runClasses(Play.class).getFailures().forEach(System.out::println);
        // Status 1 marks the run as failed; any test failures were printed just above.
        System.exit(1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Play {
        @Test
        public void play() throws Exception {
            GameServer server = new GameServer();
            System.setProperty(HttpHelper.KEY_SERVER, server.getUrl());
            ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
            // setup ran onCreate, so this clicks the login dialog's confirm button once it shows.
            Player.press(BUTTON_POSITIVE);
            // The token is stored only once our server accepted the sid.
            Player.waitFor(() -> SharePreferencesCache.getToken() != null);
            PayOrderBean payOrderBean = new PayOrderBean();
            payOrderBean.setProductName("60 钻石");
            payOrderBean.setAmount("6");
            // The product name "60 钻石" travels to our server as productName.
            game.mHelper.pay(game, payOrderBean, game);
            // No paid notice reached the server, so closing the pay dialog should end in
            // payFailed.
            Player.press(BUTTON_NEGATIVE);
            Player.waitFor(() -> game.mPayDone);
            game.mHelper.switchAccountLogin(game);
            Player.waitFor(() -> SharePreferencesCache.getToken() == null);
            System.out.println("exit: confirmed");
            game.mHelper.exit(game);
            // Confirming exit is expected to reach System.exit, which here ends the process.
            Player.press(BUTTON_POSITIVE);
        }
    }
}
