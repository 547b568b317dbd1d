/*
 * Holds at most one loaded rewarded ad and hands it out once per showRewarded, reporting through
 * the single listener, which must be set before showing. With no ad, onRewardedFailed is called at
 * once; a shown ad calls onRewardedCompleted on reward and onAdClosed on dismissal.
 */
package com.Lantalor.Lantalor_android_app.ads;

import android.app.Activity;
import android.content.Context;

import adnetwork.FullScreenAd;

/**
 * Rewarded ads. rewardedState is 1 from a show request until the screen sets 0 (completed) or
 * 2 (failed).
 */
public class Ad_Reward {

    public interface RewardedListener {
        void onRewardedCompleted();

        void onRewardedFailed();

        void onAdClosed();
    }

    public int rewardedState = 0;
    private final Context context;
    private final Activity activity;
    private RewardedListener listener;
    private FullScreenAd rewarded;

    public Ad_Reward(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void setRewardedListener(RewardedListener listener) {
        this.listener = listener;
    }

    public void loadRewarded() {
        // A failed load stores null, so the next showRewarded reports failure.
        FullScreenAd.load(context, true, ad -> rewarded = ad);
    }

    public void showRewarded() {
        // Set before the null check, so the failure path also leaves the state at 1.
        rewardedState = 1;
        if (rewarded == null) {
            listener.onRewardedFailed();
            return;
        }
        FullScreenAd ad = rewarded;
        // Cleared before showing, so a second show without a new loadRewarded reports failure.
        rewarded = null;
        ad.show(activity, new FullScreenAd.ShowCallback() {
            @Override
            public void onRewarded() {
                listener.onRewardedCompleted();
            }

            @Override
            public void onClosed() {
                listener.onAdClosed();
            }
        });
    }
}
