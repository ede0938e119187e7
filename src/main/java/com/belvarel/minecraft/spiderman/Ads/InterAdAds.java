/*
 * Loads and shows full-screen interstitial ads from two static slots, each filled from its own ad
 * unit id kept in PowerPreference. The stored AD_PRIORITY value sets the order: "google" prefers
 * slot 1 with slot 2 as backup, "googlefbm3" the reverse, and any other value shows nothing.
 * showInterAds limits how often an ad is shown with a persisted counter and stores the caller's
 * listener in a static field. Each branch ends by calling that listener, either at once or later
 * from the ad's full-screen callbacks. Loading is asynchronous, so a show finds a ready ad only if
 * an earlier load has finished.
 */
package com.belvarel.minecraft.spiderman.Ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.belvarel.minecraft.spiderman.Utils.Constant;
import com.preference.PowerPreference;

public class InterAdAds {

    public Dialog mLoadingDialog;
    /**
     * Set by loadInterAds and showInterAds from preferences. The fallback switches and the ad
     * callbacks read this field when they run, so they act on the value last stored on this
     * instance.
     */
    public String ad_type;

    public interface OnAdClosedListener {
        void onAdClosed();
    }

    /**
     * Ready ads, static so every instance shares them. null means the slot is empty, which happens
     * after a failed load, after a failed show, and as soon as the ad is on screen.
     */
    public static InterstitialAd mInterstitialAd1;
    public static InterstitialAd mInterstitialAd2;

    /**
     * Holds the listener of the latest show call. The ad callbacks call whatever is stored here
     * when they fire, so a newer show call replaces the listener that an open ad will notify.
     */
    public static OnAdClosedListener mOnAdClosedListener;

    public static Activity mActivity;

    public InterAdAds() {
    }

    /**
     * Loads only the preferred slot. The backup slot is loaded only when that load fails. Any
     * priority value other than the two known ones loads nothing.
     */
    public void loadInterAds(Context context) {
        Log.e(Constant.adsLog, "loadInterAds");
        ad_type = PowerPreference.getDefaultFile().getString(Constant.AD_PRIORITY);
        switch (ad_type.toLowerCase()) {
            case "googlefbm3":
                loadInterAds2(context);
                break;
            case "google":
                loadInterAds1(context);
                break;
        }
    }

    public void showInterAds(Activity activity, OnAdClosedListener onAdClosedListener){
        Log.e(Constant.adsLog, "showInterAds");
        mActivity = activity;
        mOnAdClosedListener = onAdClosedListener;
        int serverIntervalCount = PowerPreference.getDefaultFile().getInt(Constant.SERVER_INTERVAL_COUNT);
        int appIntervalCount = PowerPreference.getDefaultFile().getInt(Constant.APP_INTERVAL_COUNT);
        // An ad is tried only when the persisted count is a multiple of the server interval. With
        // interval 3 and count 0, the first call shows an ad and raises the count to 1. The next
        // two calls only raise it to 2 and 3 and release the caller. The fourth call, at 3, shows
        // again.
        if (appIntervalCount % serverIntervalCount == 0) {
            ad_type = PowerPreference.getDefaultFile().getString(Constant.AD_PRIORITY);
            switch (ad_type.toLowerCase()) {
                case "googlefbm3":
                    showInterAds2(activity, onAdClosedListener);
                    break;
                case "google":
                    showInterAds1(activity, onAdClosedListener);
                    break;
                default:
                    if (mOnAdClosedListener != null)
                        mOnAdClosedListener.onAdClosed();
                    break;
            }
        } else {
            // Skipped call: count it and let the caller continue at once.
            appIntervalCount++;
            PowerPreference.getDefaultFile().putInt(Constant.APP_INTERVAL_COUNT, appIntervalCount);
            if (mOnAdClosedListener != null)
                mOnAdClosedListener.onAdClosed();
        }
    }

    public void showInterAds1(Activity activity, OnAdClosedListener onAdClosedListener) {
        Log.e(Constant.adsLog, "showInterAds1");
        mActivity = activity;
        mOnAdClosedListener = onAdClosedListener;
        // The counter is raised before show(). The listener is called later, from
        // onAdDismissedFullScreenContent or onAdFailedToShowFullScreenContent, not here.
        if (mInterstitialAd1 != null) {
            int appIntervalCount = PowerPreference.getDefaultFile().getInt(Constant.APP_INTERVAL_COUNT);
            appIntervalCount++;
            PowerPreference.getDefaultFile().putInt(Constant.APP_INTERVAL_COUNT, appIntervalCount);
            mInterstitialAd1.show(activity);
        } else {
            // Slot 1 is empty. Under "googlefbm3" this is reached from showInterAds2 after slot 2
            // was found empty too, so slot 2 is reloaded and the caller released. Under "google"
            // slot 2 is tried next. The two methods hand off at most once per show, so they never
            // loop.
            Log.e(Constant.adsLog, "showInterAds1 null");
            switch (ad_type.toLowerCase()) {
                case "googlefbm3":
                    loadInterAds2(activity);
                    if (mOnAdClosedListener != null)
                        mOnAdClosedListener.onAdClosed();
                    break;
                case "google":
                    showInterAds2(activity, onAdClosedListener);
                    break;
                default:
                    if (mOnAdClosedListener != null)
                        mOnAdClosedListener.onAdClosed();
                    break;
            }
        }
    }

