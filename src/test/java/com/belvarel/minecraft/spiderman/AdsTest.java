/*
 * Robolectric tests of the ad helpers against the settings AppServer serves: slot-1 and slot-2 ids
 * for each ad kind, priority "google" and interval 2. Most tests start with launch(), so the whole
 * opening flow has already run. Ad shows are counted from the "Ads" log lines that
 * FullScreenAd.show writes. Loads depend on the ad unit id, and an empty id fails. ServerTestBase
 * resets the static helper state these tests inspect after each one.
 */
package com.belvarel.minecraft.spiderman;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import com.belvarel.minecraft.spiderman.Activity.SplashActivity;
import com.belvarel.minecraft.spiderman.Ads.BannerAds;
import com.belvarel.minecraft.spiderman.Ads.InterAdAds;
import com.belvarel.minecraft.spiderman.Ads.NativeAds;
import com.belvarel.minecraft.spiderman.Utils.Constant;
import com.belvarel.minecraft.spiderman.Utils.MyApplication;
import com.google.android.gms.ads.AdView;
import com.preference.PowerPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.stream.Collectors;

public class AdsTest extends ServerTestBase {

    /**
     * Counts full-screen shows of both the interstitial and the app-open ad, because both log "
     * shown over " when shown over a live activity.
     */
    private static long shownAds() {
        return ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.contains(" shown over ")).count();
    }

    @Test
    public void interstitialFollowsPriorityAndIntervalAndFallsBack() {
        SplashActivity activity = launch().get();
        // The start showed slot 1's ad (interval 2, counter 0 -> 1); the dismissal reloaded slot 1.
        assertEquals(1, shownAds());
        assertEquals(1, PowerPreference.getDefaultFile().getInt(Constant.APP_INTERVAL_COUNT));
        assertEquals("inter-slot1", InterAdAds.mInterstitialAd1.getAdUnitId());

        // A one-element array lets the lambdas count closures, since a local int could not be
        // changed from inside them.
        int[] closed = {0};
        InterAdAds interAdAds = new InterAdAds();
        // With interval 2 and the counter at 1, this call skips the ad yet still calls back. The
        // next call shows an ad, and the counter ends at 3, one step per call.
        interAdAds.showInterAds(activity, () -> closed[0]++);
        await(() -> closed[0] == 1);
        assertEquals(1, shownAds());
        interAdAds.showInterAds(activity, () -> closed[0]++);
        await(() -> closed[0] == 2);
        assertEquals(2, shownAds());
        assertEquals(3, PowerPreference.getDefaultFile().getInt(Constant.APP_INTERVAL_COUNT));

        // Over a finishing screen the ad fails to show: the caller still goes on, the ad is dropped
        // and the counter is taken back.
        await(() -> InterAdAds.mInterstitialAd1 != null);
        activity.finish();
        // Sets the counter to 4 so this call reaches the ad; the failure must leave it at 4 again,
        // not 5.
        PowerPreference.getDefaultFile().putInt(Constant.APP_INTERVAL_COUNT, 4);
        interAdAds.showInterAds(activity, () -> closed[0]++);
        await(() -> closed[0] == 3);
        assertNull(InterAdAds.mInterstitialAd1);
        assertEquals(4, PowerPreference.getDefaultFile().getInt(Constant.APP_INTERVAL_COUNT));

        // An empty slot-1 id makes that load fail, so loadInterAds must fall back to slot 2.
        // Clearing mInterstitialAd2 first lets the await detect the new load.
        PowerPreference.getDefaultFile().putString(Constant.INTERID1, "");
        InterAdAds.mInterstitialAd2 = null;
        interAdAds.loadInterAds(activity);
        await(() -> InterAdAds.mInterstitialAd2 != null);
        assertNull(InterAdAds.mInterstitialAd1);
        assertEquals("inter-slot2", InterAdAds.mInterstitialAd2.getAdUnitId());

        // Under priority "googlefbm3" only slot 2 loads. The show that follows drops the slot-2
        // ad, still calls back, and logs no new show.
        PowerPreference.getDefaultFile().putString(Constant.AD_PRIORITY, "googlefbm3");
        InterAdAds.mInterstitialAd2 = null;
        interAdAds.loadInterAds(activity);
        await(() -> InterAdAds.mInterstitialAd2 != null);
        assertNull(InterAdAds.mInterstitialAd1);
        interAdAds.showInterAds(activity, () -> closed[0]++);
        await(() -> closed[0] == 4);
        assertNull(InterAdAds.mInterstitialAd2);
        assertEquals(2, shownAds());
    }

    @Test
    public void bannerReplacesItsPlaceholder() {
        SplashActivity activity = launch().get();
        // The banner helper is expected to add one AdView for slot 1 and hide the adSpaceBanner
        // placeholder.
        ViewGroup banner = activity.findViewById(R.id.adBanner);

        assertEquals(1, banner.getChildCount());
        assertEquals("banner-slot1", ((AdView) banner.getChildAt(0)).getAdUnitId());
        assertEquals(View.GONE, activity.findViewById(R.id.adSpaceBanner).getVisibility());
    }

    @Test
    public void bannerPlaceholderStaysWhenNoneLoaded() {
        // With the server stopped no settings are saved, so every ad id reads empty and the banner
        // load fails even with the priority set by hand.
        server.stop();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        PowerPreference.getDefaultFile().putString(Constant.AD_PRIORITY, "google");
        BannerAds.loadBannerAds(activity);
        // A condition that is already true makes await only idle the main looper, which delivers
        // the failed load's answer.
        await(() -> true);

        BannerAds.showBannerAds(activity);
        await(() -> true);
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.adBanner)).getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adSpaceBanner).getVisibility());
    }

    @Test
    public void nativeAdShowsTheServingSlotInTheActivityAndInADialog() {
        SplashActivity activity = launch().get();
        // The headline text carries the ad unit id, so it shows which slot served the ad.
        assertEquals("Test ad from native-slot1", ((TextView) activity.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals("A stand-in native ad.", ((TextView) activity.findViewById(R.id.ad_body)).getText().toString());

        Dialog dialog = new Dialog(activity);
        // The dialog gets its own copy of the screen's layout, so it has the native ad views to
        // fill.
        dialog.setContentView(R.layout.activity_splash);
        dialog.show();
        // Emptying the slot-1 id forces the load to fall back to slot 2.
        PowerPreference.getDefaultFile().putString(Constant.NATIVEID1, "");
        NativeAds nativeAds = new NativeAds();
        nativeAds.loadNativeAds(activity, dialog);
        await(() -> true);
        nativeAds.showNativeAds(activity, dialog);

        assertEquals("Test ad from native-slot2", ((TextView) dialog.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.adSpaceNative).getVisibility());
    }

    @Test
    public void appOpenAdShowsOnReturnToTheForegroundAndReloads() {
        // Starts androidx.startup so ProcessLifecycleOwner tracks the app going to the background
        // and back, which the app-open ad reacts to.
        Robolectric.setupContentProvider(InitializationProvider.class);
        ActivityController<SplashActivity> controller = launch();
        controller.pause().stop();
        // ProcessLifecycleOwner reports the background after a delay; a second of idle time lets
        // that run before the log is cleared.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowLog.clear();

        controller.restart().start().resume();
        await(() -> shownAds() == 1);

        assertTrue(ShadowLog.getLogsForTag("Ads").get(0).msg.contains("open-slot1 shown over " + controller.get()));
        String adsLog = ShadowLog.getLogsForTag(Constant.adsLog).stream().map(log -> log.msg).collect(Collectors.joining(","));
        // The log must record the show first, then the reload of slot 1 and its success.
        assertTrue(adsLog, adsLog.startsWith("showOpenAd,showOpenAd1,loadOpenAd,loadOpenAd1,loadOpenAd1 Loaded"));
    }

    @Test
    public void qurekaButtonOpensTheSavedLinkInChrome() {
        SplashActivity activity = launch().get();
        View qureka = activity.findViewById(R.id.btnQureka);
        // Visible because the served settings turn QurekaAds on.
        assertEquals(View.VISIBLE, qureka.getVisibility());

        qureka.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The click must open the saved link, aimed at the package the test names.
        assertEquals("https://example.com/quiz", opened.getDataString());
        assertEquals("com.android.chrome", opened.getPackage());
    }

    @Test
    public void adTimerSetsTheFlagWhenItEndsOrIsCancelled() {
        MyApplication.isgAdDisplay = false;
        // The 3-second timer has not ended at 2 s, so the flag is still false; by 4 s it has ended
        // and the flag is set.
        MyApplication.gTimer(3000).start();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(MyApplication.isgAdDisplay);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(MyApplication.isgAdDisplay);

        MyApplication.isgAdDisplay = false;
        MyApplication.gTimer(60000).start();
        // Cancelling sets the flag at once, without waiting out the 60 s.
        MyApplication.getInstance().cancelgTimer();
        assertTrue(MyApplication.isgAdDisplay);
    }
}
