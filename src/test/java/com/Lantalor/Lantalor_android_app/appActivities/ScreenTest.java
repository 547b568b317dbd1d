/*
 * Each test instance captures the application and its active network when constructed, so
 * online(true) puts that same network back. Started screens come from Robolectric's queue of
 * started intents, and dialogs from its record of the latest dialog.
 */
package com.Lantalor.Lantalor_android_app.appActivities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import adnetwork.AdView;

/** What the screen tests share: the clock, the network, started screens and shown dialogs. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    static final String STORE = "market://details?id=com.Lantalor.Lantalor_android_app";

    final Application app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    private final NetworkInfo network = connectivity.getActiveNetworkInfo();

    static void idle(long millis) {
        // Advances the looper's clock by millis and runs every main-looper task due by then;
        // idle(0) runs only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    void online(boolean on) {
        shadowOf(connectivity).setActiveNetworkInfo(on ? network : null);
    }

    Intent started() {
        // Removes the intent from the queue, so each call returns the next one, or null when none
        // is left.
        return shadowOf(app).getNextStartedActivity();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Whether the stand-in's full-screen ad is the dialog on top. */
    static boolean adShown() {
        return dialog().isShowing() && content(dialog()) instanceof AdView;
    }

    /** Closes the full-screen ad with a tap, as a user would. */
    static void closeAd() {
        content(dialog()).performClick();
        // Dialog dismissal reaches its listener through the looper, so idle(0) lets onClosed run
        // before the test goes on.
        idle(0);
    }

    private static View content(Dialog dialog) {
        // The view passed to setContentView is the first child of the dialog's content frame.
        return ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }
}
