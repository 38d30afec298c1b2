/*
 * Test driver for the main looper: clears singletons, polls until a condition holds and clicks
 * dialog buttons. Replies from HttpHelper and events from UCGameSdk arrive as main-looper posts,
 * so they run only when waitFor or press idles the looper.
 */
package com.drametor.gamesdk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;

import com.drametor.gamesdk.channel.jygame.JYGameHelper;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import cn.uc.gamesdk.UCGameSdk;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the player: runs the main looper until something holds and presses the SDK's buttons.
 */
public class Player {

    public static void reset() throws ReflectiveOperationException {
        // Clears each static field named INSTANCE so the next getInstance builds fresh state with
        // no receivers left from earlier tests.
        for (Class<?> type : new Class<?>[]{JYGameHelper.class, UCGameSdk.class}) {
            Field instance = type.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds with a 10 ms sleep, about 5 seconds. The sleep lets worker threads
        // progress, and idle delivers what they posted.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    public static void press(int button) throws InterruptedException {
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The loading ProgressDialog may be the latest, so this waits for a showing dialog of
            // another kind, which is then cast to AlertDialog.
            return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog);
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling after the click runs the events the click posted, so an exception they throw
        // surfaces from press itself.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
