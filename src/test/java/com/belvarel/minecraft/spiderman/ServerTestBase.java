/*
 * Shared JUnit base run under Robolectric. Before each test it starts a fresh AppServer and points
 * APIClient at it. After each test it stops the server and resets the ad helpers' static state by
 * reflection, so one test's loaded ads or counters cannot carry into the next. launch() and
 * await() let tests wait on asynchronous server and ad answers by idling the main looper between
 * short sleeps.
 */
package com.belvarel.minecraft.spiderman;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.belvarel.minecraft.spiderman.Activity.SplashActivity;
import com.belvarel.minecraft.spiderman.Ads.AppOpenAds;
import com.belvarel.minecraft.spiderman.Ads.BannerAds;
import com.belvarel.minecraft.spiderman.Ads.InterAdAds;
import com.belvarel.minecraft.spiderman.Ads.NativeAds;
import com.belvarel.minecraft.spiderman.Api.APIClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.function.BooleanSupplier;

import appserver.AppServer;

/** Starts the server stand-in on a free port for each test and clears the helpers' static state after it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected AppServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take a free port.
        server = new AppServer(0);
        // Must be set before any activity starts, because SplashActivity.onCreate reads BASE_URL
        // when it builds its client.
        APIClient.BASE_URL = server.baseUrl();
    }

    @After
    public void resetState() throws Exception {
        server.stop();
        // The app-open helper observes the process-wide lifecycle, which outlives the test; left
        // registered, it would still hear the next test's foreground changes.
        if (AppOpenAds.mAppAds != null) {
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(AppOpenAds.mAppAds);
        }
        // SplashActivity's list is kept: an icon that arrives late for an earlier test's screen still lays it out.
        for (Class<?> type : new Class<?>[]{InterAdAds.class, BannerAds.class, NativeAds.class, AppOpenAds.class}) {
            for (Field field : type.getDeclaredFields()) {
                // Only non-final static fields are touched: instance fields belong to discarded
                // objects, and final ones are constants.
                if (!Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) continue;
                field.setAccessible(true);
                // Lists are emptied in place, booleans set to false, and any other field set to
                // null.
                if (field.get(null) instanceof List) ((List<?>) field.get(null)).clear();
                else if (field.getType() == boolean.class) field.setBoolean(null, false);
                else field.set(null, null);
            }
        }
    }

    /** Starts the app's screen and waits for its whole flow: settings, more-apps list, interstitial, banner and native ad. */
    protected ActivityController<SplashActivity> launch() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // The native placeholder is hidden at the end of the chain, after the interstitial closes
        // and the banner and native ad are shown.
        await(() -> controller.get().findViewById(R.id.adSpaceNative).getVisibility() == View.GONE);
        return controller;
    }

    protected static void await(BooleanSupplier condition) {
        // Up to 500 rounds of idling plus 10 ms sleeps, about 5 s in all, while network threads
        // deliver answers to the main looper.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle and check, so a condition met on the final round still passes.
        shadowOf(getMainLooper()).idle();
        assertTrue("condition not met in 5 s", condition.getAsBoolean());
    }
}
