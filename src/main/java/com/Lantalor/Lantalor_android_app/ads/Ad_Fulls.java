package com.Lantalor.Lantalor_android_app.ads;

import android.app.Activity;
import android.content.Context;

import adnetwork.FullScreenAd;

/**
 * Interstitials. The screens move on only from the listener, so it is called whether or not an
 * ad was shown.
 */
public class Ad_Fulls {

    public interface OnInterListener {
        void onInterClosed();
    }

    private final Context context;
    private final Activity activity;
    private OnInterListener listener;
    private FullScreenAd interstitial;

    public Ad_Fulls(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void setOnInterListener(OnInterListener listener) {
        this.listener = listener;
    }

    public void loadInter() {
        FullScreenAd.load(context, false, ad -> interstitial = ad);
    }

    public void showInterstitial() {
        if (interstitial == null) {
            listener.onInterClosed();
            return;
        }
        // An ad is shown once.
        FullScreenAd ad = interstitial;
        interstitial = null;
        ad.show(activity, listener::onInterClosed);
    }
}
