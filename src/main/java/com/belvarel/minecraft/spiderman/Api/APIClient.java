package com.belvarel.minecraft.spiderman.Api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {

    /**
     * The app's server; this machine unless a run points it elsewhere.
     */
    public static String BASE_URL = "http://localhost:8080/";

    /**
     * Answers come back on the main thread, as they do on a device.
     */
    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
