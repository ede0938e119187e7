package com.belvarel.minecraft.spiderman;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;

import com.belvarel.minecraft.spiderman.Activity.SplashActivity;
import com.belvarel.minecraft.spiderman.Api.APIClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import appserver.AppServer;

/**
 * Starts the app as its host would, against the server stand-in, and prints what the screen shows
 * (README). Not a test: the test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class Launch {

    @Test
    public void run() throws Exception {
        AppServer server = new AppServer(0);
        APIClient.BASE_URL = server.baseUrl();
        Robolectric.setupContentProvider(InitializationProvider.class);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity activity = controller.get();
        for (int i = 0; i < 500 && activity.findViewById(R.id.adSpaceNative).getVisibility() != View.GONE; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }

        RecyclerView list = activity.findViewById(R.id.rvMoreApp);
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("More apps row: " + ((TextView) list.getChildAt(i).findViewById(R.id.txtAppName)).getText());
        }
        System.out.println("Banner shown: " + (((ViewGroup) activity.findViewById(R.id.adBanner)).getChildCount() > 0
                && activity.findViewById(R.id.adSpaceBanner).getVisibility() == View.GONE));
        TextView headline = activity.findViewById(R.id.ad_headline);
        System.out.println("Native ad shown: " + (headline != null) + (headline != null ? ", headline: " + headline.getText() : ""));
        System.out.println("Qureka button visible: " + (activity.findViewById(R.id.btnQureka).getVisibility() == View.VISIBLE));

        ShadowLog.clear();
        controller.pause().stop();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.restart().start().resume();
        shadowOf(getMainLooper()).idle();
        ShadowLog.getLogsForTag("Ads").forEach(log -> System.out.println("Back in the foreground: " + log.msg));
        server.stop();
    }
}
