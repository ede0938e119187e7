/*
 * Retrofit service declaring four POST endpoints whose relative paths resolve against the client's
 * base URL. The first two send a caller-built JSON RequestBody, while the GuideAds.php calls send
 * form fields and decode the reply into Modelmoreapp.
 */
package com.belvarel.minecraft.spiderman.Api;

import com.google.gson.JsonObject;
import com.belvarel.minecraft.spiderman.Model.Modelmoreapp;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface api {

    /**
     * Returns the raw ResponseBody, which the caller reads and closes itself.
     */
    @Headers("Content-Type: application/json")
    @POST("usoue.php")
    Call<ResponseBody> signUp(@Body RequestBody body);


    @Headers("Content-Type: application/json")
    @POST("upude2.php")
    Call<JsonObject> data(@Body RequestBody body);


//   more app करण्यासाठी मेथड
    @FormUrlEncoded
    @POST("GuideAds.php")
    Call<Modelmoreapp> getMoreApp(@Field("method") String method, @Field("from_pkg") String fromPkg);


    /**
     * This uses the same endpoint as getMoreApp; the method field tells the calls apart, and
     * to_pkg adds the target package.
     */
    @FormUrlEncoded
    @POST("GuideAds.php")
    Call<Modelmoreapp> appClickAPI(@Field("method") String method, @Field("from_pkg") String fromPkg, @Field("to_pkg") String toPkg);

}
