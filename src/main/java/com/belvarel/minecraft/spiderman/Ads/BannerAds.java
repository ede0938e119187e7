/*
 * Loads banner ads from two ad unit ids kept in preferences and places them on screens; the
 * AD_PRIORITY value picks the preferred unit. "google" prefers unit 1, "googlefbm3" prefers unit
 * 2, and any other value does nothing. Each unit has a static AdView, a loaded flag and the
 * container it was last placed in, and all of these are shared across activities. Show methods
 * find the adBanner container and the adSpaceBanner placeholder in the given activity, move the
 * ready AdView into the container, hide the placeholder, and start a fresh load for the next
 * screen. When a unit is not ready, they show the placeholder and fall back or reload.
 */
package com.belvarel.minecraft.spiderman.Ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.belvarel.minecraft.spiderman.R;
import com.belvarel.minecraft.spiderman.Utils.Constant;
import com.preference.PowerPreference;

public class BannerAds {

    /**
     * Becomes true only after a successful load and is reset when a new load starts or fails, so
     * show methods only place a banner that has loaded.
     */
    private static boolean isGbannerloaded1 = false;
    private static boolean isGbannerloaded2 = false;
    private static AdView gBannerAd1;
    private static AdView gBannerAd2;
    /**
     * Priority as last read by loadBannerAds or showBannerAds. The failure callbacks and the
     * numbered show methods branch on this stored value without reading preferences again.
     */
    public static String ad_type;
    /**
     * The container each AdView was last added to. It is kept so the view can be detached before
     * being moved, because a view that already has a parent cannot be added elsewhere.
     */
    public static ViewGroup parentview1;
    public static ViewGroup parentview2;

    public static void loadBannerAds(Activity activity) {
        Log.e(Constant.adsLog, "loadBannerAds");
        ad_type = PowerPreference.getDefaultFile().getString(Constant.AD_PRIORITY);
        switch (ad_type.toLowerCase()) {
            case "google":
                loadBannerAds1(activity, null, null);
                break;
            case "googlefbm3":
                loadBannerAds2(activity, null, null);
                break;
        }
    }


    public static void showBannerAds(Activity activity) {
        Log.e(Constant.adsLog, "showBannerAds");
        // A missing priority reads as "none", which matches no case, so no banner is touched.
        ad_type = PowerPreference.getDefaultFile().getString(Constant.AD_PRIORITY, "none");
        switch (ad_type.toLowerCase()) {
            case "google":
                showBannerAds1(activity);
                break;
            case "googlefbm3":
                showBannerAds2(activity);
                break;
        }
    }


