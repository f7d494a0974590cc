/*
 * Lazily builds a single Retrofit client on the first call and returns that client afterwards;
 * replies are parsed with Gson and Callback methods run on the main looper.
 */
package com.belrizo.jml.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit instance on Constants.ANDROID_BASE_URL; callbacks are delivered on the main thread.
 */
public class Retroserver {

    private static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(Constants.ANDROID_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