    public void showInterAds2(Activity activity, OnAdClosedListener onAdClosedListener) {
        Log.e(Constant.adsLog, "showInterAds2");
        mActivity = activity;
        mOnAdClosedListener = onAdClosedListener;
        if (mInterstitialAd2 != null) {
            int appIntervalCount = PowerPreference.getDefaultFile().getInt(Constant.APP_INTERVAL_COUNT);
            appIntervalCount++;
            PowerPreference.getDefaultFile().putInt(Constant.APP_INTERVAL_COUNT, appIntervalCount);
            mInterstitialAd2.show(activity);
        } else {
            // Slot 2 is empty. Under "googlefbm3" slot 1 is tried next. Under "google" slot 1 was
            // already tried, so it is reloaded and the caller released.
            Log.e(Constant.adsLog, "showInterAds2 null");
            switch (ad_type.toLowerCase()) {
                case "googlefbm3":
                    showInterAds1(activity, onAdClosedListener);
                    break;
                case "google":
                    loadInterAds1(activity);
                    if (mOnAdClosedListener != null)
                        mOnAdClosedListener.onAdClosed();
                    break;
                default:
                    if (mOnAdClosedListener != null)
                        mOnAdClosedListener.onAdClosed();
                    break;
            }
        }
    }

    /**
     * Fetches an ad for unit id INTERID1 asynchronously. The callback keeps the given context and
     * uses it for later reloads.
     */
    public void loadInterAds1(Context context) {
        Log.e(Constant.adsLog, "loadInterAds1");

        String unitId = PowerPreference.getDefaultFile().getString(Constant.INTERID1);
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, unitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                mInterstitialAd1 = interstitialAd;
                Log.e("loadAd: ", "onAdLoaded");
                // The full-screen callback is attached to each newly loaded ad, so the listener
                // and reload logic apply to every ad this slot holds.
                mInterstitialAd1.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.e("loadAd: ", "onAdClosed");
                        // Reloads the preferred slot for the priority rather than this slot, so
                        // under "googlefbm3" dismissing slot 1 loads slot 2. The listener is
                        // called right after the reload starts, without waiting for it.
                        switch (ad_type.toLowerCase()) {
                            case "google":
                                loadInterAds1(context);
                                break;
                            case "googlefbm3":
                                loadInterAds2(context);
                                break;
                        }
                        if (mOnAdClosedListener != null)
                            mOnAdClosedListener.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.d("loadAd", "The ad failed to show.");
                        // Nothing was shown: the ad is dropped, the counter raised before show()
                        // is taken back, and the caller goes on as after a dismissal.
                        mInterstitialAd1 = null;
                        int appIntervalCount = PowerPreference.getDefaultFile().getInt(Constant.APP_INTERVAL_COUNT);
                        // With interval 3, a show at count 0 raises the count to 1 and this puts
                        // it back to 0, so the next showInterAds call tries an ad again.
                        PowerPreference.getDefaultFile().putInt(Constant.APP_INTERVAL_COUNT, appIntervalCount - 1);
                        if (mOnAdClosedListener != null)
                            mOnAdClosedListener.onAdClosed();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // The ad is now on screen, so the slot is emptied. A show call made before
                        // the reload completes takes the empty-slot branch.
                        mInterstitialAd1 = null;
                        Log.d("loadAd", "The ad was shown.");
                    }
                });

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                mInterstitialAd1 = null;
                Log.e("loadAd: ", "onAdFailedToLoad");
                Log.e(Constant.adsLog, "showInterAds1 failed");
                // Only under "google", where slot 1 is preferred, does a failure fall back to
                // loading slot 2. Slot 2's failure handler has no case for "google", so the chain
                // stops there.
                switch (ad_type.toLowerCase()) {
                    case "google":
                        loadInterAds2(context);
                        break;
                }
            }
        });
    }

    public void loadInterAds2(Context context) {
        Log.e(Constant.adsLog, "loadInterAds2");

        // Same flow as loadInterAds1, using unit id INTERID2; only the load-failure fallback
        // differs.
        String unitId = PowerPreference.getDefaultFile().getString(Constant.INTERID2);
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, unitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                mInterstitialAd2 = interstitialAd;
                Log.e("loadAd: ", "onAdLoaded");
                mInterstitialAd2.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.e("loadAd: ", "onAdClosed");
                        switch (ad_type.toLowerCase()) {
                            case "google":
                                loadInterAds1(context);
                                break;
                            case "googlefbm3":
                                loadInterAds2(context);
                                break;
                        }
                        if (mOnAdClosedListener != null)
                            mOnAdClosedListener.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.d("loadAd", "The ad failed to show.");
                        // Nothing was shown: the ad is dropped, the counter raised before show()
                        // is taken back, and the caller goes on as after a dismissal.
                        mInterstitialAd2 = null;
                        int appIntervalCount = PowerPreference.getDefaultFile().getInt(Constant.APP_INTERVAL_COUNT);
                        PowerPreference.getDefaultFile().putInt(Constant.APP_INTERVAL_COUNT, appIntervalCount - 1);
                        if (mOnAdClosedListener != null)
                            mOnAdClosedListener.onAdClosed();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        mInterstitialAd2 = null;
                        Log.d("loadAd", "The ad was shown.");
                    }
                });

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                mInterstitialAd2 = null;
                Log.e("loadAd: ", "onAdFailedToLoad");
                Log.e(Constant.adsLog, "showInterAds2 failed");
                // Under "googlefbm3" the backup slot 1 is loaded; under "google" nothing more is
                // tried.
                switch (ad_type.toLowerCase()) {
                    case "googlefbm3":
                        loadInterAds1(context);
                        break;
                }
            }
        });
    }
}
