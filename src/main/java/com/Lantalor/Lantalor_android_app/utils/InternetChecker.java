/*
 * Answers whether the device reports a connected active network, and separately shows an alert
 * saying there is none; a caller that wants both calls them in turn.
 */
package com.Lantalor.Lantalor_android_app.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetChecker {

    private final Context context;

    public InternetChecker(Context context) {
        this.context = context;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return info != null && info.isConnected();
    }

    public void showNoInternetDialog() {
        // The builder needs a context that can show windows, such as an activity.
        new AlertDialog.Builder(context)
                .setTitle("No internet connection")
                .setMessage("Check your connection and try again.")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
