/*
 * Drives one full start through launch() and prints what a user would see: the laid-out more-apps
 * rows, whether the banner replaced its placeholder, the native headline and the button's
 * visibility. It then sends the app to the background and back, and prints each "Ads" log line
 * from that return.
 */
package com.belvarel.minecraft.spiderman;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;

import com.belvarel.minecraft.spiderman.Activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Starts the app as its host would, against the server stand-in, and prints what the screen shows
 * (README). Not a test: the test command leaves it out.
 */
@Config(qualifiers = "w411dp-h891dp")
public class Launch extends ServerTestBase {

    @Test
    public void run() {
        // Needed so ProcessLifecycleOwner sees the app leave and return, which is what triggers
        // the app-open ad.
        Robolectric.setupContentProvider(InitializationProvider.class);
        ActivityController<SplashActivity> controller = launch();
        SplashActivity activity = controller.get();

        RecyclerView list = activity.findViewById(R.id.rvMoreApp);
        // Only rows laid out as children are printed; the screen size set in the Config annotation
        // gives the list room for them.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("More apps row: " + ((TextView) list.getChildAt(i).findViewById(R.id.txtAppName)).getText());
        }
        System.out.println("Banner shown: " + (((ViewGroup) activity.findViewById(R.id.adBanner)).getChildCount() > 0
                && activity.findViewById(R.id.adSpaceBanner).getVisibility() == View.GONE));
        TextView headline = activity.findViewById(R.id.ad_headline);
        System.out.println("Native ad shown: " + (headline != null) + (headline != null ? ", headline: " + headline.getText() : ""));
        System.out.println("Qureka button visible: " + (activity.findViewById(R.id.btnQureka).getVisibility() == View.VISIBLE));

        // Cleared so the lines printed below come only from the return to the foreground.
        ShadowLog.clear();
        controller.pause().stop();
        // Gives ProcessLifecycleOwner's delayed background event time to run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.restart().start().resume();
        // A single idle rather than await, so this prints whatever has been logged by then.
        shadowOf(getMainLooper()).idle();
        ShadowLog.getLogsForTag("Ads").forEach(log -> System.out.println("Back in the foreground: " + log.msg));
    }
}
