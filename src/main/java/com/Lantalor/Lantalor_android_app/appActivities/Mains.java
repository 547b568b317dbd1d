/*
 * Runs the start screen. If the remote config marks the app as suspended, it shows only a blocking
 * dialog whose button opens a web page or store listing. Otherwise it loads ads, shows a
 * 2.5-second splash and wires the start and rate buttons. The start button goes to O_s, and when
 * main_inter is set it goes through an interstitial whose listener does the navigation. Rating
 * state is kept in SP: a rating dialog follows the splash until a rating is chosen, and back can
 * show a non-cancelable exit rating dialog when rating_exit_popup is set.
 */
package com.Lantalor.Lantalor_android_app.appActivities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.Lantalor.Lantalor_android_app.LINK;
import com.Lantalor.Lantalor_android_app.R;
import com.Lantalor.Lantalor_android_app.ads.Ad_Banners;
import com.Lantalor.Lantalor_android_app.ads.Ad_Fulls;
import com.Lantalor.Lantalor_android_app.ads.Ad_NativeTwo;
import com.Lantalor.Lantalor_android_app.utils.InternetChecker;
import com.Lantalor.Lantalor_android_app.utils.SP;

public class Mains extends AppCompatActivity {

    /**
     * Stays null on the suspended path, because initialize never runs there.
     */
    SP shared;
    /**
     * Created only when main_inter is set. showInter, its only user, is reached only under the
     * same flag.
     */
    private Ad_Fulls adFulls;
    private Ad_Banners adBanners;
    private Dialog loadingDialog;
    private Dialog startViewDialog;
    /**
     * Kept as a field so onDestroy can cancel the pending splash reveal.
     */
    private final Handler handler = new Handler();
    private CardView rateBtn;
    private CardView startBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // When suspended, nothing else is set up: no ads, no splash and no button listeners.
        if (LINK.allJsonData.app_suspended) {
            suspendedDialog();
        } else {
            initialize();
        }
    }

    private void initialize() {
        // shared is set first because the splash callback reads it 2.5 s later.
        shared = new SP(this);
        if (LINK.allJsonData.main_inter) {
            loadInter();
        }
        loadNative();
        loadBanner();
        startViewDialog();
        loadingDialog();

        startBtn = findViewById(R.id.start);
        rateBtn = findViewById(R.id.rateBtn);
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

        // After 2.5 s the content is revealed, the animation is hidden and the splash is closed.
        // The rating dialog then opens if no rating has been stored.
        handler.postDelayed(() -> {
            findViewById(R.id.scv).setVisibility(View.VISIBLE);
            startViewDialog.findViewById(R.id.animationView).setVisibility(View.GONE);
            startViewDialog.dismiss();
            if (!shared.getIsRated(Mains.this)) ratingDialog();
        }, 2500);
        startViewDialog.show();
    }

    private void initializeButtons() {
        startBtn.setOnClickListener(v -> {
            // With main_inter, the interstitial listener set in loadInter performs the navigation.
            // Without it, O_s starts right away.
            if (LINK.allJsonData.main_inter) {
                showInter();
            } else {
                navigate();
            }

        });

        rateBtn.setOnClickListener(v -> {
            rate();
        });
    }

    private void rate() {
        try {
            startActivity(rateIntentForUrl("market://details"));
        } catch (ActivityNotFoundException e) {
            startActivity(rateIntentForUrl("https://play.google.com/store/apps/details"));
        }
    }

    private Intent rateIntentForUrl(String url) {
        // Produces "<url>?id=<package>" with the same flags and API-level split as the store
        // intent used elsewhere.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, this.getPackageName())));
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        } else {
            //noinspection deprecation
            flags |= Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
        }
        intent.addFlags(flags);
        return intent;
    }

    private void showInter() {
        loadingDialog.show();
        new Handler().postDelayed(() -> {
            InternetChecker checker = new InternetChecker(this);
            // The network is checked after the 2 s wait. When offline, the no-internet dialog
            // replaces the loading dialog and no navigation happens.
            if (checker.isNetworkAvailable()) {
                adFulls.showInterstitial();
            } else {
                checker.showNoInternetDialog();
                loadingDialog.dismiss();
            }
        }, 2000);
    }

    /**
     * Back cannot close it, and nothing in this class dismisses it, so it stays on screen.
     */
    private void suspendedDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.suspanded_window);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setAttributes(layoutParams);
        TextView title = dialog.findViewById(R.id.title);
        title.setText(LINK.allJsonData.suspended_title);
        TextView message = dialog.findViewById(R.id.msg);
        message.setText(LINK.allJsonData.suspended_message);
        View btnUpdate = dialog.findViewById(R.id.btn_update);
        btnUpdate.setOnClickListener(view -> {
            update();
        });
        dialog.show();
    }

    private void update() {
        String url = LINK.allJsonData.suspended_URL;
        if (url.contains("https://")) {
            startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)));
        } else {
            // Otherwise the value is a package name on the Play Store
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + url)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + url)));
            }
        }
    }

    private void navigate() {
        Intent intent = new Intent(Mains.this, O_s.class);
        startActivity(intent);
        // The loading dialog is closed one second after O_s is started.
        new Handler().postDelayed(() -> {
            loadingDialog.dismiss();
        }, 1000);
    }

    private void ratingDialog() {
        Dialog dialogRate = new Dialog(this);
        dialogRate.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogRate.setCancelable(true);
        dialogRate.setContentView(R.layout.rate_app_window);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialogRate.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialogRate.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogRate.getWindow().setAttributes(layoutParams);
        RatingBar ratingBar = dialogRate.findViewById(R.id.ratingBar);
        // The value is set before the listener is attached, so this initial 4 does not trigger it.
        ratingBar.setRating(4);
        ratingBar.setOnRatingBarChangeListener((ratingBar1, rating, fromUser) -> {
            // A rating of 3.0 or higher opens the store, and a lower one such as 2.5 only shows a
            // toast. Both store the rated flag, so the dialog is not offered again.
            if (rating >= 3) {
                rate();
                dialogRate.dismiss();
                shared.setIsRated(true, Mains.this);
            } else {
                Toast.makeText(this, "Thanks for rating our app", Toast.LENGTH_SHORT).show();
                dialogRate.dismiss();
                shared.setIsRated(true, Mains.this);
            }
        });
        // Close only dismisses. No rating is stored, so the dialog returns after the next splash.
        dialogRate.findViewById(R.id.close).setOnClickListener(view -> {
            dialogRate.dismiss();
        });
        dialogRate.setCancelable(true);
        dialogRate.show();
    }

    private void ratingDialogExit() {
        // Same rating flow as ratingDialog, but this dialog stands between the user and leaving
        // the screen.
        Dialog dialogRate = new Dialog(this);
        dialogRate.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogRate.setCancelable(true);
        dialogRate.setContentView(R.layout.rate_app_window);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialogRate.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialogRate.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogRate.getWindow().setAttributes(layoutParams);
        RatingBar ratingBar = dialogRate.findViewById(R.id.ratingBar);
        ratingBar.setRating(4);
        ratingBar.setOnRatingBarChangeListener((ratingBar1, rating, fromUser) -> {
            if (rating >= 3) {
                rate();
                dialogRate.dismiss();
                shared.setIsRated(true, Mains.this);
            } else {
                Toast.makeText(this, "Thanks for rating our app", Toast.LENGTH_SHORT).show();
                dialogRate.dismiss();
                shared.setIsRated(true, Mains.this);
            }
        });
        dialogRate.findViewById(R.id.close).setOnClickListener(view -> {
            // Calls the superclass back handling directly, bypassing this class's override, so the
            // screen exits instead of reopening this dialog.
            super.onBackPressed();
        });
        // Overrides the earlier setCancelable(true), so back cannot dismiss it. Choosing a rating
        // closes it without leaving the screen.
        dialogRate.setCancelable(false);
        dialogRate.show();
    }

    private void loadInter() {
        adFulls = new Ad_Fulls(this, this);
        // Closing the interstitial leads straight to navigate.
        adFulls.setOnInterListener(this::navigate);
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
        // startViewDialog is null when the suspended path skipped initialize.
        if (startViewDialog != null) startViewDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back is intercepted only when the exit popup is enabled and no rating is stored.
        // Otherwise the default back action runs.
        if (LINK.allJsonData.rating_exit_popup) {
            if (!shared.getIsRated(Mains.this)) ratingDialogExit();
            else {
                super.onBackPressed();
            }
        } else super.onBackPressed();
    }
}
