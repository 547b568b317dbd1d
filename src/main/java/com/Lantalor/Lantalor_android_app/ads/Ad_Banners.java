/*
 * Creates a fresh ad view on each loadBanner call and attaches it only from the load callback, so
 * a failed load leaves the banner container untouched.
 */
package com.Lantalor.Lantalor_android_app.ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.Lantalor.Lantalor_android_app.R;

import adnetwork.AdView;

/**
 * Puts a banner into the screen's "banner" container once it is loaded.
 */
public class Ad_Banners {

    private final Context context;
    private final Activity activity;

    public Ad_Banners(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void loadBanner() {
        AdView adView = new AdView(context);
        // The container is looked up when the load answers, so the activity must still have
        // R.id.banner then.
        adView.loadAd(() -> ((ViewGroup) activity.findViewById(R.id.banner)).addView(adView));
    }
}
