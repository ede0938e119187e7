/*
 * Manages two app open ad slots, each loaded from its own ad unit id kept in preferences, and
 * shows one whenever the app as a whole returns to the foreground. The AD_PRIORITY preference sets
 * the order: "google" prefers slot 1 and falls back to slot 2, "googlefbm3" does the reverse, and
 * any other value loads and shows nothing. The constructor registers for activity callbacks, which
 * keep currentActivity on the latest started or resumed activity. It also registers for process
 * lifecycle events, whose ON_START calls showOpenAd. After an ad is dismissed or fails to show,
 * its slot is emptied and loadOpenAd refills it.
 */
package com.belvarel.minecraft.spiderman.Ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.belvarel.minecraft.spiderman.Utils.Constant;
import com.belvarel.minecraft.spiderman.Utils.MyApplication;
import com.preference.PowerPreference;

import java.util.Date;

public class AppOpenAds implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    private static final String LOG_TAG = "AppOpenManager";
    /**
     * Static, so both slots share it. It is set once an ad is on screen and cleared on dismissal
     * or on a failed show, which keeps a second ad from opening over the first.
     */
    private static boolean isShowingAd = false;
    public static OnAdClosedListener mOnAdClosedListener;
    /**
     * Holds the last AD_PRIORITY value read. Each method reads the preference again before
     * branching, so a changed priority takes effect on the next call.
     */
    public static String ad_type;
    private final MyApplication application;
    /**
     * The ready ad for each slot, or null when the slot is empty. A slot is emptied after its ad
     * has been dismissed or has failed to show.
     */
    private AppOpenAd appOpenAd1 = null;
    private AppOpenAd appOpenAd2 = null;
    /**
     * Wall-clock time in milliseconds at which each slot's ad last finished loading.
     */
    private long loadTime1 = 0;
    private long loadTime2 = 0;
    public static AppOpenAds mAppAds;
    /**
     * The activity the ad is shown over. It is set on start and resume and cleared when any
     * activity is destroyed.
     */
    private Activity currentActivity;

    public AppOpenAds(MyApplication application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Builds the instance from the application on the first call and returns the same one after
     * that. Building another instance would register a second set of activity callbacks and
     * lifecycle observers.
     */
    public static AppOpenAds getInstance() {
        if (mAppAds == null) {
            mAppAds = new AppOpenAds(MyApplication.getInstance());
        }
        return mAppAds;
    }

    public void loadOpenAd() {
        Log.e(Constant.adsLog, "loadOpenAd");
        // Loads only the preferred slot; falling back to the other slot happens in the load
        // failure callbacks. The value is lower-cased, so "Google" also matches.
        ad_type = PowerPreference.getDefaultFile().getString(Constant.AD_PRIORITY);
        switch (ad_type.toLowerCase()) {
            case "google":
                loadOpenAd1();
                break;
            case "googlefbm3":
                loadOpenAd2();
                break;
        }
    }

    public void loadOpenAd1() {
        Log.e(Constant.adsLog, "loadOpenAd1");
        AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
                Log.e(Constant.adsLog, "loadOpenAd1 Loaded");
                // Stores the ad and its load time without showing it; showing waits for the next
                // showOpenAd.
                AppOpenAds.this.appOpenAd1 = appOpenAd;
                loadTime1 = (new Date()).getTime();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.e(Constant.adsLog, "loadOpenAd1 Failed");
                // Under "google", a failed slot 1 falls back to slot 2. Under "googlefbm3", slot 1
                // is only reached after slot 2 failed, so the chain ends here, and each chain
                // makes at most two load attempts.
                ad_type = PowerPreference.getDefaultFile().getString(Constant.AD_PRIORITY);
                switch (ad_type.toLowerCase()) {
                    case "google":
                        loadOpenAd2();
                        break;
                }
            }
        };
        String ad_id = PowerPreference.getDefaultFile().getString(Constant.OPENAD1);
        AdRequest request = getAdRequest();
        // Loads asynchronously in portrait orientation; the result arrives in loadCallback.
        AppOpenAd.load(
                application, ad_id, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    public void loadOpenAd2() {
        Log.e(Constant.adsLog, "loadOpenAd2");
        AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
                Log.e(Constant.adsLog, "loadOpenAd2 Loaded");
                AppOpenAds.this.appOpenAd2 = appOpenAd;
                loadTime2 = (new Date()).getTime();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.e(Constant.adsLog, "loadOpenAd2 Failed");
                // Under "googlefbm3", a failed slot 2 falls back to slot 1. Under "google", slot 2
                // was itself the fallback, so the chain ends here.
                ad_type = PowerPreference.getDefaultFile().getString(Constant.AD_PRIORITY);
                switch (ad_type.toLowerCase()) {
                    case "googlefbm3":
                        loadOpenAd1();
                        break;
                }
            }
        };
        String ad_id = PowerPreference.getDefaultFile().getString(Constant.OPENAD2);
        AdRequest request = getAdRequest();
        AppOpenAd.load(
                application, ad_id, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    /**
     * Tries the preferred slot first. If that slot is empty, the called method falls back to the
     * other slot or reloads.
     */
    public void showOpenAd(OnAdClosedListener onAdClosedListener) {
        Log.e(Constant.adsLog, "showOpenAd");
        ad_type = PowerPreference.getDefaultFile().getString(Constant.AD_PRIORITY);
        switch (ad_type.toLowerCase()) {
            case "google":
                showOpenAd1(onAdClosedListener);
                break;
            case "googlefbm3":
                showOpenAd2(onAdClosedListener);
                break;
        }
    }

    public void showOpenAd1(OnAdClosedListener onAdClosedListener) {
        Log.e(Constant.adsLog, "showOpenAd1");
        // With an empty slot 1 under "google", slot 2 is tried next, and its own empty branch
        // reloads slot 1. Under "googlefbm3", this call came from an empty slot 2, so only that
        // preferred slot is reloaded. For example, with both slots empty under "google",
        // showOpenAd1 calls showOpenAd2, which calls loadOpenAd1, and no ad appears. The listener
        // is not called on this path.
        if (appOpenAd1 == null) {
            Log.e(Constant.adsLog, "showOpenAd1 null");
            ad_type = PowerPreference.getDefaultFile().getString(Constant.AD_PRIORITY);
            switch (ad_type.toLowerCase()) {
                case "google":
                    showOpenAd2(onAdClosedListener);
                    break;
                case "googlefbm3":
                    loadOpenAd2();
                    break;
            }
            return;
        }
        // While another ad is on screen this call does nothing, and the listener is not called.
        if (!isShowingAd) {
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Empty the slot first, because a shown ad cannot be shown again. Then
                            // notify the caller and refill the preferred slot through loadOpenAd.
                            appOpenAd1 = null;
                            isShowingAd = false;
                            if (onAdClosedListener != null) {
                                onAdClosedListener.onAdClosed();
                            }
                            loadOpenAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            // A failed show is handled like a dismissal, so the caller still gets
                            // onAdClosed and can carry on.
                            appOpenAd1 = null;
                            isShowingAd = false;
                            if (onAdClosedListener != null) {
                                onAdClosedListener.onAdClosed();
                            }
                            loadOpenAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // The flag is set only once the ad is actually on screen, not when
                            // show is requested.
                            isShowingAd = true;
                        }
                    };

            appOpenAd1.setFullScreenContentCallback(fullScreenContentCallback);
            // Shows the ad over the activity most recently recorded by the lifecycle callbacks.
            appOpenAd1.show(currentActivity);
        }
    }

    /**
     * Works like showOpenAd1 but for slot 2, with the fallbacks swapped.
     */
    public void showOpenAd2(OnAdClosedListener onAdClosedListener) {
        Log.e(Constant.adsLog, "showOpenAd2");
        // Under "googlefbm3", an empty slot 2 falls back to showing slot 1. Under "google", this
        // call came from an empty slot 1, so slot 1 is reloaded.
        if (appOpenAd2 == null) {
            Log.e(Constant.adsLog, "showOpenAd2 null");
            ad_type = PowerPreference.getDefaultFile().getString(Constant.AD_PRIORITY);
            switch (ad_type.toLowerCase()) {
                case "google":
                    loadOpenAd1();
                    break;
                case "googlefbm3":
                    showOpenAd1(onAdClosedListener);
                    break;
            }
            return;
        }
        if (!isShowingAd) {
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Same reset, notify and refill order as for slot 1, applied to slot
                            // 2.
                            appOpenAd2 = null;
                            isShowingAd = false;
                            if (onAdClosedListener != null) {
                                onAdClosedListener.onAdClosed();
                            }
                            loadOpenAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            appOpenAd2 = null;
                            isShowingAd = false;
                            if (onAdClosedListener != null) {
                                onAdClosedListener.onAdClosed();
                            }
                            loadOpenAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };

            appOpenAd2.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd2.show(currentActivity);
        }
    }

    /**
     * A plain request with no extras, used for both slots.
     */
    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Checks the age of slot 1's ad against a limit. For numHours 4 the limit is 3,600,000 × 4 =
     * 14,400,000 ms, so an ad loaded 5 hours ago gives false. Only loadTime1 is read; if slot 1
     * never loaded, the load time is 0, so any sensible limit gives false.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime1;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /**
     * Runs when the whole app comes to the foreground, not on every activity change. A null
     * listener is passed, so nothing is notified when the ad closes.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showOpenAd(null);
        Log.d(LOG_TAG, "onStart");
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Updating on both start and resume keeps currentActivity on the screen that is in front.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Clears the reference whichever activity is destroyed, so a destroyed activity is not
        // kept.
        currentActivity = null;
    }

    /**
     * Called back for the code that asked for an ad, after a dismissal or a failed show. It is not
     * called when no ad was available.
     */
    public interface OnAdClosedListener {
        void onAdClosed();
    }
}
