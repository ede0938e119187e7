// Stand-in for the Google Mobile Ads SDK, which no reachable registry serves (see README): only what
// the app calls. A load succeeds for a non-empty ad unit id and fails for an empty one, answered on the
// main looper as the SDK does; nothing is fetched.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/** Stand-in only: what the interstitial and app-open ads share. */
public abstract class FullScreenAd {
    private final String adUnitId;
    private FullScreenContentCallback callback;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Reports shown, then dismissed; with no screen or one that is finishing, a failure to show. */
    public void show(Activity activity) {
        boolean shown = activity != null && !activity.isFinishing();
        if (shown) Log.i("Ads", "Ad " + adUnitId + " shown over " + activity);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) return;
            if (shown) {
                callback.onAdShowedFullScreenContent();
                callback.onAdDismissedFullScreenContent();
            } else {
                callback.onAdFailedToShowFullScreenContent(new AdError());
            }
        });
    }
}
