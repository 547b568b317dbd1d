/*
 * Stand-in for the ad network's SDK, which no registry here serves. A banner or native ad is a
 * plain solid view with the word "Ad". A load answers on the main looper: loaded when the device
 * has a network, failed when it has none.
 */
package adnetwork;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
    }

    /** Calls onLoaded once the ad is loaded; a failed load calls nothing. */
    public void loadAd(Runnable onLoaded) {
        answer(getContext(), onLoaded, () -> { });
    }

    static void answer(Context context, Runnable loaded, Runnable failed) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        new Handler(Looper.getMainLooper()).post(info != null && info.isConnected() ? loaded : failed);
    }
}
