/*
 * Checks the launch path under Robolectric: Mains as the launcher with its 2.5 s splash, banner,
 * native ad and rating prompt; the stored rating that ends the prompt; the store links and their
 * web fallback; the exit prompt on back; the suspended-app dialog; and the start button's
 * interstitial, which must close before O_s opens. It then checks one step each of O_s and
 * Genders. Time passes only when a test advances the main looper, and opened screens are read as
 * started intents.
 */
package com.Lantalor.Lantalor_android_app.appActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.Lantalor.Lantalor_android_app.LINK;
import com.Lantalor.Lantalor_android_app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class MainsTest extends ScreenTest {

    private Mains mains() {
        return Robolectric.buildActivity(Mains.class).setup().get();
    }

    /** Mains after the splash, with the rating prompt on top. */
    private Mains afterSplash() {
        Mains mains = mains();
        idle(2500);
        return mains;
    }

    private void rate(float stars) {
        ((RatingBar) dialog().findViewById(R.id.ratingBar)).setRating(stars);
    }

    @Test
    public void launcherOpensMainsWithAdsAndTheRatingPromptAfterTheSplash() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Mains.class.getName(), launch.getComponent().getClassName());
        Mains mains = Robolectric.buildActivity(Mains.class, launch).setup().get();
        // Still INVISIBLE at 2000 ms and VISIBLE by 2500 ms, which brackets the end of the splash.
        idle(2000);
        assertEquals(View.INVISIBLE, mains.findViewById(R.id.scv).getVisibility());
        idle(500);
        assertEquals(View.VISIBLE, mains.findViewById(R.id.scv).getVisibility());
        // One child in each container means one banner and one native ad were added, both loads
        // answering while the network was up.
        assertEquals(1, ((ViewGroup) mains.findViewById(R.id.banner)).getChildCount());
        assertEquals(1, ((ViewGroup) mains.findViewById(R.id.nativeAd)).getChildCount());
        assertTrue(dialog().isShowing());
        assertNotNull(dialog().findViewById(R.id.ratingBar));
        dialog().findViewById(R.id.close).performClick();
        assertFalse(dialog().isShowing());
    }

    @Test
    public void splashGoesWithItsScreenWhenLeftEarly() {
        for (Class<? extends Activity> screen : List.of(Mains.class, O_s.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            Dialog splash = dialog();
            // Leaving during the splash must dismiss the splash along with the screen.
            controller.pause().stop().destroy();
            assertFalse(splash.isShowing());
            // Once the splash's time has passed, the newest dialog is still the splash, so nothing
            // timed fires on the destroyed screen.
            idle(2500);
            assertEquals(splash, dialog());
        }
    }

    @Test
    public void highRatingOpensTheStoreAndThePromptNeverComesBack() {
        afterSplash();
        rate(5);
        assertEquals(STORE, started().getDataString());
        assertFalse(dialog().isShowing());
        // A fresh Mains after the splash shows no newer dialog with a rating bar, so the stored
        // rating keeps the prompt away.
        afterSplash();
        assertNull(dialog().findViewById(R.id.ratingBar));
    }

    @Test
    public void lowRatingThanksAndMarksRated() {
        afterSplash();
        rate(2);
        assertEquals("Thanks for rating our app", ShadowToast.getTextOfLatestToast());
        assertNull(started());
        afterSplash();
        assertNull(dialog().findViewById(R.id.ratingBar));
    }

    @Test
    public void rateFallsBackToTheStoreWebsite() {
        Mains mains = afterSplash();
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        mains.findViewById(R.id.rateBtn).performClick();
        assertEquals(web.getData(), started().getData());
    }

    @Test
    public void backOpensTheExitPromptWhoseCloseLeaves() {
        Mains mains = afterSplash();
        // The rating prompt is closed first so that the next dialog is the exit prompt.
        dialog().findViewById(R.id.close).performClick();
        mains.onBackPressed();
        Dialog exit = dialog();
        assertTrue(exit.isShowing());
        assertFalse(mains.isFinishing());
        exit.findViewById(R.id.close).performClick();
        assertTrue(mains.isFinishing());
    }

    @Test
    public void suspendedAppShowsOnlyTheSuspendedDialog() {
        // Set before Mains is built, since the flag is checked at creation; each test's
        // App.onCreate reloads the config, so the change ends with this test.
        LINK.allJsonData.app_suspended = true;
        mains();
        Dialog suspended = dialog();
        idle(2500);
        // The suspended dialog is still the newest dialog after the splash time, so neither the
        // splash nor the rating prompt follows it.
        assertEquals(suspended, dialog());
        assertTrue(suspended.isShowing());
        assertEquals(LINK.allJsonData.suspended_title, ((TextView) suspended.findViewById(R.id.title)).getText().toString());
        assertEquals(LINK.allJsonData.suspended_message, ((TextView) suspended.findViewById(R.id.msg)).getText().toString());
        suspended.findViewById(R.id.btn_update).performClick();
        assertEquals(LINK.allJsonData.suspended_URL, started().getDataString());
        LINK.allJsonData.suspended_URL = "com.example.next";
        suspended.findViewById(R.id.btn_update).performClick();
        assertEquals("market://details?id=com.example.next", started().getDataString());
    }

    @Test
    public void startShowsTheInterstitialThenOpensOs() {
        Mains mains = afterSplash();
        dialog().findViewById(R.id.close).performClick();
        mains.findViewById(R.id.start).performClick();
        // The tap first puts up a dialog, and the ad follows 2000 ms later; O_s is not opened
        // until the ad closes.
        assertTrue(dialog().isShowing());
        idle(2000);
        assertTrue(adShown());
        assertNull(started());
        closeAd();
        assertEquals(O_s.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void startWithNoInterstitialLoadedStillOpensOs() {
        // Offline during the splash so the interstitial load fails, then online so the tap passes
        // the connection check; with no ad loaded, O_s opens directly.
        online(false);
        Mains mains = afterSplash();
        online(true);
        mains.findViewById(R.id.start).performClick();
        idle(2000);
        assertFalse(adShown());
        assertEquals(O_s.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void startOfflineShowsTheNoInternetDialogAndStays() {
        Mains mains = afterSplash();
        online(false);
        mains.findViewById(R.id.start).performClick();
        // Even 3 s later only the no-internet alert is up and no screen has been opened.
        idle(3000);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(started());
    }

    @Test
    public void osCardShowsTheInterstitialThenOpensGenders() {
        O_s os = Robolectric.buildActivity(O_s.class).setup().get();
        // O_s shows its content after 2000 ms, and its R.id.ios card goes through the same
        // interstitial before Genders opens.
        idle(2000);
        assertEquals(View.VISIBLE, os.findViewById(R.id.scv).getVisibility());
        os.findViewById(R.id.ios).performClick();
        idle(2000);
        assertTrue(adShown());
        closeAd();
        assertEquals(Genders.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void gendersCardOpensLists() {
        Genders genders = Robolectric.buildActivity(Genders.class).setup().get();
        genders.findViewById(R.id.female).performClick();
        assertEquals(Lists.class.getName(), started().getComponent().getClassName());
    }
}
