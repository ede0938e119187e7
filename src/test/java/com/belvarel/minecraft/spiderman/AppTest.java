/*
 * Robolectric tests of the opening screen's server-facing behaviour against AppServer. They check
 * that the application class and layout are in place and that each served setting lands under the
 * key its reader uses. They also check that the more-apps list is bound, that a tap is both opened
 * and reported, that signUp round-trips a body, and that a failed settings call leaves the screen
 * untouched.
 */
package com.belvarel.minecraft.spiderman;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvarel.minecraft.spiderman.Activity.SplashActivity;
import com.belvarel.minecraft.spiderman.Api.APIClient;
import com.belvarel.minecraft.spiderman.Api.api;
import com.belvarel.minecraft.spiderman.Utils.Constant;
import com.belvarel.minecraft.spiderman.Utils.MyApplication;
import com.preference.PowerPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AppTest extends ServerTestBase {

    @Test
    public void startsTheApplicationAndShowsTheScreen() {
        // setup() runs the activity to resumed without waiting for the server, so only the layout
        // is checked here.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // Each view the activity and ad helpers look up must exist in the inflated layout.
        for (int id : new int[]{R.id.rvMoreApp, R.id.adBanner, R.id.adSpaceBanner, R.id.nativeAd, R.id.adSpaceNative, R.id.btnQureka}) {
            assertNotNull(activity.findViewById(id));
        }
    }

    @Test
    public void savesEachSettingUnderTheKeyThatReadsIt() {
        // launch() returns only once the native ad is shown, which happens after saveData, so
        // every key is written by then.
        launch();

        PowerPreference preference = PowerPreference.getDefaultFile();
        assertEquals("open-slot1", preference.getString(Constant.OPENAD1));
        assertEquals("banner-slot1", preference.getString(Constant.BANNERID1));
        assertEquals("inter-slot1", preference.getString(Constant.INTERID1));
        assertEquals("native-slot1", preference.getString(Constant.NATIVEID1));
        assertEquals("open-slot2", preference.getString(Constant.OPENAD2));
        assertEquals("banner-slot2", preference.getString(Constant.BANNERID2));
        assertEquals("inter-slot2", preference.getString(Constant.INTERID2));
        assertEquals("native-slot2", preference.getString(Constant.NATIVEID2));
        assertEquals("google", preference.getString(Constant.AD_PRIORITY));
        assertEquals("https://example.com/quiz", preference.getString(Constant.QurekaLink));
        assertTrue(preference.getBoolean(Constant.QurekaAds));
        // CustomAds is served as off; a missing value would also read false, since saveData maps
        // null to false.
        assertEquals(false, preference.getBoolean(Constant.CustomAds));
        assertEquals(2, preference.getInt(Constant.SERVER_INTERVAL_COUNT));
    }

    @Test
    public void listsTheOtherAppsAndReportsATap() {
        SplashActivity activity = launch().get();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = ((RecyclerView) activity.findViewById(R.id.rvMoreApp)).getAdapter();
        assertEquals(2, adapter.getItemCount());
        String[] names = new String[2];
        RecyclerView.ViewHolder row = null;
        // Holders are created and bound by hand so the check does not depend on the RecyclerView
        // having laid out rows. After the loop, row holds position 1, so the click below is on the
        // second app.
        for (int position = 0; position < 2; position++) {
            row = adapter.createViewHolder(activity.findViewById(R.id.rvMoreApp), 0);
            adapter.bindViewHolder(row, position);
            names[position] = ((TextView) row.itemView.findViewById(R.id.txtAppName)).getText().toString();
        }
        assertArrayEquals(new String[]{"Block Builder", "Pixel Racer"}, names);

        row.itemView.performClick();
        // The tap must open the app's store page as an ACTION_VIEW intent.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.pixelracer", opened.getDataString());
        // The tap is also reported to the server asynchronously, keyed as "<this package>><tapped
        // package>", so the test waits for it.
        await(() -> server.clicks.containsKey(activity.getPackageName() + ">com.example.pixelracer"));
        assertEquals(1, server.clicks.size());
    }

    @Test
    public void signUpPostsTheBodyAndHandsBackTheAnswer() throws Exception {
        api apiInterface = APIClient.getClient().create(api.class);
        // execute() runs the call on the test thread and returns the raw reply body.
        String answer = apiInterface.signUp(RequestBody.create(MediaType.parse("application/json"), "{\"name\":\"Ann\"}"))
                .execute().body().string();

        // The server answers with the posted fields plus an id, and records the body it received.
        assertEquals("{\"name\":\"Ann\",\"id\":1}", answer);
        assertEquals("Ann", server.signUps.get(0).get("name").getAsString());
    }

    @Test
    public void serverDownLeavesTheScreenAsItWas() {
        // Stopping the server before the screen starts makes the settings call end in onFailure.
        server.stop();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(() -> ShadowLog.getLogsForTag(Constant.adsLog).stream().anyMatch(log -> log.msg.startsWith("data failed")));

        // Nothing was saved, so the priority key reads empty, no adapter is set and the native
        // placeholder stays visible.
        assertEquals("", PowerPreference.getDefaultFile().getString(Constant.AD_PRIORITY));
        assertNull(((RecyclerView) activity.findViewById(R.id.rvMoreApp)).getAdapter());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adSpaceNative).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnQureka).getVisibility());
    }
}
