package com.Lantalor.Lantalor_android_app.ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.Lantalor.Lantalor_android_app.R;

import adnetwork.AdView;

/**
 * Puts a native ad into the screen's "nativeAd" container once it is loaded.
 */
public class Ad_NativeTwo {

    private final Context context;
    private final Activity activity;

    public Ad_NativeTwo(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void loadNative() {
        AdView adView = new AdView(context);
        adView.loadAd(() -> ((ViewGroup) activity.findViewById(R.id.nativeAd)).addView(adView));
    }
}
