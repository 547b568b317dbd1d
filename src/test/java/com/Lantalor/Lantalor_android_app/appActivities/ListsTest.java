/*
 * Drives Lists under Robolectric to check the guide rows, the rating panel that holds back the
 * list, the interstitial before every third guide opened, the offline dialog, and the rewarded-ad
 * dialog whose reward unlocks a guide for good. Each test builds a fresh Lists, marking the app
 * rated first when the list must show at once. It then advances the main looper by fixed delays so
 * that posted ad answers and delayed taps run, and reads back the screens Lists opens as intents.
 */
package com.Lantalor.Lantalor_android_app.appActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Lantalor.Lantalor_android_app.LINK;
import com.Lantalor.Lantalor_android_app.R;
import com.Lantalor.Lantalor_android_app.utils.SP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class ListsTest extends ScreenTest {

    // In the shipped config, guides 0, 1 and 4 are unlocked; guide 2 (id 3) is locked.
    private static final int LOCKED = 2;

    private Lists lists;

    /** Lists after the user rated the app on Mains. */
    private Lists ratedLists() {
        // Stored before the activity is built, since an unrated Lists shows the rate panel and no
        // list.
        new SP(app).setIsRated(true, app);
        lists = Robolectric.buildActivity(Lists.class).setup().get();
        // Runs the ad-load answers posted during setup, so the ads are ready before any tap.
        idle(0);
        return lists;
    }

    private View row(int position) {
        RecyclerView recyclerView = lists.findViewById(R.id.recyclerView);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a locked row and waits for the reward dialog. */
    private void tapLockedRow() {
        row(LOCKED).performClick();
        idle(1700);
        assertTrue(dialog().isShowing());
    }

    private void watchAd() {
        dialog().findViewById(R.id.watchAdButton).performClick();
        idle(2000);
    }

    /** Taps an unlocked row and returns what it opened 2 s later. */
    private Intent tapUnlockedRow(int position) {
        row(position).performClick();
        // An unlocked tap opens its guide only after this delay; the result is null when an
        // interstitial is up instead.
        idle(2000);
        return started();
    }

    @Test
    public void ratedListShowsARowPerGuideWithTheLockedOnesLocked() {
        ratedLists();
        assertEquals(View.GONE, lists.findViewById(R.id.rate).getVisibility());
        assertEquals(LINK.allJsonData.guides.size(), ((RecyclerView) lists.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        for (int i = 0; i < LINK.allJsonData.guides.size(); i++) {
            LINK.Guide guide = LINK.allJsonData.guides.get(i);
            assertEquals(guide.getTitle(), ((TextView) row(i).findViewById(R.id.title)).getText().toString());
            assertEquals(guide.isLocked() ? View.VISIBLE : View.GONE, row(i).findViewById(R.id.lock).getVisibility());
        }
    }

    @Test
    public void ratePanelRateOpensTheStoreAndBuildsTheListASecondLater() {
        lists = Robolectric.buildActivity(Lists.class).setup().get();
        RecyclerView recyclerView = lists.findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, lists.findViewById(R.id.rate).getVisibility());
        lists.findViewById(R.id.rateBTN).performClick();
        // The store intent goes out at the tap and the rated flag is written at once, before the
        // list appears.
        assertEquals(STORE, started().getDataString());
        assertTrue(new SP(app).getIsRated(app));
        // Waiting 999 ms and then 1 ms pins the list build to exactly one second after the rate
        // tap.
        idle(999);
        assertNull(recyclerView.getAdapter());
        idle(1);
        assertEquals(View.GONE, lists.findViewById(R.id.rate).getVisibility());
        assertEquals(LINK.allJsonData.guides.size(), recyclerView.getAdapter().getItemCount());
        lists.findViewById(R.id.rateApp).performClick();
        assertEquals(STORE, started().getDataString());
    }

    @Test
    public void unlockedRowsOpenTheirGuideWithAnInterstitialOnEveryThirdTap() {
        ratedLists();
        // Taps 1 and 2 open their guides directly; the third, on row 4, shows the interstitial and
        // opens nothing until the ad is closed.
        Intent first = tapUnlockedRow(1);
        assertFalse(adShown());
        assertEquals(Detailss.class.getName(), first.getComponent().getClassName());
        Detailss details = Robolectric.buildActivity(Detailss.class, first).setup().get();
        assertEquals(LINK.allJsonData.guides.get(1).getTitle(), ((TextView) details.findViewById(R.id.title)).getText().toString());
        assertEquals(LINK.allJsonData.guides.get(1).getText(), ((TextView) details.findViewById(R.id.msg)).getText().toString());
        assertEquals(0, tapUnlockedRow(0).getIntExtra("position", -1));
        assertNull(tapUnlockedRow(4));
        assertTrue(adShown());
        closeAd();
        assertEquals(4, started().getIntExtra("position", -1));
    }

    @Test
    public void offlineTapShowsTheNoInternetDialog() {
        ratedLists();
        online(false);
        row(0).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        idle(2000);
        assertNull(started());
    }

    @Test
    public void rewardedAdUnlocksTheRowForGood() {
        ratedLists();
        tapLockedRow();
        watchAd();
        assertTrue(adShown());
        // The flag and the row's lock change while the ad is still on screen, before closeAd.
        assertFalse(LINK.allJsonData.guides.get(LOCKED).isLocked());
        assertEquals(View.GONE, row(LOCKED).findViewById(R.id.lock).getVisibility());
        closeAd();
        // Reloading rereads config.json and then the stored unlocks, so guide 2 stays unlocked
        // while guide 3 keeps its shipped lock.
        LINK.load(app);
        assertFalse(LINK.allJsonData.guides.get(LOCKED).isLocked());
        assertTrue(LINK.allJsonData.guides.get(LOCKED + 1).isLocked());
    }

    @Test
    public void missingRewardedAdIsNotAvailableUntilDetailsHandsBackResultTwo() {
        // Offline while Lists starts so that its rewarded load fails, then online again so the tap
        // is not stopped by the no-internet dialog.
        online(false);
        ratedLists();
        online(true);
        tapLockedRow();
        watchAd();
        assertFalse(adShown());
        assertEquals(lists.getString(R.string.ad_is_not_available), ((TextView) dialog().findViewById(R.id.rewardedTitle)).getText().toString());
        assertEquals(View.GONE, dialog().findViewById(R.id.watchAdButton).getVisibility());
        dialog().findViewById(R.id.closeRewarded).performClick();

        Intent guide = tapUnlockedRow(0);
        Detailss details = Robolectric.buildActivity(Detailss.class, guide).setup().get();
        details.onBackPressed();
        // Detailss only echoes its "result" extra, so Lists put the 2 into the guide's intent
        // after the failed reward.
        assertEquals(2, shadowOf(details).getResultCode());
        // Hands the result to Lists as if Detailss had finished; the next watch then shows an ad,
        // so result 2 leads to a new rewarded load.
        shadowOf(lists).receiveResult(guide, 2, null);
        idle(0);
        tapLockedRow();
        watchAd();
        assertTrue(adShown());
    }
}
