/*
 * Loads native ads into two static one-item lists and renders a held ad into a placeholder view
 * inside a dialog or activity. The stored AD_PRIORITY value decides which list is preferred:
 * "google" uses list 1 with list 2 as backup, "googlefbm3" the reverse, and any other value does
 * nothing. Loading is asynchronous, so a show call renders only an ad whose load finished earlier.
 * Each successful show then starts a reload of the preferred list for the next call. Both the
 * placeholder and its no-ad text view must exist under the ids the show methods look up.
 */
package com.belvarel.minecraft.spiderman.Ads;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.belvarel.minecraft.spiderman.R;
import com.belvarel.minecraft.spiderman.Utils.Constant;
import com.preference.PowerPreference;

import java.util.ArrayList;
import java.util.Objects;

public class NativeAds {
    /**
     * Static, so the load callbacks and fallback switches of all instances read the value last
     * stored by showNativeAds or loadNativeAds.
     */
    private static String ad_type;
    /**
     * Each list holds at most one ad, because a load clears it before adding and a load failure
     * leaves it empty. Shown ads are not removed, so the same ad can be rendered again until a
     * reload replaces it.
     */
    private static ArrayList<NativeAd> gNativeAd1 = new ArrayList<>();
    private static ArrayList<NativeAd> gNativeAd2 = new ArrayList<>();

    public NativeAds(){
    }

    /**
     * Tries the preferred list first. The numbered show methods fall back to the other list, or to
     * a load, when theirs is empty.
     */
    public void showNativeAds(Activity activity, Dialog dialog) {
        Log.e(Constant.adsLog, "showNativeAds");
        ad_type = PowerPreference.getDefaultFile().getString(Constant.AD_PRIORITY);
        switch (ad_type.toLowerCase()) {
            case "google":
                showNativeAds1(activity, dialog);
                break;
            case "googlefbm3":
                showNativeAds2(activity, dialog);
                break;
        }
    }

    public void loadNativeAds(Activity activity, Dialog dialog) {
        Log.e(Constant.adsLog, "loadNativeAds");
        ad_type = PowerPreference.getDefaultFile().getString(Constant.AD_PRIORITY);
        switch (ad_type.toLowerCase()) {
            case "google":
                loadNativeAds1(activity, dialog);
                break;
            case "googlefbm3":
                loadNativeAds2(activity, dialog);
                break;
        }
    }

