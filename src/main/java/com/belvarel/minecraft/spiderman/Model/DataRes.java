/*
 * Gson model for an ad-configuration response: each field takes the JSON key named in its
 * SerializedName, and getters hand the values to callers. It holds two sets of ad unit IDs (plain
 * keys and g3_-prefixed keys) plus flags, a link, a priority string and an interval count. Fields
 * are filled only by Gson reflection, since the class has no setters.
 */
package com.belvarel.minecraft.spiderman.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataRes {


    /**
     * Expose matters only when the Gson instance excludes fields without it; otherwise it has no
     * effect.
     */
    @SerializedName("AppOpenAd")
    @Expose
    private String gopenid;
    @SerializedName("banner")
    @Expose
    private String gbannerid;
    @SerializedName("interstitial")
    @Expose
    private String ginterstitialid;
    @SerializedName("native")
    @Expose
    private String gnativeid;

    @SerializedName("g3_AppOpenAd")
    @Expose
    private String gopenid3;
    @SerializedName("g3_banner")
    @Expose
    private String gbannerid3;
    @SerializedName("g3_interstitial")
    @Expose
    private String ginterstitialid3;
    @SerializedName("g3_native")
    @Expose
    private String gnativeid3;
    /**
     * As a primitive int, a missing key leaves 0 here rather than null.
     */
    @SerializedName("GooglecustomIntervalCount")
    @Expose
    private int GooglecustomIntervalCount;


    /**
     * Boxed Booleans stay null when their key is absent, and unboxing such a value in a condition
     * throws NullPointerException.
     */
    @SerializedName("CustomAds")
    @Expose
    private Boolean customads;
    @SerializedName("ad_priority")
    @Expose
    private String ad_priority;

    @SerializedName("QurekaLink")
    @Expose
    private String qurekaLink;
    @SerializedName("QurekaAds")
    @Expose
    private Boolean qurekaAds;

    @SerializedName("AdsSplashInter")
    @Expose
    private Boolean AdsSplashInter;

    @SerializedName("ContinueScreen")
    @Expose
    private Boolean ContinueScreen;



    public String getGbannerid() {
        return gbannerid;
    }

    public String getGinterstitialid() {
        return ginterstitialid;
    }

    public String getGnativeid() {
        return gnativeid;
    }

    public String getGopenid() {
        return gopenid;
    }



    public Boolean getCustomads() {
        return customads;
    }

    public int getGooglecustomIntervalCount() {
        return GooglecustomIntervalCount;
    }

    public String getGbannerid3() {
        return gbannerid3;
    }

    public String getGinterstitialid3() {
        return ginterstitialid3;
    }

    public String getGnativeid3() {
        return gnativeid3;
    }

    public String getGopenid3() {
        return gopenid3;
    }

    public String getAd_priority() {
        return ad_priority;
    }

    public String getQurekaLink() {
        return qurekaLink;
    }

    public Boolean getQurekaAds() {
        return qurekaAds;
    }
}
