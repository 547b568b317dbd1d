/*
 * Runs the platform choice screen that Mains opens. It loads a native ad, a banner and, when
 * os_inter is set, an interstitial, then covers the screen with a 2-second splash. Either of the
 * two cards leads to Genders. With os_inter set, a card shows a loading dialog, checks the network
 * after 2 seconds and shows the interstitial, whose listener does the navigation; otherwise the
 * card navigates directly. The handler field lets onDestroy cancel the pending splash reveal.
 */
package com.Lantalor.Lantalor_android_app.appActivities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.Lantalor.Lantalor_android_app.LINK;
import com.Lantalor.Lantalor_android_app.R;
import com.Lantalor.Lantalor_android_app.ads.Ad_Banners;
import com.Lantalor.Lantalor_android_app.ads.Ad_Fulls;
import com.Lantalor.Lantalor_android_app.ads.Ad_NativeTwo;
import com.Lantalor.Lantalor_android_app.utils.InternetChecker;
import com.Lantalor.Lantalor_android_app.utils.SP;

public class O_s extends AppCompatActivity {
    SP shared;
    /**
     * Created only when os_inter is set, and showInter is reached only under the same flag.
     */
    private Ad_Fulls adFulls;
    private Ad_Banners adBanners;
    private Dialog loadingDialog;
    private Dialog startViewDialog;
    private final Handler handler = new Handler();
    private CardView android;
    private CardView ios;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.os);
        initialize();
    }

    private void initialize() {
        shared = new SP(this);
        loadNative();
        if (LINK.allJsonData.os_inter) loadInter();
        loadBanner();
        startViewDialog();
        loadingDialog();

        android = findViewById(R.id.android);
        ios = findViewById(R.id.ios);
        initializeButtons();
    }

    private void loadingDialog() {
        loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(R.layout.loading_window);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(loadingDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.getWindow().setAttributes(layoutParams);
    }

    private void startViewDialog() {
        startViewDialog = new Dialog(this);
        startViewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        startViewDialog.setCancelable(false);
        startViewDialog.setContentView(R.layout.loading_main);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(startViewDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        startViewDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        startViewDialog.getWindow().setAttributes(layoutParams);

        // After 2 s the content is shown and the splash is closed. Unlike the start screen, no
        // rating dialog follows.
        handler.postDelayed(() -> {
            findViewById(R.id.scv).setVisibility(View.VISIBLE);
            startViewDialog.findViewById(R.id.animationView).setVisibility(View.GONE);
            startViewDialog.dismiss();
        }, 2000);
        startViewDialog.show();
    }

    private void initializeButtons() {
        // Both cards take the same path and lead to the same screen.
        android.setOnClickListener(v -> {
            if (LINK.allJsonData.os_inter) {
                showInter();
            } else {
                navigate();
            }

        });
        ios.setOnClickListener(v -> {
            if (LINK.allJsonData.os_inter) {
                showInter();
            } else {
                navigate();
            }

        });
    }

    private void showInter() {
        loadingDialog.show();
        // The network is checked after the 2 s wait. When offline, the no-internet dialog replaces
        // the loading dialog and nothing is opened.
        new Handler().postDelayed(() -> {

            InternetChecker checker = new InternetChecker(this);
            if (checker.isNetworkAvailable()) {
                adFulls.showInterstitial();
            } else {
                checker.showNoInternetDialog();
                loadingDialog.dismiss();
            }
        }, 2000);
    }

    private void navigate() {
        Intent intent = new Intent(O_s.this, Genders.class);
        startActivity(intent);
        // The loading dialog is closed one second after Genders is started.
        new Handler().postDelayed(() -> {
            loadingDialog.dismiss();
        }, 1000);
    }

    private void loadInter() {
        adFulls = new Ad_Fulls(this, this);
        // This listener only navigates and does not load another interstitial.
        adFulls.setOnInterListener(() -> {
            navigate();
        });
        adFulls.loadInter();
    }

    private void loadNative() {
        new Ad_NativeTwo(this, this).loadNative();
    }

    private void loadBanner() {
        adBanners = new Ad_Banners(this, this);
        adBanners.loadBanner();
    }

    @Override
    protected void onDestroy() {
        // The splash goes with the screen, and its pending reveal with it.
        handler.removeCallbacksAndMessages(null);
        // initialize always runs from onCreate here, so startViewDialog is set by this point.
        startViewDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