    public void loadNativeAds1(Activity activity, Dialog dialog) {
        Log.e(Constant.adsLog, "loadNativeAds1");
        String unitID = PowerPreference.getDefaultFile().getString(Constant.NATIVEID1);

        AdLoader.Builder builder = new AdLoader.Builder(activity, unitID);
        builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        Log.e(Constant.adsLog, "loadNativeAds1 loaded");
                        // Clearing first keeps only the newest ad, so a reload replaces what the
                        // next show renders.
                        gNativeAd1.clear();
                        gNativeAd1.add(nativeAd);
                    }
                });

        // Video assets in the ad start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e(Constant.adsLog, "loadNativeAds1 failed");
                        gNativeAd1.clear();
                        // Only under "google", where list 1 is preferred, does a failure load list
                        // 2 as backup. List 2's failure handler has no case for "google", so the
                        // chain stops after one fallback.
                        switch (ad_type.toLowerCase()) {
                            case "google":
                                loadNativeAds2(activity, dialog);
                                break;
                        }
                    }
                })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public void loadNativeAds2(Activity activity, Dialog dialog) {
        Log.e(Constant.adsLog, "loadNativeAds2");
        String unitID = PowerPreference.getDefaultFile().getString(Constant.NATIVEID2);

        AdLoader.Builder builder = new AdLoader.Builder(activity, unitID);
        builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        Log.e(Constant.adsLog, "loadNativeAds2 loaded");
                        gNativeAd2.clear();
                        gNativeAd2.add(nativeAd);
                    }
                });

        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e(Constant.adsLog, "loadNativeAds2 failed");
                        gNativeAd2.clear();
                        // Under "googlefbm3" list 1 is the backup; under "google" nothing more is
                        // loaded.
                        switch (ad_type.toLowerCase()) {
                            case "googlefbm3":
                                loadNativeAds1(activity, dialog);
                                break;
                        }
                    }
                })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public void showNativeAds1(Activity activity, Dialog dialog) {
        Log.e(Constant.adsLog, "showNativeAds1");
        // An empty list means no load has finished, so nothing is rendered and the fallback switch
        // below decides what to try.
        if (gNativeAd1.size() > 0) {
            LayoutInflater inflater = activity.getLayoutInflater();
            NativeAdView nativeAdView = (NativeAdView) inflater.inflate(R.layout.ad_native_google, null);

            FrameLayout adPlaceHolder;
            TextView noAdLayout;

            // With a dialog, the views are looked up in it; otherwise they are looked up in the
            // activity's own layout.
            if (dialog != null) {
                adPlaceHolder = dialog.findViewById(R.id.nativeAd);
                noAdLayout = dialog.findViewById(R.id.adSpaceNative);
            } else {
                adPlaceHolder = activity.findViewById(R.id.nativeAd);
                noAdLayout = activity.findViewById(R.id.adSpaceNative);
            }

            // Assets are bound on the inner view with id nativeAdMain, while the whole inflated
            // layout is what goes into the placeholder.
            NativeAdView mainView = nativeAdView.findViewById(R.id.nativeAdMain);

            populateUnifiedNativeAdView(gNativeAd1.get(0), mainView);

            // Clearing first keeps a single ad view in the placeholder across repeated shows. The
            // no-ad text is hidden so only the ad is visible.
            adPlaceHolder.removeAllViews();
            adPlaceHolder.addView(nativeAdView);
            noAdLayout.setVisibility(View.GONE);
            adPlaceHolder.setVisibility(View.VISIBLE);

            // Starts loading the preferred list for the next show. Until that load finishes, the
            // shown ad stays in its list.
            switch (ad_type.toLowerCase()) {
                case "google":
                    loadNativeAds1(activity, dialog);
                    break;
                case "googlefbm3":
                    loadNativeAds2(activity, dialog);
                    break;
            }

        } else {
            Log.e(Constant.adsLog, "showNativeAds1 null");
            // Under "google" list 2 is tried next. Under "googlefbm3" this is reached after
            // showNativeAds2 found list 2 empty, so list 2 is only reloaded and nothing is shown
            // this time.
            switch (ad_type.toLowerCase()) {
                case "google":
                    showNativeAds2(activity, dialog);
                    break;
                case "googlefbm3":
                    loadNativeAds2(activity, dialog);
                    break;
            }
        }
    }

    public void showNativeAds2(Activity activity, Dialog dialog) {
        Log.e(Constant.adsLog, "showNativeAds2");
        if (gNativeAd2.size() > 0) {
            LayoutInflater inflater = activity.getLayoutInflater();
            NativeAdView nativeAdView = (NativeAdView) inflater.inflate(R.layout.ad_native_google, null);

            FrameLayout adPlaceHolder;
            TextView noAdLayout;

            if (dialog != null) {
                adPlaceHolder = dialog.findViewById(R.id.nativeAd);
                noAdLayout = dialog.findViewById(R.id.adSpaceNative);
            } else {
                adPlaceHolder = activity.findViewById(R.id.nativeAd);
                noAdLayout = activity.findViewById(R.id.adSpaceNative);
            }

            NativeAdView mainView = nativeAdView.findViewById(R.id.nativeAdMain);

            populateUnifiedNativeAdView(gNativeAd2.get(0), mainView);

            adPlaceHolder.removeAllViews();
            adPlaceHolder.addView(nativeAdView);
            noAdLayout.setVisibility(View.GONE);
            adPlaceHolder.setVisibility(View.VISIBLE);

            switch (ad_type.toLowerCase()) {
                case "google":
                    loadNativeAds1(activity, dialog);
                    break;
                case "googlefbm3":
                    loadNativeAds2(activity, dialog);
                    break;
            }

        } else {
            Log.e(Constant.adsLog, "showNativeAds2 null");
            // Under "google" this is reached after list 1 was found empty, so list 1 is reloaded.
            // Under "googlefbm3" list 1 is tried next. Either way the hand-off between the two
            // methods ends after one step.
            switch (ad_type.toLowerCase()) {
                case "google":
                    loadNativeAds1(activity, dialog);
                    break;
                case "googlefbm3":
                    showNativeAds1(activity, dialog);
                    break;
            }
        }
    }

    /**
     * Registers the asset views on adView, fills them from nativeAd, then binds the ad to the
     * view. If the layout lacks one of these asset views, requireNonNull throws.
     */
    public void populateUnifiedNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // Set the media view.
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));


        // The headline and mediaContent are guaranteed to be in every NativeAd.
        ((TextView) Objects.requireNonNull(adView.getHeadlineView())).setText(nativeAd.getHeadline());

        // These assets aren't guaranteed to be in every NativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.getBody() == null) {
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.GONE);
        } else {
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        // A missing call to action is made INVISIBLE, so it keeps its space in the layout. A
        // missing body or icon is made GONE and collapses.
        if (nativeAd.getCallToAction() == null) {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            Objects.requireNonNull(adView.getIconView()).setVisibility(View.GONE);
        } else {
            ((ImageView) Objects.requireNonNull(adView.getIconView()))
                    .setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Bound last, after every asset view has been registered and filled.
        adView.setNativeAd(nativeAd);

    }
}
