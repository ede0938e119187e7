/*
 * Runs the app's opening screen as a chain of two asynchronous server calls. onCreate builds the
 * client and posts the package name. A successful reply is parsed into DataRes and written to the
 * default PowerPreference file by saveData; only then are the ads loaded and the more-apps list
 * requested. The list reply is kept in the static modelmoreapp and handed to the RecyclerView's
 * adapter, and then the interstitial is shown, with banner and native shown from its completion
 * callback. Both callbacks touch views directly, which works because APIClient posts Retrofit
 * answers to the main looper.
 */
package com.belvarel.minecraft.spiderman.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvarel.minecraft.spiderman.Adapter.AdapterMoreApp;
import com.belvarel.minecraft.spiderman.Ads.AppOpenAds;
import com.belvarel.minecraft.spiderman.Ads.BannerAds;
import com.belvarel.minecraft.spiderman.Ads.InterAdAds;
import com.belvarel.minecraft.spiderman.Ads.NativeAds;
import com.belvarel.minecraft.spiderman.Api.APIClient;
import com.belvarel.minecraft.spiderman.Api.api;
import com.belvarel.minecraft.spiderman.Model.DataRes;
import com.belvarel.minecraft.spiderman.Model.Modelmoreapp;
import com.belvarel.minecraft.spiderman.R;
import com.belvarel.minecraft.spiderman.Utils.Constant;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.preference.PowerPreference;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The start: fetches this app's ad settings, saves them where the ad helpers read them, loads the
 * ads, lists the other apps, then shows an interstitial and, once it is closed, the banner and the
 * native ad. A failed request leaves the screen as it is.
 */
public class SplashActivity extends Activity {

    /**
     * Static and written only in getMoreApp's success branch. Nothing here clears it, so a value
     * from an earlier screen stays until a new list arrives.
     */
    public static Modelmoreapp modelmoreapp;

    /**
     * Kept as fields so the helpers that loadAds starts loading are the same ones getMoreApp later
     * asks to show.
     */
    private final InterAdAds interAdAds = new InterAdAds();
    private final NativeAds nativeAds = new NativeAds();
    private api apiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The listener is set at once, but the button's visibility is decided only in saveData.
        // When the first request fails the button stays as the layout has it, which AppTest
        // expects to be hidden.
        findViewById(R.id.btnQureka).setOnClickListener(view -> Constant.qureka(this));
        // getClient reads APIClient.BASE_URL now, so a base URL set before onCreate is the one
        // used.
        apiInterface = APIClient.getClient().create(api.class);
        getData();
    }

    private void getData() {
        JsonObject body = new JsonObject();
        body.addProperty("package", getPackageName());
        // Sends {"package": "<this app's package>"} as a JSON body. enqueue returns at once, and
        // the reply comes back in onResponse or onFailure.
        apiInterface.data(RequestBody.create(MediaType.parse("application/json"), body.toString())).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // Retrofit leaves the body null for a non-2xx status, so the code is logged and
                // nothing is saved, loaded or listed.
                if (response.body() == null) {
                    Log.e(Constant.adsLog, "data failed: " + response.code());
                    return;
                }
                saveData(new Gson().fromJson(response.body(), DataRes.class));
                // Settings are saved first because the ad loads read their ids and priority from
                // the preferences saveData just wrote. The list request starts last, so the
                // interstitial shown after it already has its load under way.
                loadAds();
                getMoreApp();
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                Log.e(Constant.adsLog, "data failed", t);
            }
        });
    }

    private void saveData(DataRes data) {
        PowerPreference preference = PowerPreference.getDefaultFile();
        preference.putString(Constant.OPENAD1, data.getGopenid());
        preference.putString(Constant.BANNERID1, data.getGbannerid());
        preference.putString(Constant.INTERID1, data.getGinterstitialid());
        preference.putString(Constant.NATIVEID1, data.getGnativeid());
        preference.putString(Constant.OPENAD2, data.getGopenid3());
        preference.putString(Constant.BANNERID2, data.getGbannerid3());
        preference.putString(Constant.INTERID2, data.getGinterstitialid3());
        preference.putString(Constant.NATIVEID2, data.getGnativeid3());
        preference.putString(Constant.AD_PRIORITY, data.getAd_priority());
        preference.putString(Constant.QurekaLink, data.getQurekaLink());
        // A missing or null flag counts as false instead of failing on unboxing.
        preference.putBoolean(Constant.QurekaAds, Boolean.TRUE.equals(data.getQurekaAds()));
        preference.putBoolean(Constant.CustomAds, Boolean.TRUE.equals(data.getCustomads()));
        preference.putInt(Constant.SERVER_INTERVAL_COUNT, data.getGooglecustomIntervalCount());
        // Reads back the value just written, so the button follows the stored flag.
        findViewById(R.id.btnQureka).setVisibility(preference.getBoolean(Constant.QurekaAds) ? View.VISIBLE : View.GONE);
    }

    private void loadAds() {
        AppOpenAds.getInstance().loadOpenAd();
        interAdAds.loadInterAds(this);
        // A null second argument places the native ad in this activity's layout; AdsTest passes a
        // Dialog to target that dialog's copy of the views instead.
        nativeAds.loadNativeAds(this, null);
        BannerAds.loadBannerAds(this);
    }

    private void getMoreApp() {
        apiInterface.getMoreApp("GET", getPackageName()).enqueue(new Callback<Modelmoreapp>() {
            @Override
            public void onResponse(@NonNull Call<Modelmoreapp> call, @NonNull Response<Modelmoreapp> response) {
                // As with the settings call, a non-2xx reply stops here: no list, no interstitial,
                // no banner or native ad, although the ads are already loading.
                if (response.body() == null) {
                    Log.e(Constant.adsLog, "more apps failed: " + response.code());
                    return;
                }
                // Assigned before the adapter is built; the adapter is given only the activity.
                modelmoreapp = response.body();
                ((RecyclerView) findViewById(R.id.rvMoreApp)).setAdapter(new AdapterMoreApp(SplashActivity.this));
                // Banner and native wait for the interstitial's callback. AdsTest shows that this
                // callback also runs when the interval skips the ad or the ad fails to show, so
                // they still appear.
                interAdAds.showInterAds(SplashActivity.this, () -> {
                    BannerAds.showBannerAds(SplashActivity.this);
                    nativeAds.showNativeAds(SplashActivity.this, null);
                });
            }

            @Override
            public void onFailure(@NonNull Call<Modelmoreapp> call, @NonNull Throwable t) {
                Log.e(Constant.adsLog, "more apps failed", t);
            }
        });
    }
}