    private static void loadBannerAds1(Activity activity, RelativeLayout adContainer, TextView adSpace) {
        Log.e(Constant.adsLog, "loadBannerAds1");
        String bannerid = PowerPreference.getDefaultFile().getString(Constant.BANNERID1);
        // Each load builds a new AdView and resets the flag. A view placed earlier stays in the
        // container held by parentview1 until the next show clears that container.
        gBannerAd1 = new AdView(activity);
        isGbannerloaded1 = false;
        gBannerAd1.setAdSize(AdSize.SMART_BANNER);
        gBannerAd1.setAdUnitId(bannerid);
        AdRequest adRequests = new AdRequest.Builder().build();
        gBannerAd1.loadAd(adRequests);

        gBannerAd1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                isGbannerloaded1 = true;
                Log.e(Constant.adsLog, "loadBannerAds1 loaded");
                // The banner is shown straight after loading only when both views are passed in.
                // Every call in this class passes null, so a load here only marks the unit as
                // ready.
                if (adContainer != null && adSpace != null) {
                    showBannerAds1(activity);
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                isGbannerloaded1 = false;
                Log.e(Constant.adsLog, "loadBannerAds1 failed");
                // Under "google", a failed unit 1 falls back to unit 2. Under "googlefbm3", unit 1
                // was already the fallback, so the chain ends.
                switch (ad_type.toLowerCase()) {
                    case "google":
                        loadBannerAds2(activity, null, null);
                        break;
                }
            }
        });
    }

    private static void loadBannerAds2(Activity activity, RelativeLayout adContainer, TextView adSpace) {
        Log.e(Constant.adsLog, "loadBannerAds2");
        String bannerid = PowerPreference.getDefaultFile().getString(Constant.BANNERID2);
        // Same steps as unit 1, using the BANNERID2 unit and the unit 2 fields.
        gBannerAd2 = new AdView(activity);
        isGbannerloaded2 = false;
        gBannerAd2.setAdSize(AdSize.SMART_BANNER);
        gBannerAd2.setAdUnitId(bannerid);
        AdRequest adRequests = new AdRequest.Builder().build();
        gBannerAd2.loadAd(adRequests);

        gBannerAd2.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                isGbannerloaded2 = true;
                Log.e(Constant.adsLog, "loadBannerAds2 loaded");
                if (adContainer != null && adSpace != null) {
                    showBannerAds2(activity);
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                isGbannerloaded2 = false;
                Log.e(Constant.adsLog, "loadBannerAds2 failed");
                // Under "googlefbm3", a failed unit 2 falls back to unit 1. Under "google", unit 2
                // was the fallback, so the chain ends.
                switch (ad_type.toLowerCase()) {
                    case "googlefbm3":
                        loadBannerAds1(activity, null, null);
                        break;
                }
            }
        });
    }

    public static void showBannerAds1(Activity activity) {
        Log.e(Constant.adsLog, "showBannerAds1");
        TextView adSpace = activity.findViewById(R.id.adSpaceBanner);
        RelativeLayout adContainer = activity.findViewById(R.id.adBanner);
        // Places a ready banner, then starts a new load on the preferred unit so that a fresh ad
        // is ready for the next screen. That load replaces gBannerAd1 or gBannerAd2 with a new
        // AdView, while the placed view stays in its container.
        if (isGbannerloaded1) {
            if (gBannerAd1 != null) {
                if (parentview1 != null) {
                    // Detach the AdView from the container of a previous screen; adding a view
                    // that still has a parent throws IllegalStateException.
                    parentview1.removeAllViews();
                }
                // Also clears anything already in this container, such as a banner from the other
                // unit, so only one banner shows.
                adContainer.removeAllViews();
                adContainer.addView(gBannerAd1);
                parentview1 = adContainer;
                adSpace.setVisibility(View.GONE);
            } else {
                adSpace.setVisibility(View.VISIBLE);
            }
            switch (ad_type.toLowerCase()) {
                case "google":
                    loadBannerAds1(activity, null, null);
                    break;
                case "googlefbm3":
                    loadBannerAds2(activity, null, null);
                    break;
            }
        } else {
            Log.e(Constant.adsLog, "showBannerAds1 null");
            adSpace.setVisibility(View.VISIBLE);
            switch (ad_type.toLowerCase()) {
                case "google":
                    showBannerAds2(activity);
                    break;
                case "googlefbm3":
                    loadBannerAds2(activity, null, null);
                    break;
            }
        }
    }


    /**
     * Works like showBannerAds1 but for unit 2, with the fallbacks swapped.
     */
    public static void showBannerAds2(Activity activity) {
        Log.e(Constant.adsLog, "showBannerAds2");
        TextView adSpace = activity.findViewById(R.id.adSpaceBanner);
        RelativeLayout adContainer = activity.findViewById(R.id.adBanner);
        if (isGbannerloaded2) {
            if (gBannerAd2 != null) {
                if (parentview2 != null) {
                    parentview2.removeAllViews();
                }
                adContainer.removeAllViews();
                adContainer.addView(gBannerAd2);
                parentview2 = adContainer;
                adSpace.setVisibility(View.GONE);
            } else {
                adSpace.setVisibility(View.VISIBLE);
            }
            switch (ad_type.toLowerCase()) {
                case "google":
                    loadBannerAds1(activity, null, null);
                    break;
                case "googlefbm3":
                    loadBannerAds2(activity, null, null);
                    break;
            }
        } else {
            // If unit 2 is not ready under "googlefbm3", unit 1 is tried next. Under "google",
            // this call came from unit 1 not being ready, so unit 1 is reloaded.
            Log.e(Constant.adsLog, "showBannerAds2 null");
            adSpace.setVisibility(View.VISIBLE);
            switch (ad_type.toLowerCase()) {
                case "google":
                    loadBannerAds1(activity, null, null);
                    break;
                case "googlefbm3":
                    showBannerAds1(activity);
                    break;
            }
        }
    }
}
