/*
 * Runs the guide list screen: it shows the list, opens the detail screen on a tap, and keeps
 * locked guides behind a rewarded ad. A rate panel hides the list until rating is off in config or
 * a "rated" flag is stored. The rate button stores that flag, opens the store and builds the list
 * one second later. A tap needs a network connection. A locked guide goes through a loading dialog
 * to the reward dialog, and a completed reward unlocks it in the shared LINK data, refreshes its
 * row and saves the unlock. Unlocked guides count toward an interstitial shown every N taps, and
 * both paths end in navigate, which starts Detailss for a result.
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
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Lantalor.Lantalor_android_app.LINK;
import com.Lantalor.Lantalor_android_app.R;
import com.Lantalor.Lantalor_android_app.adapters.RowAdapter;
import com.Lantalor.Lantalor_android_app.ads.Ad_Banners;
import com.Lantalor.Lantalor_android_app.ads.Ad_Fulls;
import com.Lantalor.Lantalor_android_app.ads.Ad_Reward;
import com.Lantalor.Lantalor_android_app.utils.InternetChecker;
import com.Lantalor.Lantalor_android_app.utils.SP;
import com.airbnb.lottie.LottieAnimationView;

public class Lists extends AppCompatActivity implements RowAdapter.ItemClickListener {

    private Ad_Banners adBanners;
    private RowAdapter rowAdapter;
    private Ad_Fulls adFulls;
    private Dialog loadingDialog;
    private Ad_Reward adReward;
    private Dialog rewardedDialog;
    private SP shared;
    /**
     * Counts taps on unlocked guides during this activity's life. Taps on locked guides and taps
     * made offline do not change it. It is compared against clicksToShowInter.
     */
    private int clicks = 0;
    /**
     * The tap count at which the next interstitial is shown. It starts at the configured interval
     * and grows by that interval each time it is reached.
     */
    private int clicksToShowInter;

    /**
     * Index of the last tapped guide. onItemClick, the reward callbacks and navigate all share it,
     * and the callbacks read it when they fire, not when they are registered.
     */
    private int position;
    RelativeLayout rate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setElevation(0);

        clicksToShowInter = LINK.allJsonData.clicks_to_show_inter;
        shared = new SP(this);
        rate = findViewById(R.id.rate);
        // The list is built only once the rate panel is hidden, either because rating is off in
        // config or because "rated" is stored. Until then rowAdapter stays null. If both checks
        // hold, the list is built twice and the second adapter replaces the first.
        rateDialog();
        if (!LINK.allJsonData.rate) {
            rate.setVisibility(View.GONE);
            recyclerView();
        }
        if (shared.getBoolean("rated", false, Lists.this)) {
            rate.setVisibility(View.GONE);
            recyclerView();
        }

        loadInter();
        loadBanner();
        loadRewarded();
        loadingDialog();

        findViewById(R.id.rateApp).setOnClickListener(v -> {
            rate();
        });

    }

    private void rateDialog() {
        findViewById(R.id.rateBTN).setOnClickListener(view -> {
            shared.setBoolean("rated", true, Lists.this);
            // rate() runs at once, and the panel is swapped for the list one second after the tap.
            new Handler().postDelayed(() -> {
                rate.setVisibility(View.GONE);
                recyclerView();
            }, 1000);
            rate();
        });
    }

    private void rate() {
        // Tries the store app's market: scheme first. If no app handles it,
        // ActivityNotFoundException falls through to the web page for the same listing.
        try {
            startActivity(rateIntentForUrl("market://details"));
        } catch (ActivityNotFoundException e) {
            startActivity(rateIntentForUrl("https://play.google.com/store/apps/details"));
        }
    }

    private Intent rateIntentForUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, this.getPackageName())));
        // NO_HISTORY and MULTIPLE_TASK are always set. On API 21 and up NEW_DOCUMENT is added, and
        // older releases get CLEAR_WHEN_TASK_RESET instead.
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

    private void loadingDialog() {
        loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back cannot close it, so every caller must dismiss it, either after a fixed delay or in
        // navigate.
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

    @Override
    public void onItemClick(View view, int position) {
        this.position = position;
        InternetChecker checker = new InternetChecker(this);
        // The network check comes first. Offline taps neither open the reward dialog nor count
        // toward an interstitial.
        if (checker.isNetworkAvailable()) {
            // Reads the lock flag from the shared guide list, which the reward callback also
            // updates. An unlocked guide stays unlocked for later taps.
            if (LINK.allJsonData.guides.get(this.position).isLocked()) {
                loadingDialog.show();
                // The loading dialog stays up for 1.7 s before the reward dialog replaces it.
                new Handler().postDelayed(() -> {
                    loadingDialog.dismiss();
                    rewardedDialog();
                }, 1700);
            } else {
                clicks++;
                checkToShowInter();
            }
        } else {
            checker.showNoInternetDialog();
            loadingDialog.dismiss();
        }
    }

    private void rewardedDialog() {
        rewardedDialog = new Dialog(this);
        rewardedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rewardedDialog.setCancelable(true);
        rewardedDialog.setContentView(R.layout.reward_window);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(rewardedDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        rewardedDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rewardedDialog.getWindow().setAttributes(layoutParams);
        rewardedDialog.show();
        TextView textRewarded = rewardedDialog.findViewById(R.id.rewardedTitle);

        LottieAnimationView loadingRewarded = rewardedDialog.findViewById(R.id.loadingRewarded);

        Button watchAdButton = rewardedDialog.findViewById(R.id.watchAdButton);
        View btnClose = rewardedDialog.findViewById(R.id.closeRewarded);
        // Close and every other dismissal put the watch button back to visible.
        btnClose.setOnClickListener(v -> {
            watchAdButton.setVisibility(View.VISIBLE);
            rewardedDialog.dismiss();
        });
        rewardedDialog.setOnDismissListener(dialog -> {
            watchAdButton.setVisibility(View.VISIBLE);

        });
        // Hides the button and shows the Lottie spinner for 2 s, then hands both views to
        // showRewarded so its callbacks can update them.
        watchAdButton.setOnClickListener(view -> {
            watchAdButton.setVisibility(View.GONE);
            loadingRewarded.setVisibility(View.VISIBLE);
            new Handler().postDelayed(() -> {
                showRewarded(watchAdButton, textRewarded);
                loadingRewarded.setVisibility(View.GONE);
            }, 2000);
        });
        rewardedDialog.show();
    }

    private void showRewarded(Button watchAdButton, TextView textRewarded) {
        // The listener is registered before showRewarded is called, so callbacks from this showing
        // reach this dialog's views and the current position.
        adReward.setRewardedListener(new Ad_Reward.RewardedListener() {
            @Override
            public void onRewardedCompleted() {
                Log.d("TAG_REW", "onRewardedCompleted");
                adReward.loadRewarded();
                rewardedDialog.dismiss();
                // Unlocks the guide in memory and redraws its row, then saves the unlock by guide
                // id so it outlasts this screen. A fresh rewarded ad is loaded for the next locked
                // guide.
                LINK.allJsonData.guides.get(position).setLocked(false);
                rowAdapter.notifyItemChanged(position);
                adReward.rewardedState = 0;
                shared.setLocked(LINK.allJsonData.guides.get(position).getId(), false);
            }

            @Override
            public void onRewardedFailed() {
                Log.d("TAG_REW", "onRewardedFailed");
                watchAdButton.setVisibility(View.GONE);
                textRewarded.setText(getString(R.string.ad_is_not_available));
                adReward.rewardedState = 2;
            }

            @Override
            public void onAdClosed() {
                rewardedDialog.dismiss();
            }
        });

        // If rewardedState still equals 1 after one second, the watch button is hidden and the
        // "not available" text is shown.
        new Handler().postDelayed(() -> {
            if (adReward.rewardedState == 1) {
                Log.d("TAG_REW", "rewardedState == 1");
                watchAdButton.setVisibility(View.GONE);
                textRewarded.setText(getString(R.string.ad_is_not_available));
            }
        }, 1000);
        adReward.showRewarded();
    }

    /**
     * With an interval of 3, taps 1 and 2 navigate directly. Tap 3 equals the threshold, so it
     * shows the ad and moves the threshold to 6, and tap 6 shows the next ad. An interval of 0
     * never shows an ad. An interval of 1 shows one on every tap without moving the threshold.
     */
    private void checkToShowInter() {
        if (clicksToShowInter == 0) {
            callNavigate();
        } else if (clicksToShowInter == 1) {
            showInter();
        } else if (clicksToShowInter == clicks) {
            showInter();
            clicksToShowInter = clicksToShowInter + LINK.allJsonData.clicks_to_show_inter;
        } else {
            callNavigate();
        }
    }

    private void callNavigate() {
        loadingDialog.show();
        // The loading dialog covers the 2 s wait, and navigate dismisses it.
        new Handler().postDelayed(Lists.this::navigate, 2000);
    }

    private void showInter() {
        loadingDialog.show();
        new Handler().postDelayed(() -> {
            // The listener set in loadInter then reloads an ad and calls navigate, so both paths
            // reach the detail screen.
            adFulls.showInterstitial();
        }, 2000);
    }

    private void recyclerView() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each call builds a new adapter, and rowAdapter always refers to the most recent one,
        // which the reward callback refreshes.
        rowAdapter = new RowAdapter(this, this);
        rowAdapter.setClickListener(this);
        recyclerView.setAdapter(rowAdapter);

    }

    private void navigate() {
        Intent intent = new Intent(Lists.this, Detailss.class);
        intent.putExtra("position", position);
        // Passes the tapped index and the current rewardedState to Detailss as extras.
        intent.putExtra("result", adReward.rewardedState);
        startActivityForResult(intent, 2);
        // Dismissal is delayed one second so the loading dialog stays up while the next screen
        // opens.
        new Handler().postDelayed(() -> {
            loadingDialog.dismiss();
        }, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks the result code rather than the request code. A result of 2 from the started
        // screen reloads the rewarded ad.
        if (resultCode == 2) {
            adReward.loadRewarded();
        }
    }

    private void loadInter() {
        adFulls = new Ad_Fulls(this, this);
        adFulls.setOnInterListener(() -> {
            adFulls.loadInter();
            navigate();
        });
        adFulls.loadInter();
    }

    private void loadBanner() {
        adBanners = new Ad_Banners(this, this);
        adBanners.loadBanner();
    }

    private void loadRewarded() {
        adReward = new Ad_Reward(this, this);
        adReward.loadRewarded();
    }

    @Override
    public void onBackPressed() {
        // Restores the threshold to the configured interval before the activity finishes.
        clicksToShowInter = LINK.allJsonData.clicks_to_show_inter;
        finish();
    }
}
