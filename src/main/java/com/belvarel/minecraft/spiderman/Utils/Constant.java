/*
 * Shared string keys for preference entries and ad-unit slots, plus a helper that opens the stored
 * Qureka link in a Chrome custom tab. qureka reads the URL from the default PowerPreference file,
 * so it must be saved under the QurekaLink key before the call.
 */
package com.belvarel.minecraft.spiderman.Utils;

import android.app.Activity;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.belvarel.minecraft.spiderman.R;
import com.preference.PowerPreference;

public class Constant {
    public static final String GOOGLE1 = "google";
    public static final String GOOGLE2 = "googlefbm3";


    /**
     * Two parallel sets of slot keys, suffixed 1 and 2, each naming an open, banner, interstitial
     * and native slot.
     */
    public static String NATIVEID1 = "native1";
    public static String INTERID1 = "interstitial1";
    public static String OPENAD1 = "appOpenAd1";
    public static String BANNERID1 = "banner1";

    public static String NATIVEID2 = "native2";
    public static String INTERID2 = "interstitial2";
    public static String OPENAD2 = "appOpenAd2";
    public static String BANNERID2 = "banner2";


    public static final String QurekaLink = "QurekaLink";
    public static final String QurekaAds = "QurekaAds";
    public static String adsLog = "adsLog";
    public static final String CustomAds = "CustomAds";

    public static final String APP_INTERVAL_COUNT = "APP_INTERVAL_COUNT";
    public static final String SERVER_INTERVAL_COUNT = "SERVER_INTERVAL_COUNT";
    public static String AD_PRIORITY = "ad_priority";



    public static void qureka(final Activity activity) {
        String url = PowerPreference.getDefaultFile().getString(QurekaLink);
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        // The toolbar color is read from the app's colorPrimaryDark resource.
        builder.setToolbarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
        CustomTabsIntent customTabsIntent = builder.build();
        Constant.openCustomTab(activity, customTabsIntent, Uri.parse(url));
    }

    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri) {

        // Pinning the intent to Chrome's package means Chrome must be installed; otherwise
        // launching throws ActivityNotFoundException.
        customTabsIntent.intent.setPackage("com.android.chrome");
        customTabsIntent.launchUrl(activity, uri);
    }
}
