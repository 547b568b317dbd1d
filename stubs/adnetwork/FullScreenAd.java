/*
 * Stand-in for the ad network's SDK, which no registry here serves: an interstitial or rewarded
 * ad. It loads as AdView does; shown, it covers the screen with an AdView. A rewarded ad reports
 * its reward at once; either reports that it was closed when the user taps it or goes back.
 */
package adnetwork;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class FullScreenAd {

    public interface LoadCallback {
        /** ad is null when the load failed. */
        void onLoadResult(FullScreenAd ad);
    }

    public interface ShowCallback {
        default void onRewarded() {
        }

        void onClosed();
    }

    private final boolean rewarded;

    private FullScreenAd(boolean rewarded) {
        this.rewarded = rewarded;
    }

    public static void load(Context context, boolean rewarded, LoadCallback callback) {
        AdView.answer(context, () -> callback.onLoadResult(new FullScreenAd(rewarded)), () -> callback.onLoadResult(null));
    }

    public void show(Activity activity, ShowCallback callback) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        AdView view = new AdView(activity);
        view.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> callback.onClosed());
        dialog.show();
        if (rewarded) new Handler(Looper.getMainLooper()).post(callback::onRewarded);
    }
}
