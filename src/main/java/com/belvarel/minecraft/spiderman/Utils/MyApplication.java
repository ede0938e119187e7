/*
 * Application entry point that sets up preferences, the Mobile Ads SDK and the app-open ad
 * manager, and keeps static state for interstitial timing. isgAdDisplay turns true when the shared
 * gTimer finishes or is cancelled.
 */
package com.belvarel.minecraft.spiderman.Utils;

import android.app.Application;
import android.os.CountDownTimer;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.belvarel.minecraft.spiderman.Ads.AppOpenAds;
import com.preference.PowerPreference;

import java.util.ArrayList;

public class MyApplication extends Application {


    public static ArrayList<Integer> arrayList = new ArrayList<Integer>();

    public static boolean isgAdDisplay;
    /**
     * Default interval in milliseconds: 15000 is 15 seconds.
     */
    public static long g_interinterval = 15000;

    public static CountDownTimer  gTimer;

    private static MyApplication instance;

    public static MyApplication getInstance() {
        if(instance == null){
            instance = new MyApplication();
        }
        return instance;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        PowerPreference.init(this);

        // This is set before AppOpenAds is built so that getInstance below returns this registered
        // application instead of creating a new object.
        instance = this;

        MobileAds.initialize(this, initializationStatus -> {
        });



        AppOpenAds.mAppAds = new AppOpenAds(getInstance());


    }

    public static CountDownTimer gTimer(long remaining) {
        // The timer is only built, not started; the caller must call start(), and it then ticks
        // every 1000 ms.
        gTimer = new CountDownTimer(remaining, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                Log.w("Timer", "seconds remaining: " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                isgAdDisplay = true;
                Log.w("Timer", "Done...isgMVAdDisplay is true");
            }
        };


        return gTimer ;

    }

    public void cancelgTimer()
    {
        if (gTimer != null) {
            gTimer.cancel();
            isgAdDisplay = true;

            Log.e("Timer", "cancelTimer.....");

        }

    }



}
